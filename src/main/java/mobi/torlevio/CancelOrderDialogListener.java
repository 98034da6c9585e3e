/*
 * Dialog click handler that ignores which button was pressed: any click shows a progress indicator
 * and sends a cancel request for the owning activity's orderId.
 */
package mobi.torlevio;

import android.content.DialogInterface;

import mobi.torlevio.util.UiHelper;

class CancelOrderDialogListener implements DialogInterface.OnClickListener {

	/** The OrderDetailActivity that owns this listener. */
	final OrderDetailActivity activity;

	CancelOrderDialogListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UiHelper.showProgress(activity, true);
		activity.getApi().setCache(true).requestCancelOrder(activity.orderId);
	}
}
