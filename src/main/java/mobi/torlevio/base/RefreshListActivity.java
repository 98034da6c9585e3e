/*
 * Base activity for a paged pull-to-refresh list. Pulling down resets hasMore and calls
 * requestData for a reload. Pulling up calls it for the next page while hasMore holds, and
 * otherwise posts NoMoreListRunnable. requestData here only sets the reloading and loading flags.
 * onDataSuccess merges the returned page into items, updates hasMore and switches the pull mode.
 * RefreshListAdapter shares the items list and delegates rows to the activity's getView.
 */
package mobi.torlevio.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.R;
import mobi.torlevio.util.UiHelper;
import mobi.zenbeno.onecode.pulltorefresh.PullToRefreshBase;
import mobi.zenbeno.onecode.pulltorefresh.PullToRefreshListView;

/**
 * List base screen with pull-down reload and pull-up paging. Subclasses override requestData to
 * fetch, and supply rows through getView.
 */
public abstract class RefreshListActivity<T> extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private int layoutId;

	public View emptyView;

	public ListView listView;
	public PullToRefreshListView refreshView;

	public List<T> items;
	public RefreshListAdapter adapter;

	/*** 每页最大数，默认20 **/
	public int pageSize = 20;
	public int page;
	public boolean hasMore = true;
	public boolean reloading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.layoutId > 0) {
			setContentView(this.layoutId);
		} else {
			finish();
		}
		refreshView = (PullToRefreshListView) this
				.findViewById(R.id.refresh_view);
		emptyView = this.findViewById(R.id.data_null_icon);
		listView = refreshView.getRefreshableView();
		refreshView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		items = new ArrayList<T>();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A reload may bring more pages again, so the flag is restored before asking for the first
		// page.
		this.hasMore = true;
		this.requestData(false, true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (hasMore) {
			this.requestData(true, true);
		} else {
			// Instead of requesting, the pull is closed after 1000 ms with a toast from
			// NoMoreListRunnable.
			new Handler().postDelayed(new NoMoreListRunnable(this), 1000);
		}
	}

	/**
	 * Marks the request kind: nextPage false makes the next onDataSuccess clear items before
	 * adding, and true appends. Also hides the empty view and raises loading.
	 */
	public void requestData(boolean nextPage, boolean showProgress) {
		this.emptyView.setVisibility(View.GONE);
		this.reloading = !nextPage;
		this.loading = true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	public void onDataSuccess(List<T> datas) {
		if (items == null) {
			items = new ArrayList<T>();
		}
		if (reloading) {
			this.items.clear();
		}
		// With pageSize 20, a page of 20 items keeps hasMore true; 12 items, an empty page or null
		// clear it.
		hasMore = datas != null && datas.size() >= pageSize;
		if (datas != null && datas.size() > 0) {
			items.addAll(datas);
		}
		refreshView.onRefreshComplete();
		// Without more pages only pull-from-start stays enabled, so pull-up paging is off until a
		// reload returns a full page.
		refreshView.setMode(hasMore ? PullToRefreshBase.Mode.BOTH
				: PullToRefreshBase.Mode.PULL_FROM_START);
		// Created on the first result around the items list itself. Later results change that list
		// in place and only notify.
		if (adapter == null) {
			adapter = new RefreshListAdapter(items);
			refreshView.setAdapter(adapter);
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
	 * Adapter over the activity's list; view types, type count and rows come from the activity's
	 * methods.
	 */
	public class RefreshListAdapter extends BaseAdapter {
		private List<T> items;

		public RefreshListAdapter(List<T> items) {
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
			return RefreshListActivity.this.getViewTypeCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return RefreshListActivity.this.getView(position, convertView, parent);
		}

	}

	/**
	 * Must return a value from 0 to getViewTypeCount() - 1.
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
