/*
 * Shows custom-made art items in a paged, refreshable waterfall list. onCreate sets the layout and
 * a page size of 20 before calling super.onCreate, then attaches the adapter and loads the first
 * page. Results come back through dingzhiArtsSuccess into onDataSuccess.
 */
package mobi.torlevio;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.base.RefreshWaterfallActivity;
import mobi.torlevio.model.Arts;
import mobi.torlevio.util.ListItemViews;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;
import mobi.torlevio.util.UiHelper;

/**
 * 定制
 * 
 */
public class DingZhiArtsActivity extends RefreshWaterfallActivity<Arts> {
	private ImageLoaderUtils mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayoutAndPageSize(R.layout.activity_waterfall, 20);

		super.onCreate(savedInstanceState);

		mImageLoader = new ImageLoaderUtils(this);
		items = new ArrayList<Arts>();
		adapter = new RefreshWaterfallAdapter(items);
		listView.setAdapter(adapter);
		requestData(false, true);
	}

	@Override
	public void requestData(boolean moreData, boolean showProgress) {
		request = getApi().setCache(true);
		super.requestData(moreData, showProgress);
		if (moreData) {
			// A partial last page counts as a whole one before the increment. For example, 40
			// items gives 2 + 1 = 3, while 45 items gives 2 + 1 + 1 = 4.
			page = items.size() / pageSize;
			if (items.size() % pageSize != 0) {
				page += 1;
			}
			page++;

		} else {
			page = 1;
			UiHelper.showProgress(this, true);
		}
		request.requestDingzhiArts(page, pageSize);
	}

	public void dingzhiArtsSuccess(List<Arts> result) {
		onDataSuccess(result);
	}

	private View.OnClickListener itemClickListener = new ArtsItemClickListener(this);

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		return ListItemViews
				.bindArtsItem(this, view, items.get(position), mImageLoader,
						itemClickListener, null, false);
	}
}
