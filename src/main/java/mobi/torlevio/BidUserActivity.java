/*
 * Paged list of the bids placed on one auction, whose id comes from the "auc_id" extra. Paging,
 * the list view and items come from RefreshListActivity. requestData computes the page number and
 * asks the API for bids, and bidlistSuccess hands the result back to the base through
 * onDataSuccess. getView renders each bid with avatar, name, price and time using a view holder.
 */
package mobi.torlevio;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.base.RefreshListActivity;
import mobi.torlevio.model.BidUser;
import mobi.torlevio.util.DateFormatter;
import mobi.torlevio.util.ListItemViews;
import mobi.torlevio.util.UiHelper;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;
import mobi.zenbeno.onecode.view.CircularImage;

public class BidUserActivity extends RefreshListActivity<BidUser> {
	private long auctionId;
	private ImageLoaderUtils imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate so the base class inflates this layout and pages by 20.
		setLayoutAndPageSize(R.layout.activity_common_list, 20);
		super.onCreate(savedInstanceState);
		auctionId = getIntent().getLongExtra("auc_id", 0);
		imageLoader = new ImageLoaderUtils(this);
		listView.setSelector(getResources().getDrawable(R.drawable.drawable_ffffff));
		listView.setCacheColorHint(Color.WHITE);
		listView.setDividerHeight(0);
		items = new ArrayList<BidUser>();
		requestData(false, true);
	}

	@Override
	public void requestData(boolean loadMore, boolean refresh) {
		super.requestData(loadMore, refresh);
		api = getApi().setCache(true);
		if (loadMore) {
			// The next page is computed from the items already loaded. For example, with a page
			// size of 20, 40 items give 2 and then page 3. 45 items give 2, then 3 for the partial
			// page, then 4.
			page = items.size() / pageSize;
			if (items.size() % pageSize != 0) {
				++page;
			}
			++page;
		} else {
			// A refresh restarts at page 1 and shows a progress indicator, which loading more does
			// not.
			page = 1;
			UiHelper.showProgress(this, true);
		}
		api.requestBidList(auctionId, page, pageSize);
	}

	public void bidlistSuccess(List<BidUser> list) {
		onDataSuccess(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		super.onItemClick(parent, view, position, id);
		int index = position - 1;
		if (index < 0 || index >= items.size())
			return;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		BidUserHolder holder;
		// A recycled row is reused only if its tag is a BidUserHolder; otherwise a fresh row is
		// inflated and tagged.
		if (view == null || view.getTag() == null
				|| !(view.getTag() instanceof BidUserHolder)) {
			holder = new BidUserHolder();
			view = View.inflate(this, R.layout.item_biduser, null);
			holder.avatarView = (CircularImage) view
					.findViewById(R.id.item_biduser_head);
			holder.nameView = (TextView) view
					.findViewById(R.id.item_biduser_name);
			holder.descView = (TextView) view
					.findViewById(R.id.item_biduser_desc);
			view.setTag(holder);
		} else
			holder = (BidUserHolder) view.getTag();
		ListItemViews.loadAvatar(items.get(position).avatar, imageLoader,
				holder.avatarView);
		holder.nameView.setText(items.get(position).user_name);
		// The price is wrapped in a black font tag and the time goes on a second line via <br/>;
		// bid_time is in seconds, so it is multiplied by 1000.
		String desc = "出价  <font color='#000000'>￥"
				+ items.get(position).bid_price
				+ "</font><br/>"
				+ DateFormatter.getInstance().format(
						items.get(position).bid_time * 1000,
						"yyyy-MM-dd HH:mm:ss");
		holder.descView.setText(Html.fromHtml(desc));
		return view;
	}

	private class BidUserHolder {
		public CircularImage avatarView;
		public TextView nameView;
		public TextView descView;
	}
}
