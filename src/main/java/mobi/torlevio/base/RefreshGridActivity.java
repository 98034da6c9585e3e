/*
 * Base activity for a paged pull-to-refresh grid. onCreate inflates the layout given to
 * setLayoutAndPageSize and wires up the grid. onDataSuccess merges each page of results into
 * items, clearing the list first when reloading is true. RefreshGridAdapter reads that same list
 * and hands view types and cells back to the activity's overridable methods. onNetworkError ends
 * the pull animation and clears the loading flag, leaving items as they were.
 */
package mobi.torlevio.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.R;
import mobi.torlevio.util.UiHelper;
import mobi.zenbeno.onecode.pulltorefresh.PullToRefreshBase;
import mobi.zenbeno.onecode.pulltorefresh.PullToRefreshGridView;

/**
 * Grid base screen with pull-to-refresh paging. Subclasses supply cells through getView and can
 * override getViewType and getViewTypeCount.
 */
public abstract class RefreshGridActivity<T> extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<GridView> {
	/**
	 * Zero until setLayoutAndPageSize runs; onCreate finishes the activity when this is not
	 * positive.
	 */
	private int layoutId;

	public View emptyView;

	public GridView gridView;
	public PullToRefreshGridView refreshView;

	public List<T> items;
	public RefreshGridAdapter adapter;

	/*** 每页最大数，默认10 **/
	public int pageSize = 10;
	public boolean hasMore = true;
	/**
	 * When true, the next onDataSuccess replaces items instead of appending to them.
	 */
	public boolean reloading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setLayoutAndPageSize must run before this point, for example in a subclass onCreate
		// ahead of the super call.
		if (this.layoutId > 0) {
			setContentView(this.layoutId);
		} else {
			finish();
		}
		refreshView = (PullToRefreshGridView) this
				.findViewById(R.id.refresh_view);
		emptyView = this.findViewById(R.id.data_null_icon);
		gridView = refreshView.getRefreshableView();
		gridView.setOnItemClickListener(this);
		refreshView.setOnRefreshListener(this);
		items = new ArrayList<T>();
	}

	public void onDataSuccess(List<T> datas) {
		if (this.items == null) {
			this.items = new ArrayList<T>();
		}
		if (this.reloading) {
			this.items.clear();
		}
		// A full page means more may follow: with pageSize 10, a page of 10 sets hasMore true,
		// while 7 items or null set it false.
		hasMore = datas != null && datas.size() >= pageSize;
		if (datas != null && datas.size() > 0) {
			this.items.addAll(datas);
		}
		refreshView.onRefreshComplete();
		// The adapter is built once around items itself. Later pages change that list in place, so
		// notifying the adapter is enough.
		if (adapter == null) {
			adapter = new RefreshGridAdapter(items);
			gridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		emptyView.setVisibility(View.GONE);
		loading = false;
		UiHelper.dismissProgress();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (refreshView != null)
			refreshView.destroyDrawingCache();
		System.gc();
	}

	@Override
	public void onNetworkError(String action, int errorCode, String msg) {
		super.onNetworkError(action, errorCode, msg);
		emptyView.setVisibility(View.GONE);
		refreshView.onRefreshComplete();
		loading = false;
	}

	/**
	 * Adapter over the activity's item list that forwards view type and cell creation to the
	 * activity.
	 */
	public class RefreshGridAdapter extends BaseAdapter {
		private List<T> items;

		public RefreshGridAdapter(List<T> items) {
			this.items = items;
			if (this.items == null) {
				this.items = new ArrayList<T>();
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return getViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return RefreshGridActivity.this.getViewTypeCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return RefreshGridActivity.this.getView(position, convertView, parent);
		}

	}

	/**
	 * Must return a value from 0 to getViewTypeCount() - 1, as BaseAdapter requires.
	 */
	public int getViewType(int position) {
		return 0;
	}

	public int getViewTypeCount() {
		return 1;
	}

	public abstract View getView(int position, View convertView,
			ViewGroup parent);

	public void setLayoutAndPageSize(int layoutId, int pageSize) {
		this.layoutId = layoutId;
		this.pageSize = pageSize;
	}
}
