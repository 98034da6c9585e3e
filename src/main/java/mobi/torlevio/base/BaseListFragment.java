package mobi.torlevio.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.R;
import mobi.torlevio.api.ApiClient;
import mobi.torlevio.util.UiHelper;
import mobi.zenbeno.onecode.net.INetworkListener;
import mobi.zenbeno.onecode.pulltorefresh.PullToRefreshBase;
import mobi.zenbeno.onecode.pulltorefresh.PullToRefreshListView;

/**
 * Fragment counterpart of RefreshListActivity: a page whose layout holds the pull-to-refresh list
 * refresh_view. Subclasses build the page in initViews, fetch in loadData and supply rows through
 * getView. Replies come back to the subclass's public <api>Success methods (see getApi).
 */
public abstract class BaseListFragment<T> extends Fragment implements
		AdapterView.OnItemClickListener, INetworkListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	public ApiClient api;

	public ListView listView;
	protected PullToRefreshListView refreshView;

	protected List<T> items;
	protected BaseAdapter adapter;

	/*** 每页最大数，默认20 **/
	protected int pageSize = 20;
	protected boolean hasMore = true;
	protected boolean loading = false;
	/** Set by subclasses once a reply has arrived. */
	protected boolean dataLoaded = false;

	protected float density;
	protected int screenWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		density = metrics.density;
		screenWidth = metrics.widthPixels;
		api = getApi();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = initViews(inflater, container, savedInstanceState);
		refreshView = (PullToRefreshListView) view.findViewById(R.id.refresh_view);
		listView = refreshView.getRefreshableView();
		refreshView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		// A recreated view shows the rows already loaded.
		if (adapter != null) {
			refreshView.setAdapter(adapter);
		}
		initViews(view);
		return view;
	}

	/**
	 * Inflates the page; its layout must hold refresh_view.
	 */
	public abstract View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	/**
	 * Finds the page's other views; listView is set by then.
	 */
	public abstract void initViews(View view);

	/**
	 * A new ApiClient built with this fragment, so that the replies reach its <api>Success
	 * methods.
	 */
	public ApiClient getApi() {
		return new ApiClient(getActivity(), this);
	}

	/**
	 * Subclasses call super and then send their request. isRefresh is true when the pull-to-refresh
	 * list asked for it (it already shows its own indicator).
	 */
	public void loadData(boolean isRefresh, boolean isShowProgress) {
		loading = true;
		if (isShowProgress) {
			UiHelper.showProgress(getActivity(), true);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.hasMore = true;
		loadData(true, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (hasMore) {
			loadData(true, false);
		} else {
			new Handler().postDelayed(new NoMoreFragmentRunnable(this), 1000);
		}
	}

	/**
	 * The star lists come whole in one reply, so each reply replaces the rows. extra is unused.
	 */
	public void onDataSuccess(List<T> datas, Object extra) {
		if (items == null) {
			items = new ArrayList<T>();
		}
		items.clear();
		hasMore = datas != null && datas.size() >= pageSize;
		if (datas != null && datas.size() > 0) {
			items.addAll(datas);
		}
		if (refreshView != null) {
			refreshView.onRefreshComplete();
			refreshView.setMode(hasMore ? PullToRefreshBase.Mode.BOTH
					: PullToRefreshBase.Mode.PULL_FROM_START);
			if (adapter == null) {
				adapter = new ListFragmentAdapter();
				refreshView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
		loading = false;
		UiHelper.dismissProgress();
	}

	@Override
	public void onNetworkError(String action, int code, String msg) {
		UiHelper.dismissProgress();
		if (refreshView != null) {
			refreshView.onRefreshComplete();
		}
		loading = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Row factory of the list, as BaseAdapter.getView.
	 */
	public abstract View getView(int position, View convertView, ViewGroup parent);

	/**
	 * Reads the fragment's items field itself, so a subclass that replaces the list is still
	 * shown.
	 */
	private class ListFragmentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			return BaseListFragment.this.getView(position, convertView, parent);
		}
	}
}
