/*
 * Extends ListView with a pull-down header and a load-more footer around an adapter regrouped into
 * columns. Move events at the top resize the header; on release the header either starts a refresh
 * or collapses, and a net upward swipe that ends on the footer row starts a load. User scrolling
 * to the end and taps on the footer also start a load. mRefreshing and mLoading stop onRefresh and
 * onLoadMore from firing again until stopRefresh or stopLoadMore clears them.
 */
package mobi.zenbeno.onecode.waterfall;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import mobi.torlevio.R;

/**
 * Waterfall list: the adapter's items are laid out in plaColumnNumber columns (default 2), row by
 * row, below any header views. Pulling the top down past the header's height calls onRefresh;
 * scrolling or pulling up to the footer, or tapping it, calls onLoadMore while pull-load is
 * enabled. stopRefresh / stopLoadMore end the indicators.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * The list stays in its refreshing or loading state after these calls until stopRefresh or
	 * stopLoadMore is called.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** The pull distance is divided by this, so the header follows the finger more slowly. */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;
	/**
	 * Items per row, read from plaColumnNumber and clamped to at least 1; it is applied each time
	 * setAdapter wraps an adapter.
	 */
	private int mColumns = 2;

	/** xlistview_header inside a container; its height follows the pull. */
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private View mHeaderArrow;
	private View mHeaderProgress;
	/**
	 * Cached measured height of the header content; 0 means it has not been measured yet.
	 */
	private int mHeaderHeight;

	/** xlistview_footer inside a container; hidden while pull-load is off. */
	private View mFooterContent;
	private TextView mFooterHint;
	private View mFooterProgress;

	/**
	 * Raw Y of the previous touch event, or -1 between gestures, so the next event starts a new
	 * baseline.
	 */
	private float mLastY = -1;
	/**
	 * Raw Y where the gesture began; on release it tells a net upward swipe from a downward one.
	 */
	private float mDownY;
	/**
	 * Last scroll state reported to this list, so onScroll can tell user scrolling from layout
	 * passes.
	 */
	private int mScrollState = SCROLL_STATE_IDLE;
	private boolean mRefreshing;
	private boolean mLoading;
	private boolean mPullLoadEnable;

	/**
	 * The current wrapper, kept so it can unregister from its inner adapter when it is replaced.
	 */
	private ColumnAdapter mColumnAdapter;

	public XListView(Context context) {
		super(context);
		init(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PinterestLikeAdapterView);
			// Zero or negative values become 1, so the column arithmetic never divides by zero.
			mColumns = Math.max(1, a.getInteger(R.styleable.PinterestLikeAdapterView_plaColumnNumber, 2));
			a.recycle();
		}
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeaderContent = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderHint = (TextView) mHeaderContent.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderContent.findViewById(R.id.xlistview_header_time);
		mHeaderArrow = mHeaderContent.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderContent.findViewById(R.id.xlistview_header_progressbar);
		LinearLayout header = new LinearLayout(context);
		// The content starts at height 0, so the header is hidden until pulled. The outer
		// LinearLayout holds the list's header slot, and only the inner height changes.
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Added before any adapter and marked unselectable, so it always takes the list's first
		// position.
		addHeaderView(header, null, false);
		updateHeaderHint();

		mFooterContent = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterHint = (TextView) mFooterContent.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = mFooterContent.findViewById(R.id.xlistview_footer_progressbar);
		mFooterContent.setOnClickListener(new FooterClickListener());
		LinearLayout footer = new LinearLayout(context);
		footer.addView(mFooterContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
		// Starts with the footer hidden and loading off; setPullLoadEnable(true) is needed before
		// onLoadMore can fire.
		setPullLoadEnable(false);

		// The list is its own scroll listener; an outside setOnScrollListener call replaces it,
		// and after that scrolling no longer starts loads.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** Wraps the adapter so that each list row holds one item per column. */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mColumnAdapter != null) {
			// Unregisters the old wrapper's observer, so the previous adapter no longer notifies
			// this list.
			mColumnAdapter.release();
		}
		// A null adapter clears the list; otherwise 5 items in 2 columns, for example, become 3
		// rows.
		mColumnAdapter = adapter == null ? null : new ColumnAdapter(adapter, mColumns);
		super.setAdapter(mColumnAdapter);
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		// Changing the setting also drops any load in progress, so a later stopLoadMore does
		// nothing.
		mLoading = false;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		updateFooterHint();
	}

	public void setRefreshTime(String time) {
		if (mHeaderTime != null) {
			mHeaderTime.setText(time);
		}
	}

	public void stopRefresh() {
		// Acts only while refreshing, so extra calls have no effect.
		if (mRefreshing) {
			mRefreshing = false;
			setVisibleHeight(0);
			updateHeaderHint();
		}
	}

	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			updateFooterHint();
		}
	}

	private void startLoadMore() {
		// This guard keeps a scroll, a tap and a release from starting more than one load. It
		// stays set until stopLoadMore or setPullLoadEnable clears it.
		if (!mPullLoadEnable || mLoading) {
			return;
		}
		mLoading = true;
		updateFooterHint();
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private int getVisibleHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		// Heights below 0 from upward pulls clamp to 0, and new layout params are set only when
		// the height actually changes.
		height = Math.max(0, height);
		ViewGroup.LayoutParams params = mHeaderContent.getLayoutParams();
		if (params.height != height) {
			params.height = height;
			mHeaderContent.setLayoutParams(params);
		}
	}

	/** The header's full height, the pull needed to refresh. */
	private int getHeaderHeight() {
		// Measured once and then cached, with no height limit so the content takes its natural
		// height. Before the list has a width, the header is measured unconstrained in width as
		// well.
		if (mHeaderHeight == 0) {
			int width = getWidth();
			mHeaderContent.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY
					: MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mHeaderHeight = mHeaderContent.getMeasuredHeight();
		}
		return mHeaderHeight;
	}

	private void updateHeaderHint() {
		// Ready means the visible height is past the full header height: with a 60 px header, 61
		// px is ready. The arrow then turns 180 degrees.
		boolean ready = !mRefreshing && getVisibleHeight() > getHeaderHeight();
		if (mHeaderHint != null) {
			mHeaderHint.setText(mRefreshing ? R.string.xlistview_header_hint_loading
					: ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
		}
		if (mHeaderArrow != null) {
			mHeaderArrow.setVisibility(mRefreshing ? View.INVISIBLE : View.VISIBLE);
			mHeaderArrow.setRotation(ready ? 180 : 0);
		}
		if (mHeaderProgress != null) {
			mHeaderProgress.setVisibility(mRefreshing ? View.VISIBLE : View.INVISIBLE);
		}
	}

	private void updateFooterHint() {
		if (mFooterHint != null) {
			// The footer hint text never changes; loading only swaps it for the progress bar.
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
			mFooterHint.setVisibility(mLoading ? View.INVISIBLE : View.VISIBLE);
		}
		if (mFooterProgress != null) {
			mFooterProgress.setVisibility(mLoading ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When no baseline is set, as for a move that arrives without a down seen here, the
		// current point becomes the baseline and the first delta is 0.
		if (mLastY == -1) {
			mLastY = mDownY = ev.getRawY();
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastY = mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// At the top, a downward move, or any move while the header is open, resizes the
			// header; an upward move shrinks it first.
			if (getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || deltaY > 0)) {
				// The pull is divided by 1.8, so a 90 px finger move grows the header by 50 px.
				setVisibleHeight((int) (getVisibleHeight() + deltaY / OFFSET_RADIO));
				updateHeaderHint();
				// Keeps the list pinned at its top while the header height changes.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			final float totalDeltaY = ev.getRawY() - mDownY;
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A release past the full height starts one refresh: with a 60 px header,
				// releasing at 75 px calls onRefresh.
				if (!mRefreshing && getVisibleHeight() > getHeaderHeight()) {
					mRefreshing = true;
					updateHeaderHint();
					if (mListener != null) {
						mListener.onRefresh();
					}
				}
				// While refreshing the header stays shown at its full height.
				setVisibleHeight(mRefreshing ? getHeaderHeight() : 0);
			}
			// getCount includes the header and footer, so the last position is the footer row; a
			// net upward swipe that leaves it visible asks startLoadMore, which applies its own
			// guards.
			if (totalDeltaY < 0 && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			break;
		default:
			break;
		}
		// The event always continues into ListView, so normal scrolling and item clicks still
		// happen.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a scroll by the user reaches for more; a layout pass with the footer in view does not.
		if (mScrollState != SCROLL_STATE_IDLE && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}

	private final class FooterClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			startLoadMore();
		}
	}

	/**
	 * One row per columns items of the wrapped adapter; each cell holds the wrapped adapter's view
	 * and keeps it for reuse by an item of the same view type. Cells past the last item are left
	 * invisible.
	 */
	private static final class ColumnAdapter extends BaseAdapter {
		private final ListAdapter inner;
		private final int columns;
		/**
		 * One observer per wrapper, so release removes exactly what the constructor added.
		 */
		private final DataSetObserver observer = new InnerObserver();

		ColumnAdapter(ListAdapter inner, int columns) {
			this.inner = inner;
			this.columns = columns;
			inner.registerDataSetObserver(observer);
		}

		void release() {
			inner.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			// Ceiling division: 7 items in 3 columns give (7+2)/3 = 3 rows, and 0 items give 0
			// rows.
			return (inner.getCount() + columns - 1) / columns;
		}

		@Override
		public Object getItem(int row) {
			// A row stands for the item in its first cell.
			return inner.getItem(row * columns);
		}

		@Override
		public long getItemId(int row) {
			// Ids are row indexes, not the inner adapter's ids.
			return row;
		}

		@Override
		public View getView(int row, View convertView, ViewGroup parent) {
			LinearLayout rowView;
			// A recycled row is reused only when it has the right number of cells; any other view
			// is replaced by a new row of equal-weight cells.
			if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == columns) {
				rowView = (LinearLayout) convertView;
			} else {
				rowView = new LinearLayout(parent.getContext());
				rowView.setOrientation(LinearLayout.HORIZONTAL);
				for (int c = 0; c < columns; c++) {
					rowView.addView(new FrameLayout(parent.getContext()), new LinearLayout.LayoutParams(0,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
				}
			}
			final int count = inner.getCount();
			for (int c = 0; c < columns; c++) {
				FrameLayout cell = (FrameLayout) rowView.getChildAt(c);
				int position = row * columns + c;
				// Trailing cells of the last row are hidden but keep their width, so the columns
				// stay aligned; with 7 items in 3 columns, positions 7 and 8 in row 2 are hidden.
				if (position >= count) {
					cell.setVisibility(View.INVISIBLE);
					continue;
				}
				Integer type = inner.getItemViewType(position);
				// The cell's old child is offered as the convert view only when the tag shows it
				// came from the same view type.
				View old = cell.getChildCount() > 0 && type.equals(cell.getTag()) ? cell.getChildAt(0) : null;
				View view = inner.getView(position, old, cell);
				if (view != old) {
					cell.removeAllViews();
					// A returned view that is still attached elsewhere is detached first, since a
					// view can have only one parent.
					if (view.getParent() instanceof ViewGroup) {
						((ViewGroup) view.getParent()).removeView(view);
					}
					cell.addView(view);
				}
				// Records the view type, so the next bind of this cell can decide whether to reuse
				// its view.
				cell.setTag(type);
				cell.setVisibility(View.VISIBLE);
			}
			return rowView;
		}

		private final class InnerObserver extends DataSetObserver {
			@Override
			public void onChanged() {
				// Forwards changes in the inner adapter, so the list recomputes its rows.
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		}
	}
}
