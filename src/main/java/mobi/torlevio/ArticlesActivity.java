/*
 * Shows articles 20 per page through the refresh-list base class. requestData picks the page to
 * ask for, and article_wfSuccess hands each page to onDataSuccess. getView binds rows through
 * ListItemViews, and a tap opens the article screen.
 */
package mobi.torlevio;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.base.RefreshListActivity;
import mobi.torlevio.model.Article;
import mobi.torlevio.util.ListItemViews;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UiHelper;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;

/**
 * Lists articles page by page. Tapping a row opens that article.
 */
public class ArticlesActivity extends RefreshListActivity<Article> {

	/**
	 * One loader shared by every row that getView binds.
	 */
	private ImageLoaderUtils imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setLayoutAndPageSize(R.layout.activity_common_list, 20);
		super.onCreate(savedInstanceState);
		this.imageLoader = new ImageLoaderUtils(this);
		listView.setCacheColorHint(Color.WHITE);
		listView.setDividerHeight(0);
		this.items = new ArrayList<Article>();
		this.requestData(false, true);
	}

	@Override
	public void requestData(boolean isLoadMore, boolean isRefresh) {
		super.requestData(isLoadMore, isRefresh);
		this.api = this.getApi().setCache(true);
		if (isLoadMore) {
			// The page after the rows already shown: 40 rows with a page size of 20 requests page 3.
			page = items.size() / pageSize;
			if (items.size() % pageSize != 0)
				page++;
			page++;
		} else {
			// A fresh load restarts at page 1 and shows progress. A load-more does neither.
			this.page = 1;
			UiHelper.showProgress(this, true);
		}
		this.api.requestArticleWf(page, pageSize);
	}

	public void article_wfSuccess(List<Article> data) {
		this.onDataSuccess(data);
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
		super.onItemClick(listView, view, position, id);
		// Positions are one ahead of items (the pull-to-refresh header comes first).
		if ((position - 1) >= 0 && (position - 1) < items.size()) {
			Navigator.openArticleInfo(this, items.get(position - 1));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Adapter positions index items directly, without the header offset that onItemClick
		// removes.
		return ListItemViews.bindArticleItem(this, convertView, this.imageLoader, this.items.get(position));
	}
}
