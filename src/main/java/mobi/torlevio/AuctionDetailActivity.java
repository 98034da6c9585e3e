/*
 * Auction variant of the artwork screen, opened with an auction id in the "id" extra. loadData
 * requests the auction detail, and auction_wfSuccess fills the shared header and builds a price
 * and countdown block. It also decides whether the action button offers bidding, buying or
 * nothing. Bids go through a BidPopup that reports back via onSubmit; after bidSuccess the whole
 * auction reloads. A buy tap opens order creation with commission added and flags a reload for
 * when the screen resumes.
 */
package mobi.torlevio;

import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.torlevio.model.AuctionDetail;
import mobi.torlevio.model.User;
import mobi.torlevio.util.BidPopup;
import mobi.torlevio.util.CustomOrderPopup;
import mobi.torlevio.util.DateFormatter;
import mobi.torlevio.util.ListItemViews;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.util.UserStore;
import mobi.torlevio.view.AuctionTimeView;
import mobi.zenbeno.onecode.view.CircularImage;

public class AuctionDetailActivity extends ArtsInfoActivity implements
		BidPopup.BidListener {
	/**
	 * actId is passed on to order creation; auctionId drives the detail, bid list and bid popup.
	 */
	private long auctionId, actId;
	private AuctionTimeView timeView;
	/**
	 * actionState 0 greys out the button and onActionClick ignores it, 1 opens the bid popup, and
	 * 2 opens order creation.
	 */
	private int auctionStatus, auctionOrder, actionState;
	private long ownerId;
	/**
	 * Set when order creation is opened, so that returning to this screen reloads the auction
	 * once.
	 */
	private boolean needReload;
	private BidPopup bidPopup;
	private int step;
	private double auctionBidPrice, commRate;

	@Override
	public void initData() {
		needReload = false;
		setRefreshGone(false);
		auctionId = getIntent().getLongExtra("id", 0);
		if (auctionId <= 0) {
			finish();
		}
		// This activity is the popup's BidListener, so confirmed bids arrive in onSubmit.
		bidPopup = new BidPopup(this, this);
	}

	@Override
	public void loadData() {
		UiHelper.showProgress(this, true);
		api = getApi().setCache(true);
		api.requestAuctionDetail(auctionId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needReload) {
			loadData();
			needReload = false;
		}
	}

	public void auction_wfSuccess(AuctionDetail auction) {
		UiHelper.dismissProgress();
		if (auction == null)
			finish();
		else {
			actId = auction.act_id;
			commRate = auction.comm;
			setGoodsId(auction.goods_id);
			// goods_img is passed both as the display image and as the thumbnail, so sharing uses
			// it as well.
			setImageInfo(auction.imgwid, auction.imghei, auction.goods_img,
					auction.original_img, auction.goods_img);
			setLookCount(auction.click_count + "");
			setLikeCount(auction.like_count + "");
			setLiked(auction.liked == 1);
			setCustomGone(true);
			setShareInfo("我发现一件艺术品 " + auction.brand_name + "《"
					+ auction.goods_name + "》" + auction.url, auction.url);
			setBrandInfo(auction.brand_id, auction.brand_logo,
					auction.brand_name);
			step = auction.step;
			ownerId = auction.user_id;
			auctionStatus = auction.a_status;
			auctionOrder = auction.a_order;
			auctionBidPrice = auction.bid_price;
			setGoodsInfo(auction.goods_name, auctionBidPrice);
			View v = View.inflate(this, R.layout.auction_detail, null);
			TextView name = (TextView) v.findViewById(R.id.auction_detail_name);
			name.setText(auction.goods_name + "," + auction.year);
			name.setOnClickListener(this);
			((TextView) v.findViewById(R.id.auction_detail_type))
					.setText(auction.material + "," + auction.size);
			TextView statusView = (TextView) v
					.findViewById(R.id.auction_detail_status);
			// Stops the countdown of the previous content block before a reload replaces it;
			// otherwise the old timer would keep running.
			if (timeView != null)
				timeView.stop();
			timeView = (AuctionTimeView) v
					.findViewById(R.id.auction_detail_time);
			LinearLayout rowLayout = (LinearLayout) v
					.findViewById(R.id.auction_detail_tags);
			rowLayout.removeAllViews();
			// The current price is bid_price once someone has bid (bid_id > 0), otherwise price0.
			rowLayout.addView(createInfoRow(
					"当前价格",
					"￥"
							+ (auction.bid_id > 0 ? auction.bid_price
									: auction.price0), true));
			rowLayout.addView(createInfoRow("起拍价格", "￥" +  auction.price1, false));
			rowLayout.addView(createInfoRow("加价幅度", "￥" +  auction.step, false));
			// Labels go through Html.fromHtml, so the &nbsp; entities pad the shorter labels.
			rowLayout.addView(createInfoRow("&nbsp; &nbsp; 保证金", "￥" +  auction.deposit, false));
			rowLayout.addView(createInfoRow("用户等级",auction.getRank(), false));
			rowLayout.addView(createInfoRow("&nbsp; &nbsp; 服务费", auction.comm + "%(VIP五折，SVIP免费)", false));
			v.findViewById(R.id.auction_detail_last_bid)
					.setOnClickListener(this);
			CircularImage head = (CircularImage) v
					.findViewById(R.id.auction_detail_last_bid_head);
			TextView bidName = (TextView) v
					.findViewById(R.id.auction_detail_last_bid_name);
			if (auction.bid_id > 0) {
				ListItemViews.loadAvatar(auction.avatar, imageLoader, head);
				// bid_time is in seconds and is multiplied by 1000 for the millisecond formatter.
				bidName.setText(auction.user_name
						+ "\n"
						+ DateFormatter.getInstance().format(
								auction.bid_time * 1000, "yyyy-MM-dd HH:mm:ss"));
			} else {
				bidName.setText("暂无人出价");
				head.setImageResource(R.drawable.user_null_icon);
			}
			setInfoContent(v);
			// now is in seconds, matching start_time, end_time and yanshi.
			long now = System.currentTimeMillis() / 1000;
			long diff;
			boolean delay = false;
			// Picks what the countdown measures. For example, with start 1000 and now 900 it
			// counts 100 to the start. With end 2000 and now 1500 it counts 500 to the end. After
			// the end, it counts to yanshi only for status 9 with yanshi still ahead; otherwise it
			// shows ended with a non-positive diff.
			if (auction.start_time - now > 0) {
				diff = auction.start_time - now;
				statusView.setText(Html.fromHtml("&nbsp; &nbsp; 距开始"));
			} else {
				diff = auction.end_time - now;
				if (diff > 0) {
					statusView.setText(Html.fromHtml("&nbsp; &nbsp; 距结束"));
				} else {
					if (auctionStatus == 9 && auction.yanshi > 0
							&& auction.yanshi - now > 0) {
						diff = auction.yanshi - now;
						statusView.setText(Html.fromHtml("&nbsp; &nbsp; 延时中"));
						delay = true;
					} else
						statusView.setText(Html.fromHtml("&nbsp; &nbsp; 已结束"));
				}
			}
			timeView.start(diff);
			// Statuses above 1 other than 9 offer buying. Buying is enabled only for the user
			// whose id equals ownerId, and only while auctionOrder is 0.
			if (auctionStatus > 1 && auctionStatus != 9) {
				User user = UserStore.getUser(this);
				actionState = 0;
				if (auctionOrder == 0 && ownerId != 0 && user != null
						&& ownerId == user.user_id) {
					actionState = 2;
				}
				setActionButton("购买",
						actionState == 0 ? Color.parseColor("#a5a5a5")
								: Color.BLACK);
			} else {
				// Read as (start <= now <= end) || delay: bidding is enabled inside the auction
				// window or during the status-9 delay.
				actionState = now >= auction.start_time
						&& now <= auction.end_time || delay ? 1 : 0;
				setActionButton("出价",
						actionState == 0 ? Color.parseColor("#a5a5a5")
								: Color.BLACK);
			}
		}
	}

	/**
	 * Builds one 40dp row with a grey label and a black value, both rendered as HTML. top selects
	 * the background drawable used for the first row.
	 */
	private TextView createInfoRow(String label, String text, boolean top) {
		TextView t = new TextView(this);
		t.setTextColor(Color.BLACK);
		t.setPadding((int) (10 * density), 0, (int) (10 * density), 0);
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		t.setText(Html.fromHtml("<font color='#a5a5a5'>" + label
				+ "</font>&nbsp; &nbsp; " + text));
		t.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (40 * density)));
		t.setBackgroundResource(top ? R.drawable.main_bg_default
				: R.drawable.main_bg_no_top_default);
		return t;
	}

	@Override
	public void onClick(View v) {
		// The base class handles the shared buttons first; only the two ids from the inflated
		// content block are handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.auction_detail_name:
			Navigator.openArtsDetail(this, goodsId);
			// Opening the artwork detail closes this auction screen.
			finish();
			break;
		case R.id.auction_detail_last_bid:
			Navigator.openBidUser(this, auctionId);
			break;
		}
	}

	@Override
	public void onActionClick() {
		if (actionState == 1) {
			// The current bid price is truncated to int for the popup.
			bidPopup.show(auctionId, step, (int) auctionBidPrice, contentLayout);
		} else if (actionState == 2) {
			needReload = true;
			// Commission = comm% × the user's discount% × bidPrice, and it defaults to full rate
			// when there is no user. For example, comm 5, discount 50 and bidPrice 1000 give 0.05
			// × 0.5 × 1000 = 25, so the order total is 1025.
			double ratio = 0.01 * commRate;
			double discount = (UserStore.getUser(this) != null ? UserStore
					.getUser(this).yongjin_discount : 100) / 100.0;
			int commission = (int) (ratio * discount * bidPrice);
			Navigator.openCreateOrder(this, goodsId, bidPrice
					+ commission, imageUrl, brandName,
					goodsName, 2, actId, null, "");
		}
	}

	@Override
	public void initDialog() {
		if (actionDialog == null)
			actionDialog = new CustomOrderPopup(this);
	}

	@Override
	public void onSubmit(int price, long artId) {
		UiHelper.showProgress(this, true);
		api = getApi().setCache(true);
		// The bid is sent for the id the popup returns, not for the auctionId field.
		api.requestBid(artId, price);
	}

	public void bidSuccess(Boolean bidIt) {
		UiHelper.dismissProgress();
		// The auction is reloaded whether or not the bid succeeded; only the toast depends on
		// bidIt.
		if (bidIt)
			UiHelper.showIconToast(this, "出价成功", R.drawable.alert_ch_icon_ok);
		loadData();
	}

	@Override
	protected void onDestroy() {
		// Stops the running countdown before the activity goes away.
		if (timeView != null)
			timeView.stop();
		super.onDestroy();
	}
}
