/*
 * On confirming the buy dialog, marks the detail screen to refresh on resume and opens order
 * creation at the bid price after the user's discount.
 */
package mobi.torlevio;

import android.content.DialogInterface;

import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UserStore;

class ArtsBuyDialogListener implements DialogInterface.OnClickListener {

	final ArtsDetailActivity activity;
	
	ArtsBuyDialogListener(ArtsDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.needsRefreshOnResume = true;
		double discount = 100;
		if (UserStore.getUser(activity) != null) {
			discount = UserStore.getUser(activity).discount;
		}
		// Discount is a percentage and is 100 when no user is stored, e.g. discount 95 with
		// bidPrice 200 gives 190.
		double price = discount / 100d * activity.bidPrice;
		Navigator.openCreateOrder(activity, activity.goodsId, price, activity.imageUrl, activity.brandName, activity.goodsName, 0, 0, null, "");
	}
	
}
