package mobi.zenbeno.onecode.pulltorefresh;

/**
 * Lets a fling that runs past the refreshable view's top or bottom edge show the header or footer
 * by the overscrolled amount; it is hidden again once the content is back in range. Touch drags
 * are left to PullToRefreshBase, and nothing happens while refreshing.
 */
final class OverscrollHelper {

	private OverscrollHelper() {
	}

	static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
			int scrollRange, boolean isTouchEvent) {
		if (isTouchEvent || view.isRefreshing()) {
			return;
		}
		final PullToRefreshBase.Mode mode = view.getMode();
		final int newScroll = scrollY + deltaY;
		if (newScroll < 0 && mode.showHeaderLoadingLayout()) {
			view.setState(PullToRefreshBase.State.OVERSCROLLING);
			view.setHeaderScroll(newScroll);
		} else if (newScroll > scrollRange && mode.showFooterLoadingLayout()) {
			view.setState(PullToRefreshBase.State.OVERSCROLLING);
			view.setHeaderScroll(newScroll - scrollRange);
		} else if (view.getState() == PullToRefreshBase.State.OVERSCROLLING) {
			view.setState(PullToRefreshBase.State.RESET);
		}
	}
}
