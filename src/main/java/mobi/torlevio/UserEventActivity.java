/*
 * Lists the signed-in user's auctions in one of three tabs, paged 20 at a time from the server.
 * Selecting a tab stores its position as the filter, clears the list and reloads page 1; results
 * come back through my_auctionSuccess into the base class's onDataSuccess. Each row's like icon
 * and bid button carry their auction as a tag and route to onClick, which sends watch, unwatch or
 * bid requests whose responses land in watchSuccess, unwatchSuccess and bidSuccess. currentActId
 * is the only link between a watch request and its response.
 */
package mobi.torlevio;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.base.RefreshListActivity;
import mobi.torlevio.model.MyAuction;
import mobi.torlevio.model.User;
import mobi.torlevio.util.BidPopup;
import mobi.torlevio.util.ListItemViews;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.util.UserStore;
import mobi.torlevio.view.TorlevioRadioGroup;
import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;
import mobi.zenbeno.onecode.view.CircularImage;
import mobi.zenbeno.onecode.view.FilletBtView;

public class UserEventActivity extends RefreshListActivity<MyAuction> implements View.OnClickListener,
		BidPopup.BidListener, TorlevioRadioGroup.OnRadioSelectListener{

	/**
	 * 当前过滤类型 0：出价，1：成交。2：关注
	 */
	private int filterType = 0;
	/**
	 * currentActId holds the auction of the last watch or unwatch request; userId is 0 when no
	 * user is stored, and every click path treats userId > 0 as logged in.
	 */
	private long currentActId, userId;
	private ImageLoaderUtils imageLoader;
	/**
	 * Popup that collects a bid price and reports it back through onSubmit.
	 */
	private BidPopup bidHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The page size set here, 20, is the pageSize that requestData uses to work out page
		// numbers.
		setLayoutAndPageSize(R.layout.activity_common_radio_list, 20);
		super.onCreate(savedInstanceState);
		
		User user = UserStore.getUser(this);
		userId = user != null ? user.user_id : 0;
		
		TorlevioRadioGroup radioGroup = (TorlevioRadioGroup) findViewById(R.id.radio_list_rg);
		// The 10dp gap is converted to pixels with the screen density, so a density of 2 gives a
		// 20px divider.
		listView.setDividerHeight((int) (getResources().getDisplayMetrics().density * 10));
		listView.setDivider(getResources().getDrawable(R.drawable.drawable_ffffff));
		listView.setSelector(getResources().getDrawable(R.drawable.drawable_ffffff));
		TextView title = (TextView) findViewById(R.id.radio_list_title);
		radioGroup.setData(new String[] {"出价", "成交",
				"关注"});
		listView.setCacheColorHint(Color.WHITE);
		radioGroup.setTorlevioSelectListener(this);
		imageLoader = new ImageLoaderUtils(this);
		// items must exist before the first requestData, which reads its size and fills it.
		items = new ArrayList<MyAuction>();
		bidHelper = new BidPopup(this, this);
		title.setText("我的拍卖");
		requestData(false, true);
	}
	
	@Override
	public void onSelect(int position, boolean fromCode) {
		// The tab position is used directly as the filter value sent with requestMyAuction.
		filterType = position;
		items.clear();
		// The list is emptied before the reload so rows from the previous tab do not show while
		// the request is pending.
		if(adapter == null) {
			adapter = new RefreshListAdapter(items);
			refreshView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		requestData(false, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_event_info_like://关注
			if(v != null && v.getTag() != null && v.getTag() instanceof MyAuction) {
				if(userId > 0) {
					MyAuction auction = (MyAuction) v.getTag();
					apiClient = getApi().setCache(true);
					UiHelper.showProgress(this, true);
					currentActId = auction.act_id;
					// watching == 0 sends a watch request and anything else an unwatch;
					// currentActId is set first because updateWatchState uses it to find the row
					// when the response arrives.
					if(auction.watching == 0) {
						apiClient.requestWatch(currentActId);
					} else {
						apiClient.requestUnwatch(currentActId);
					}
				} else {
					UiHelper.showIconToast(this, "请先登录", R.drawable.alert_ch_icon_gantanhao);
				}
			}
			break;
		case R.id.item_event_info_bid://出价
			if(v != null && v.getTag() != null && v.getTag() instanceof MyAuction) {
				if(userId > 0) {
					MyAuction auction = (MyAuction) v.getTag();
					// A status_no above 1, other than 9, marks an ended auction and opens its
					// detail screen; otherwise the bid popup opens with the step and the last
					// price cast to int, so any fraction is dropped.
					if(auction.status_no > 1 && auction.status_no != 9) {
						Navigator.openAuctionDetail(this, auction.act_id);
					} else {
						bidHelper.show(auction.act_id, auction.step, (int) auction.last_bid_price, listView);
					}
				} else {
					UiHelper.showIconToast(this, "请先登录", R.drawable.alert_ch_icon_gantanhao);
				}
			}
			break;
		}
	}

	@Override
	public void onSubmit(int price, long actId) {
		UiHelper.showProgress(this, true);
		apiClient = getApi().setCache(true);
		apiClient.requestBid(actId, price);
	}
	
	public void bidSuccess(Boolean status) {
		UiHelper.dismissProgress();
		// Only a successful bid reloads the list from page 1; a failed one just hides the progress
		// indicator.
		if(status) {
			UiHelper.showIconToast(this, "出价成功", R.drawable.alert_ch_icon_ok);
			requestData(false, true);
		}
	}
	
	public void watchSuccess(Boolean status) {
		updateWatchState(false);
	}
	
	public void unwatchSuccess(Boolean status) {
		updateWatchState(true);
	}

	/**
	 * Sets the watching flag of the first item matching currentActId, 1 after a watch and 0 after
	 * an unwatch. In the watched tab (filterType 2) an unwatched item is also removed from the
	 * list; if no item matches, nothing is redrawn.
	 */
	private void updateWatchState(boolean isUnwatch) {
		UiHelper.dismissProgress();
		if(currentActId > 0 && (items != null && items.size() > 0)) {
			int index = -1;
			for(int i = 0 ; i < items.size() ; i ++) {
				if(items.get(i).act_id == currentActId) {
					items.get(i).watching = isUnwatch ? 0 : 1;
					index = i;
					break;
				}
			}
			if(index >= 0) {
				if(isUnwatch && filterType == 2 && items != null && index < items.size())
				items.remove(index);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void requestData(boolean isLoadMore, boolean showToast) {
		super.requestData(isLoadMore, showToast);
		apiClient = getApi().setCache(true);
		if (isLoadMore) {
			// Pages are 1-based. With 40 items and a page size of 20 this asks for page 3; with 45
			// items the partial page is counted as full, so it asks for page 4.
			page = items.size() / pageSize;
			if (items.size() % pageSize != 0) {
				page++;
			}
			page++;
		} else {
			// A fresh load always restarts at page 1 and is the only case that shows the progress
			// indicator.
			page = 1;
			UiHelper.showProgress(this, true);
		}
		apiClient.requestMyAuction(page, pageSize, filterType);
	}
	
	public void my_auctionSuccess(List<MyAuction> auctions) {
		onDataSuccess(auctions);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// The click position is one higher than the items index; positions that fall outside items
		// are ignored.
		int index = position - 1;
		if(index >= 0 && index < items.size()) {
			MyAuction bean = items.get(index);
			Navigator.openAuctionDetail(this, bean.act_id);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyAuction myA = items.get(position);
		ListItemViews.ArtsLikeHolder holder = null;
		if(convertView != null && convertView.getTag() != null
				&& convertView.getTag() instanceof ListItemViews.ArtsLikeHolder) {
			holder = (ListItemViews.ArtsLikeHolder) convertView.getTag();
		} else {
			holder = new ListItemViews.ArtsLikeHolder();
			convertView = View.inflate(this, R.layout.item_event_info, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.item_event_info_image);
			holder.avatarView = (CircularImage) convertView.findViewById(R.id.item_event_info_head);
			holder.firstTextView = (TextView) convertView.findViewById(R.id.item_event_info_price);
			holder.iconView = (ImageView) convertView.findViewById(R.id.item_event_info_like);
			holder.secondTextView = (TextView) convertView.findViewById(R.id.item_event_info_title);
			holder.buttonView = (FilletBtView) convertView.findViewById(R.id.item_event_info_bid);
			convertView.setTag(holder);
		}
		// Both buttons carry the row's auction as their tag, which onClick reads to know which
		// auction was tapped.
		holder.buttonView.setTag(myA);
		holder.iconView.setTag(myA);
		holder.buttonView.setOnClickListener(this);
		holder.iconView.setOnClickListener(this);
		imageLoader.showImage(myA.goods_img, holder.imageView, R.drawable.load_icon);
		String brand = myA.brand_name;
		// The title reads "brand—name", or just the auction name when the brand is empty.
		holder.secondTextView.setText(StringUtils.isNotEmpty(brand) ? brand + "—" + myA.act_name : myA.act_name);
		holder.firstTextView.setText("￥" +myA.last_bid_price);
		if(StringUtils.isNotEmpty(myA.last_user_avatar)) {
			holder.avatarView.setVisibility(View.VISIBLE);
			ListItemViews.loadAvatar(myA.last_user_avatar, imageLoader, holder.avatarView);
		} else {
			holder.avatarView.setVisibility(View.GONE);
		}
		if(myA.watching != 0) {
			holder.iconView.setImageResource(R.drawable.like_press_icon);
		} else {
			holder.iconView.setImageResource(R.drawable.like_defult_icon);
		}
		// For an ended auction, a buy button appears only when no order exists yet and the current
		// user placed the last bid; the last_user_id > 0 check keeps a logged-out userId of 0 from
		// matching. Any other ended auction gets a greyed button, and one still running gets a bid
		// button.
		if(myA.status_no > 1 && myA.status_no != 9) {
			if(myA.order_count <= 0 && myA.last_user_id > 0 && myA.last_user_id == userId) {
				holder.buttonView.setText("购买");
				holder.buttonView.setBgColor(Color.BLACK, 
						getResources().getColor(R.color.color_333333));
			} else {
				holder.buttonView.setText("已结束");
				holder.buttonView.setBgColor(getResources().getColor(R.color.color_a5a5a5),
						getResources().getColor(R.color.color_a5a5a5));
			}
		} else {
			holder.buttonView.setText("出价");
			holder.buttonView.setBgColor(Color.BLACK, 
					getResources().getColor(R.color.color_333333));
		}
		return convertView;
	}

	
}
