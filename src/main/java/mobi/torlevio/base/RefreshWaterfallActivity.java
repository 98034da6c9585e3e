/*
 * Base activity for a paged list built on XListView, which reports pull-down as onRefresh and
 * pull-up as onLoadMore. onRefresh resets hasMore and reloads. onLoadMore requests the next page
 * only while hasMore holds, and otherwise stops the animations with a toast. requestData records
 * whether the next result replaces or extends items. onDataSuccess merges the page, stamps the
 * refresh time and enables load-more only when a full page came back.
 */
package mobi.torlevio.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.R;
import mobi.torlevio.util.DateFormatter;
import mobi.torlevio.util.UiHelper;
import mobi.zenbeno.onecode.waterfall.XListView;

public abstract class RefreshWaterfallActivity<T> extends BaseActivity
		implements XListView.IXListViewListener {
	/**
	 * Set through setLayoutAndPageSize, which must run before onCreate; a value of zero or less
	 * finishes the activity.
	 */
	private int layoutId;

	public View emptyView;
	public XListView listView;

	public List<T> items;
	public RefreshWaterfallAdapter adapter;

	/*** 每页最大数，默认20 **/
	public int pageSize = 20;
	public int page;
	public boolean reloading = false;
	public boolean hasMore = true;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.layoutId > 0) {
			setContentView(this.layoutId);
		} else {
			finish();
		}
		listView = (XListView) this.findViewById(R.id.refresh_view);
		emptyView = this.findViewById(R.id.data_null_icon);
		listView.setXListViewListener(this);
		// Load-more stays off until onDataSuccess sees a full page.
		listView.setPullLoadEnable(false);
		items = new ArrayList<T>();
	}

	public void requestData(boolean nextPage, boolean showProgress) {
		this.emptyView.setVisibility(View.GONE);
		// A first-page request sets reloading so the result replaces items; a next-page request
		// leaves it false so results append.
		this.reloading = !nextPage;
		this.loading = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (listView != null)
			listView.destroyDrawingCache();
		System.gc();
	}

	@Override
	public void onNetworkError(String action, int errorCode, String msg) {
		super.onNetworkError(action, errorCode, msg);
		loading = false;
		// Both animations are stopped because the failed request may have come from either pull
		// direction.
		listView.stopRefresh();
		listView.stopLoadMore();
		emptyView.setVisibility(View.GONE);
	}

	public void onDataSuccess(List<T> datas) {
		if (items == null) {
			items = new ArrayList<T>();
		}
		if (reloading) {
			this.items.clear();
		}
		// For pageSize 20, 20 returned items set hasMore true, while 5 items or null set it false.
		hasMore = datas != null && datas.size() >= pageSize;
		if (datas != null && datas.size() > 0) {
			items.addAll(datas);
		}
		listView.stopRefresh();
		listView.stopLoadMore();
		// Records the current time, formatted as HH:mm:ss, as the list's last refresh time.
		listView.setRefreshTime(DateFormatter.getInstance().format(System.currentTimeMillis(), "HH:mm:ss"));
		listView.setPullLoadEnable(hasMore);
		if (adapter == null) {
			adapter = new RefreshWaterfallAdapter(items);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		emptyView.setVisibility(View.GONE);
		loading = false;
		UiHelper.dismissProgress();
	}

	@Override
	public void onRefresh() {
		this.hasMore = true;
		this.requestData(false, true);
	}

	@Override
	public void onLoadMore() {
		if (hasMore) {
			this.requestData(true, true);
		} else {
			// No request is made; the pending animations are closed at once and a fixed toast is
			// shown.
			listView.stopRefresh();
			listView.stopLoadMore();
			UiHelper.showToast(this, "已无更多");
		}
	}

	public class RefreshWaterfallAdapter extends BaseAdapter {
		private List<T> items;

		public RefreshWaterfallAdapter(List<T> items) {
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
			return RefreshWaterfallActivity.this.getViewTypeCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return RefreshWaterfallActivity.this.getView(position, convertView, parent);
		}
	}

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
