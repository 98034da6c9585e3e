package mobi.torlevio;

import mobi.torlevio.util.UiHelper;

/**
 * Dismisses the progress indicator and refreshes the activity.
 */
class ShareStatusRefreshTask implements Runnable {

	final SetActivity activity;

	ShareStatusRefreshTask(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Dismisses the progress, then refreshes the share status.
		UiHelper.dismissProgress();
		activity.refreshShareStatus();
	}
}
