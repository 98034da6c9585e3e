/*
 * Wraps a GridView in the pull-to-refresh base and fixes the pull axis as vertical. The grid is
 * built from the given attributes and gets the gridview id. Its edge checks reuse
 * PullToRefreshListView's static helpers, so a pull from the start is allowed only when the grid
 * is empty or scrolled fully to its top. A pull from the end is allowed only when the grid is
 * empty or its last item is fully shown.
 */
package mobi.zenbeno.onecode.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import mobi.torlevio.R;

/**
 * Pull-to-refresh around a GridView.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new GridView(context, attrs);
		gridView.setId(R.id.gridview);
		return gridView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return PullToRefreshListView.isFirstItemVisible(mRefreshableView);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return PullToRefreshListView.isLastItemVisible(mRefreshableView);
	}
}
