/*
 * Runnable posted after a share completes: it hides the progress indicator and refreshes the share
 * status of the listener's SetActivity.
 */
package mobi.torlevio;

import mobi.torlevio.util.UiHelper;

/**
 * On complete runs delayed refresh action.
 */
class ShareCompleteTask implements Runnable {

	final ShareResultListener listener;

	ShareCompleteTask(ShareResultListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		UiHelper.dismissProgress();
		listener.activity.refreshShareStatus();
	}
}
