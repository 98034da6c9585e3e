package mobi.torlevio;

import mobi.torlevio.util.CustomOrderPopup;
import mobi.torlevio.util.Navigator;

class ArtsPayCallbackImpl implements CustomOrderPopup.OnConfirmListener {

	final ArtsDetailActivity activity;
	
	ArtsPayCallbackImpl(ArtsDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirm(String address, double sellPrice, String ps) {
		// Sets the flag before leaving. The price comes from the popup, not from activity.price.
		activity.needsRefreshOnResume = true;
		Navigator.openCreateOrder(activity, activity.goodsId, sellPrice, activity.imageUrl, activity.brandName, activity.goodsName, 5, 0, address, ps);
	}
	
}
