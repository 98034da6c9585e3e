package mobi.torlevio;

import android.content.DialogInterface;

import mobi.torlevio.util.UiHelper;

/**
 * Pays activity.orderId from the user's balance on any button, since which is ignored. Attach it
 * only to the confirming button.
 */
class TorlevioPayDialogListener implements DialogInterface.OnClickListener {

	/** The OrderDetailActivity that owns this listener. */
	final OrderDetailActivity activity;

	TorlevioPayDialogListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UiHelper.showProgress(activity, true);
		activity.getApi().setCache(true).requestTorlevioPay(activity.orderId);
	}
}
