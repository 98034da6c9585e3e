/*
 * Runnable that shows a fixed toast on the list activity, then ends its pull-to-refresh animation.
 */
package mobi.torlevio.base;

import mobi.torlevio.util.UiHelper;

class NoMoreListRunnable implements Runnable {

	final RefreshListActivity listActivity;

	NoMoreListRunnable(RefreshListActivity listActivity) {
		this.listActivity = listActivity;
	}

	@Override
	public void run() {
		UiHelper.showToast(listActivity, "已无更多");
		listActivity.refreshView.onRefreshComplete();
	}
}
