/*
 * Runnable that shows a fixed toast over the fragment's activity, then ends the fragment's
 * pull-to-refresh animation.
 */
package mobi.torlevio.base;

import mobi.torlevio.util.UiHelper;

class NoMoreFragmentRunnable implements Runnable {

	final BaseListFragment fragment;

	NoMoreFragmentRunnable(BaseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		UiHelper.showToast(fragment.getActivity(), "已无更多");
		fragment.refreshView.onRefreshComplete();
	}
}
