/*
 * Supplies a vertical ScrollView as the refreshable view for the pull-to-refresh base, and tells
 * the base when that scroll view sits at its top or bottom edge so a pull can begin. On API 9 and
 * above it uses an inner ScrollView subclass that reports each overscroll to OverscrollHelper
 * along with the current scroll range. The constructors only pass their arguments on to the base.
 */
package mobi.zenbeno.onecode.pulltorefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import mobi.torlevio.R;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(final Context context) {
		super(context);
	}

	public PullToRefreshScrollView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshScrollView(final Context context, final Mode mode) {
		super(context, mode);
	}

	public PullToRefreshScrollView(final Context context, final Mode mode, final AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView;
		// The inner subclass overrides overScrollBy, which ScrollView offers from API 9, so older
		// devices get a plain ScrollView and no overscroll reporting.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			scrollView = new InternalScrollViewSDK9(context, attrs);
		} else {
			scrollView = new ScrollView(context, attrs);
		}

		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		// A pull from the start can begin only when the content is scrolled fully to the top.
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View scrollViewChild = mRefreshableView.getChildAt(0);
		if (null != scrollViewChild) {
			// getHeight() here is this wrapper's height, not the scroll view's; with a 1500 px
			// child and a 600 px wrapper, the end is reached once scrollY is 900 or more.
			return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
		}
		// With no child there is no end to reach, so a pull from the end never starts.
		return false;
	}

	@TargetApi(9)
	final class InternalScrollViewSDK9 extends ScrollView {

		public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			// The normal overscroll runs first and its result is returned unchanged; the helper
			// only receives the same deltas plus the range.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY, isTouchEvent);
			OverscrollHelper.overScrollBy(PullToRefreshScrollView.this, deltaX, scrollX, deltaY, scrollY,
					getScrollRange(), isTouchEvent);

			return returnValue;
		}

		/**
		 * @return The maximum amount this scroll view can scroll.
		 */
		private int getScrollRange() {
			int scrollRange = 0;
			if (getChildCount() > 0) {
				int childSize = getChildAt(0).getHeight();
				int parentSpace = getHeight() - getPaddingBottom() - getPaddingTop();
				// With a 1200 px child, a 500 px view and 20 px padding top and bottom, the space
				// is 460 and the range 740; a child shorter than the space gives 0.
				scrollRange = Math.max(0, childSize - parentSpace);
			}
			return scrollRange;
		}
	}
}
