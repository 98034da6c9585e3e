/*
 * Shows the auction items of one event, with the event name, total price and a countdown in the
 * header, and lets a signed-in user bid on or watch each item. onCreate reads the event id from
 * the intent and starts requestData; the list response reaches auctiongoodslist_wfSuccess, which
 * hands the rows to the base class, fills the header and restarts countdownTask on the shared
 * handler. getView draws each row in a small or big layout chosen by bigMode and routes its bid
 * and like buttons to onClick. onClick starts bid, watch or unwatch requests, whose callbacks
 * either reload the list or flip the watching flag of the row kept in actId.
 */
package mobi.torlevio;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.torlevio.base.RefreshListActivity;
import mobi.torlevio.model.Auction;
import mobi.torlevio.model.User;
import mobi.torlevio.util.BidPopup;
import mobi.torlevio.util.ListItemViews;
import mobi.torlevio.util.ListItemViews.FilletDetailHolder;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.util.UserStore;
import mobi.torlevio.view.ScaleImageView;
import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.json.JSONArrayParser;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;
import mobi.zenbeno.onecode.view.CircularImage;
import mobi.zenbeno.onecode.view.FilletBtView;

public class EventInfoActivity extends
		RefreshListActivity<Auction> implements View.OnClickListener, BidPopup.BidListener{

	private ImageLoaderUtils imageLoader;

	private TextView nameView;

	TextView daysView;
	TextView hoursView;
	TextView minutesView;
	TextView secondsView;
	private TextView moneyView;
	/**
	 * Event id taken from the "id" intent extra, 0 when it is absent; it is sent with every list
	 * request.
	 */
	private long eventId;
	/**
	 * act_id of the row whose like button was tapped most recently; updateWatching matches results
	 * against this single value, so only the last tapped row is tracked.
	 */
	private long actId;
	private ImageButton showTypeButton;

	public boolean bigMode = false;
	private BidPopup bidHelper;

	/**
	 * Cleared at the start of every requestData call.
	 */
	boolean countdownTicked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the layout and the page size of 20 are already set when
		// the base onCreate runs.
		this.setLayoutAndPageSize(R.layout.activity_event_info, 20);
		super.onCreate(savedInstanceState);
		this.eventId = getIntent().getLongExtra("id", 0);
		this.bidHelper = new BidPopup(this, this);
		this.items = new ArrayList<Auction>();
		this.imageLoader = new ImageLoaderUtils(this);
		// Read once here. It is 0 when nobody is signed in, and then the buy state in getView
		// matches no row.
		this.userId = (UserStore.getUser(this) != null) ? UserStore
				.getUser(this).user_id : 0;
		showTypeButton = (ImageButton) this
				.findViewById(R.id.event_info_show_type);
		showTypeButton.setOnClickListener(this);

		this.findViewById(R.id.event_info_refresh).setOnClickListener(this);

		this.nameView = (TextView) this.findViewById(R.id.event_info_name);
		this.moneyView = (TextView) this.findViewById(R.id.event_info_money);
		this.daysView = (TextView) this.findViewById(R.id.event_info_time_d);
		this.hoursView = (TextView) this.findViewById(R.id.event_info_time_h);
		this.minutesView = (TextView) this.findViewById(R.id.event_info_time_m);
		this.secondsView = (TextView) this.findViewById(R.id.event_info_time_s);

		this.moneyView = (TextView) this.findViewById(R.id.event_info_money);

		this.listView.setSelector(this.getResources().getDrawable(
				R.drawable.drawable_main_bg));
		this.listView.setDivider(this.getResources().getDrawable(
				R.drawable.drawable_main_bg));
		this.listView.setCacheColorHint(this.getResources().getColor(
				R.color.main_bg));
		// 10dp horizontal padding and divider height
		int padding = (int) (10.0F * this.getResources().getDisplayMetrics().density);
		this.listView.setPadding(padding, 0, padding, 0);
		this.listView.setDividerHeight(padding);
		// First load: page 1 as a refresh, with a progress dialog.
		this.requestData(false, true);

	}

	/**
	 * Seconds left until the moment picked in auctiongoodslist_wfSuccess. It is set to 0 when the
	 * response is null, and it is zero or negative when no phase is still open.
	 */
	long countdown;
	/**
	 * Created on the activity's thread, so countdownTask runs there; onDestroy removes the task
	 * from this handler.
	 */
	Handler handler = new Handler();

	private long userId;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.event_info_refresh:// 重新一场
			this.requestData(false, true);
			break;
		case R.id.event_info_show_type:// 切换列表
			this.setBigMode(!bigMode);
			break;
		case R.id.item_event_info_bid:// 出价
			// getView tags the like and bid buttons with their Auction; a tap while signed out
			// only shows a toast.
			if (v != null && v.getTag() != null && v.getTag() instanceof Auction){
	       		User user = UserStore.getUser(this);
	       		if (user == null || user.user_id <= 0){
	       			UiHelper.showIconToast(this, "请先登录", R.drawable.alert_ch_icon_gantanhao);
	       			return;
	       		}
				Auction auction = (Auction) v.getTag();
				boolean clicked = true;
				// Opens the bid popup only for rows that getView draws with the black "出价"
				// button: status 0, 1 or 9, no order, and not the current user's won item. Every
				// other row opens the auction detail instead.
				if (!(auction.status > 1 && auction.status != 9 && auction.a_order == 0 && auction.user_id > 0 && auction.user_id == user.user_id)
						&& (auction.status == 0 || auction.status == 1 || auction.status == 9 ) && auction.a_order <= 0
						&& (auction.status <= 1 || auction.status == 9)){
					// The popup gets the row's step and its bid_price cast to int, and reports
					// back through onSubmit with the price and act_id.
					bidHelper.show(auction.act_id, auction.step, (int)auction.bid_price, moneyView);
					clicked = false;
				}
				// Rows with the buy or ended state reach this call, so taps on those buttons open
				// the auction detail page.
				if (clicked)
					Navigator.openAuctionDetail(this, auction.act_id);
			}
			break;

		case R.id.item_event_info_like:// 喜欢
			if (v != null && v.getTag() != null && v.getTag() instanceof Auction){
	       		User user = UserStore.getUser(this);
	       		if (user == null || user.user_id <= 0){
	       			UiHelper.showIconToast(this, "请先登录", R.drawable.alert_ch_icon_gantanhao);
	       			return;
	       		}
				Auction auction = (Auction) v.getTag();
				api = getApi().setCache(true);
				UiHelper.showProgress(this, true);
				// Kept for updateWatching, which runs after the watch or unwatch result and has to
				// find the row again.
				actId = auction.act_id;
				// watching 0 means not watched, so the tap toggles the current state.
				if (auction.watching == 0){
					api.requestWatch(auction.act_id);
				}else{
					api.requestUnwatch(auction.act_id);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSubmit(int price, long actId) {
		UiHelper.showProgress(this, true);
		api = getApi().setCache(true);
		api.requestBid(actId, price);
	}

	/**
	 * The progress dialog is always dismissed; only a true flag shows the toast and reloads from
	 * page 1, so the new bid price appears.
	 */
	public void bidSuccess(Boolean success) {
		UiHelper.dismissProgress();
		if (success) {
			UiHelper.showIconToast(this, "出价成功",
					R.drawable.alert_ch_icon_ok);
			this.requestData(false, true);
		}
	}

	public void watchSuccess(Boolean success) {
		this.updateWatching(false);
	}

	public void unwatchSuccess(Boolean success) {
		this.updateWatching(true);
	}

	/**
	 * unwatched true sets watching to 0 and false sets it to 1; watchSuccess passes false and
	 * unwatchSuccess passes true. Only the first row with a matching act_id changes, and the
	 * adapter is notified only if such a row was found. An actId of 0 or an empty list does
	 * nothing.
	 */
	private void updateWatching(boolean unwatched){
		UiHelper.dismissProgress();
		if (actId <= 0 || items == null || items.size() <= 0)
			return;
		int ind = -1;
		for (int i=0;i<items.size();i++){
			if (items.get(i).act_id == actId){
				items.get(i).watching = unwatched ? 0 : 1;
				ind = i;
				break;
			}
		}
		if (ind >= 0){
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Rows are inflated again after a switch, because getView reuses a view only when its holder
	 * was built for the same mode.
	 */
	private void setBigMode(boolean bigMode) {
		this.bigMode = bigMode;
		if (this.bigMode) {
			showTypeButton.setImageResource(R.drawable.list_icon);
		} else {
			showTypeButton.setImageResource(R.drawable.waterfall_icon);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new RefreshListAdapter(this.items);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void requestData(boolean isLoadMore, boolean isRefresh) {
		super.requestData(isLoadMore, isRefresh);
		api = getApi().setCache(true);
		this.countdownTicked = false;
		if (isLoadMore) {
			page = items.size() / pageSize;
			if (items.size() % pageSize != 0)
				page++;
			page++;
		} else {
			this.page = 1;
			UiHelper.showProgress(this, true);
		}
		api.requestAuctionGoodsList(this.page, this.pageSize, eventId, 1);
	}

	/**
	 * Parses the data array into rows, fills the header and restarts the countdown.
	 */
	public void auctiongoodslist_wfSuccess(JSONObject result) {
		ArrayList<Auction> datas = new ArrayList<Auction>();
		if (result != null) {
			try {
				if (result.getJSONArray("data") != null) {
					datas = new JSONArrayParser<Auction>().parse(
							result.getJSONArray("data"), Auction.class);
				} else {
					datas = null;
				}
			} catch (Exception ex) {
				// parse errors leave the list empty
			}
		} else {
			datas = null;
		}
		// datas is null when the result or its data array is missing, and it stays the empty list
		// if parsing throws; the base class receives whichever of these applies.
		super.onDataSuccess(datas);

		if (result != null) {
			if (StringUtils.isNotEmpty(result.getString("event_name"))) {
				this.nameView.setText(result.getString("event_name"));
			} else {
				this.nameView.setText("");
			}

			if (StringUtils.isNotEmpty(result.getString("all_price"))) {
				this.moneyView.setText("￥" + result.getString("all_price"));
			} else {
				this.moneyView.setText("");
			}

			// Times are compared in whole seconds, because current is the clock in milliseconds
			// divided by 1000.
			long start_time = result.getLong("start_time");
			long end_time = result.getLong("end_time");
			long end_yanshi = result.getLong("end_yanshi");
			int num_yanshi = result.getInt("num_yanshi");
			long current = System.currentTimeMillis() / 1000;

			int bgColor = Color.BLACK;
			this.findViewById(R.id.head_yanshi).setVisibility(View.GONE);
			// There are three phases. Before the start it counts to start_time on black. While the
			// auction runs it counts to end_time on color_CE0000. After the end, when num_yanshi
			// and end_yanshi are both positive, it counts to end_yanshi, still on black, and shows
			// head_yanshi while time is left. Example: start_time 1000, end_time 5000 and current
			// 2000 give 3000 on color_CE0000.
			if (start_time - current > 0) {
				countdown = start_time - current;
			} else {
				countdown = end_time - current;
				if (countdown > 0) {
					bgColor = this.getResources().getColor(
							R.color.color_CE0000);
				} else if (num_yanshi > 0 && end_yanshi > 0) {
					countdown = end_yanshi - current;
					if (countdown > 0) {
						this.findViewById(R.id.head_yanshi).setVisibility(
								View.VISIBLE);
					}
				}
			}
			this.daysView.setBackgroundColor(bgColor);
			this.hoursView.setBackgroundColor(bgColor);
			this.minutesView.setBackgroundColor(bgColor);
			this.secondsView.setBackgroundColor(bgColor);
		} else {
			countdown = 0;
		}

		// Removing the task before posting it keeps a single countdownTask chain, even when
		// responses repeat.
		this.handler.removeCallbacks(countdownTask);
		this.handler.post(countdownTask);
	}

	// Shows a time unit as two digits; used by the countdown task
	void setTimeText(long value, TextView view) {
		// Zero or negative shows 00, and 1 to 9 get a leading zero (7 gives 07). Values of 10 or
		// more print as they are, so 125 gives 125.
		String result = "00";
		if (value > 0 && value < 10) {
			result = "0" + value;
		} else if (value >= 10) {
			result = "" + value;
		}
		if (view != null) {
			view.setText(result);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending countdownTask so it does not run after the activity is gone.
		if (countdownTask != null && handler != null) {
			handler.removeCallbacks(countdownTask);
		}
	}

	// ---------------------------------------Adapter---------------------------------------

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position,
			long id) {
		// The list position is one ahead of the item index, so position 0 and positions past the
		// list are ignored; position 3 opens items[2].
		if ((position - 1) >= 0 && (position - 1) < items.size()) {
			Auction auction = items.get(position - 1);
			Navigator.openAuctionDetail(this, auction.act_id);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Auction auction = items.get(position);
		FilletDetailHolder holder = null;
		// A recycled row is kept only if its tag is a FilletDetailHolder built for the current
		// bigMode; otherwise the matching layout is inflated anew.
		if (convertView != null && convertView.getTag() != null
				&& convertView.getTag() instanceof FilletDetailHolder
				&& ((FilletDetailHolder) convertView.getTag()).selected == this.bigMode){
			holder = (FilletDetailHolder) convertView.getTag();
		} else {
			holder = new FilletDetailHolder();
			convertView = View.inflate(this,
					this.bigMode ? R.layout.item_auction_big : R.layout.item_event_info, null);
			holder.firstTextView = (TextView) convertView
					.findViewById(R.id.item_event_info_price);
			holder.firstIconView = (ImageView) convertView
					.findViewById(R.id.item_event_info_like);
			holder.secondTextView = (TextView) convertView
					.findViewById(R.id.item_event_info_title);
			holder.buttonView = (FilletBtView) convertView
					.findViewById(R.id.item_event_info_bid);
			holder.rootView = convertView.findViewById(R.id.item_event_info_yanshi);
			if (this.bigMode){
				holder.imageView = (ScaleImageView) convertView
						.findViewById(R.id.item_event_info_image);
			}else{
				// In the small layout, the item image is kept in secondIconView and the avatar in
				// avatarView. The big layout fills imageView only.
				holder.secondIconView = (ImageView) convertView.findViewById(R.id.item_event_info_image);
				holder.avatarView = (CircularImage) convertView.findViewById(R.id.item_event_info_head);
			}
			convertView.setTag(holder);
		}
		holder.selected = this.bigMode;
		if (this.bigMode){
			holder.imageView.setImageWidth(auction.imgwid);
			holder.imageView.setImageHeight(auction.imghei);
			imageLoader.showImage(auction.goods_img, holder.imageView,
					R.drawable.load_icon);
		}else{
			imageLoader.showImage(auction.goods_img, holder.secondIconView,
					R.drawable.load_icon);
			// The avatar view is hidden when the row has no avatar, so a recycled row does not
			// keep showing an earlier one.
			if (StringUtils.isNotEmpty(auction.avatar)){
				holder.avatarView.setVisibility(View.VISIBLE);
				ListItemViews.loadAvatar(auction.avatar, this.imageLoader, holder.avatarView);
			}else{
				holder.avatarView.setVisibility(View.GONE);
			}
		}

		// Tags and listeners are set on every bind, because a recycled row would otherwise still
		// carry another row's Auction.
		holder.buttonView.setTag(auction);
		holder.firstIconView.setTag(auction);

		holder.buttonView.setOnClickListener(this);
		holder.firstIconView.setOnClickListener(this);

		holder.secondTextView.setText(StringUtils.isNotEmpty(auction.brand_name) ? (auction.brand_name + "："
				+ auction.act_name)
				: auction.act_name);
		holder.firstTextView.setText("￥" + auction.bid_price);
		if (auction.watching != 0) {
			holder.firstIconView.setImageResource(R.drawable.like_press_icon);
		} else {
			holder.firstIconView.setImageResource(R.drawable.like_defult_icon);
		}

		// item_event_info_yanshi is shown only for status 9.
		holder.rootView.setVisibility(auction.status == 9 ? View.VISIBLE : View.GONE);

		// True for this user's row when status is above 1 and not 9 and there is no order. A
		// userId of 0 never matches, because user_id must also be positive.
		boolean isGoodsPassUser = auction.status > 1 && auction.status != 9
				&& auction.a_order == 0 && auction.user_id > 0
				&& auction.user_id == userId;

		// The first match wins: the buy state, then ended for any status other than 0, 1 and 9 or
		// for a positive a_order, and otherwise the black bid button. Example: status 1 with
		// a_order 2 shows ended.
		if (isGoodsPassUser) {
			holder.buttonView.setText("购买");
			holder.buttonView.setBgColor(Color.BLACK,
					this.getResources().getColor(R.color.color_333333));
		} else if (!(auction.status == 0 || auction.status == 1 || auction.status == 9)
				|| auction.a_order > 0) {
			holder.buttonView.setText("已结束");
			holder.buttonView.setBgColor(this.getResources().getColor(
					R.color.color_a5a5a5),
					this.getResources().getColor(R.color.color_a5a5a5));
		} else if (auction.status > 1 && auction.status != 9) {
			holder.buttonView.setText("出价");
			holder.buttonView.setBgColor(this.getResources().getColor(
					R.color.color_a5a5a5),
					this.getResources().getColor(R.color.color_a5a5a5));
		} else {
			holder.buttonView.setText("出价");
			holder.buttonView.setBgColor(Color.BLACK, this.getResources()
					.getColor(R.color.color_333333));
		}
		return convertView;
	}

	// ------------------------------------------Define-------------------------------------
	private Runnable countdownTask = new EventCountdownTask(this);


}
