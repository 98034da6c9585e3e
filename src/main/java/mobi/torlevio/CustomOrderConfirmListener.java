/*
 * Confirming the custom-order popup sets the detail screen's needsRefreshOnResume flag, then opens
 * order creation for that artwork with the popup's option key, total price and size.
 */
package mobi.torlevio;

import mobi.torlevio.util.CustomOrderPopup;
import mobi.torlevio.util.Navigator;

class CustomOrderConfirmListener implements CustomOrderPopup.OnConfirmListener {

	final ArtsDetailActivity activity;
	
	CustomOrderConfirmListener(ArtsDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirm(String optionKey, double totalPrice, String sizeProperty) {
		activity.needsRefreshOnResume = true;
		// The artwork's id, image, brand and name come from the detail screen's own fields.
		Navigator.openCreateOrder(activity, activity.goodsId, totalPrice, activity.imageUrl, activity.brandName, activity.goodsName, 5, 0, optionKey, sizeProperty);
	}
	
}
