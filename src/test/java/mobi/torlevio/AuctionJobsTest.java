/*
 * Robolectric tests that drive the auction screens against StubBackend. Each test opens a screen
 * through Navigator or an Intent and waits with waitUntil for the asynchronous replies. It then
 * clicks views and checks shown texts, toasts, started Intents and the screen's items list. The
 * Screens helpers do the view work, while the two private helpers at the end read the lot detail's
 * content area and the bid popup's price.
 */
package mobi.torlevio;

import static mobi.torlevio.Screens.click;
import static mobi.torlevio.Screens.open;
import static mobi.torlevio.Screens.popup;
import static mobi.torlevio.Screens.row;
import static mobi.torlevio.Screens.start;
import static mobi.torlevio.Screens.tab;
import static mobi.torlevio.Screens.text;
import static mobi.torlevio.Screens.texts;
import static mobi.torlevio.Screens.toast;
import static mobi.torlevio.StubBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mobi.torlevio.model.User;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UserStore;

/** Jobs 34-39: auction events, an event's lots, a lot, bidding, bid history, my auctions. */
@RunWith(RobolectricTestRunner.class)
public class AuctionJobsTest {

	/**
	 * Runs before every test: StubBackend.fresh, then signIn with the application. Each test
	 * therefore starts signed in unless it overwrites the user, as winnerBuysWonLot (a VIP user)
	 * and signedOutRowsAskForSignIn (null) do.
	 */
	@Before
	public void setUp() throws Exception {
		StubBackend.fresh();
		StubBackend.signIn(RuntimeEnvironment.getApplication());
	}

	/** Job 34: the events list shows both events; a tap opens the first one's lots. */
	@Test
	public void eventsListOpensAnEvent() throws Exception {
		EventsActivity events = (EventsActivity) open(Navigator::openEvents);
		// The list fills asynchronously, so the test waits for both events before clicking.
		waitUntil(() -> events.items.size() == 2);
		click(events.listView, 0);
		Intent next = shadowOf(events).getNextStartedActivity();
		assertEquals(EventInfoActivity.class.getName(), next.getComponent().getClassName());
		// The default of 0 makes a missing id extra fail, which ties the first row to the event
		// with id 1.
		assertEquals(1, next.getLongExtra("id", 0));
	}

	/** Job 35: an event's lots with the countdown and total; watch, then bid on a lot through the popup. */
	@Test
	public void eventLotsWatchAndBid() throws Exception {
		EventInfoActivity info = (EventInfoActivity) open(a -> Navigator.openEventInfo(a, 1));
		waitUntil(() -> info.items.size() == 2);
		assertEquals("Spring Auction", text(info, R.id.event_info_name));
		assertEquals("￥1000.00", text(info, R.id.event_info_money));
		// The countdown fields change over time, so the test waits for the days field to read 01
		// before it checks hours.
		waitUntil(() -> "01".equals(text(info, R.id.event_info_time_d)));
		assertEquals("23", text(info, R.id.event_info_time_h));
		View lot = row(info.listView, 0);
		assertTrue(texts(lot).contains("Plum Blossom") && texts(lot).contains("￥1000.0") && texts(lot).contains("出价"));
		lot.findViewById(R.id.item_event_info_like).performClick();
		// watching only becomes 1 once the server's reply has been applied to the item.
		waitUntil(() -> info.items.get(0).watching == 1);
		row(info.listView, 0).findViewById(R.id.item_event_info_bid).performClick();
		// The popup opens one step above the current price: 1000 + 100 = 1100, the same 100 the
		// detail screen shows as 加价幅度.
		assertEquals("￥1100", popupText());
		popup().getContentView().findViewById(R.id.bid_submit).performClick();
		// bid_price changes only after the server accepts the bid.
		waitUntil(() -> info.items.get(0).bid_price == 1100);
		assertEquals("出价成功", toast());
	}

	/** Job 37: the popup's steps and floor; a bid the server refuses shows the server's error. */
	@Test
	public void bidPopupStepsAndRefusedBid() throws Exception {
		EventInfoActivity info = (EventInfoActivity) open(a -> Navigator.openEventInfo(a, 1));
		waitUntil(() -> info.items.size() == 2);
		row(info.listView, 0).findViewById(R.id.item_event_info_bid).performClick();
		View pop = popup().getContentView();
		// One add raises 1100 to 1200.
		pop.findViewById(R.id.bid_add).performClick();
		assertEquals("￥1200", popupText());
		// Twenty presses at 100 each would go from 1200 to -800, so the expected ￥100 shows that
		// the popup stops at one step.
		for (int i = 0; i < 20; i++) {
			pop.findViewById(R.id.bid_minus).performClick();
		}
		assertEquals("￥100", popupText());
		pop.findViewById(R.id.bid_submit).performClick();
		// The server rejects 100 as below the 1100 minimum, and the toast carries its message
		// asynchronously.
		waitUntil(() -> "出价不能低于1100".equals(toast()));
		// The refused bid leaves the price at 1000, and the delta of 0 requires an exact match.
		assertEquals(1000, info.items.get(0).bid_price, 0);
	}

	/** Job 36: a lot's detail: prices, last bidder, countdown; like it, bid, and open its bid history (job 38). */
	@Test
	public void auctionLotLikeBidAndHistory() throws Exception {
		AuctionDetailActivity lot = (AuctionDetailActivity) open(a -> Navigator.openAuctionDetail(a, 1));
		// The detail is treated as loaded once the last bidder's name appears in the content area.
		waitUntil(() -> texts(content(lot)).contains("collector"));
		String shown = texts(content(lot));
		assertTrue(shown, shown.contains("当前价格") && shown.contains("￥1000.0") && shown.contains("加价幅度") && shown.contains("￥100")
				&& shown.contains("距结束"));
		assertEquals("点击刷新", text(lot, R.id.arts_info_refresh));
		lot.findViewById(R.id.arts_info_like).performClick();
		// The like button has no text, so the test checks the resource its drawable was created
		// from, after the server reply swaps it.
		waitUntil(() -> shadowOf(((android.widget.ImageButton) lot.findViewById(R.id.arts_info_like)).getDrawable())
				.getCreatedFromResId() == R.drawable.like_press_icon);
		assertEquals("出价", text(lot, R.id.arts_info_action_bt));
		lot.findViewById(R.id.arts_info_action_bt).performClick();
		popup().getContentView().findViewById(R.id.bid_submit).performClick();
		// After the bid, tester replaces collector as the last bidder and the price reads ￥1100.0.
		waitUntil(() -> texts(content(lot)).contains("tester"));
		assertTrue(texts(content(lot)).contains("￥1100.0"));
		content(lot).findViewById(R.id.auction_detail_last_bid).performClick();
		// The history screen is started from the Intent the lot's last-bid row fired. The rows are
		// newest first: tester's 1100 in row 0, collector in row 1.
		BidUserActivity history = (BidUserActivity) start(shadowOf(lot).getNextStartedActivity());
		waitUntil(() -> history.items.size() == 2);
		String first = texts(row(history.listView, 0));
		assertTrue(first, first.contains("tester") && first.contains("￥1100"));
		assertTrue(texts(row(history.listView, 1)).contains("collector"));
	}

	/** Job 36, flow 2: the winner of an ended lot opens its checkout; the price adds the commission at the VIP rate, once. */
	@Test
	public void winnerBuysWonLot() throws Exception {
		// The user is built from JSON with yongjin_discount 50, and saving it replaces the user
		// that setUp signed in.
		User vip = new User("{\"user_id\":1,\"user_name\":\"tester\",\"yongjin_discount\":50}");
		UserStore.saveUser(RuntimeEnvironment.getApplication(), vip);
		AuctionDetailActivity lot = (AuctionDetailActivity) open(a -> Navigator.openAuctionDetail(a, 3));
		// The action button switches to 购买 only after lot 3 has loaded for this user.
		waitUntil(() -> "购买".equals(text(lot, R.id.arts_info_action_bt)));
		lot.findViewById(R.id.arts_info_action_bt).performClick();
		Intent order = shadowOf(lot).getNextStartedActivity();
		assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(2, order.getIntExtra("flow_type", 0));
		assertEquals(3, order.getLongExtra("act_id", 0));
		// 550 + 10% commission at half rate (VIP): 550 + 27
		assertEquals(577, order.getDoubleExtra("price", 0), 0);
		// The order screen shows the price it received in the Intent, with one decimal.
		assertEquals("￥577.0", text(start(order), R.id.create_order_good_price));
	}

	/** Job 39: my auctions: tabs bid / deal / watch; bid on a watched lot, then unwatch it. */
	@Test
	public void myAuctionsTabsBidAndUnwatch() throws Exception {
		// Started straight from an Intent rather than through Navigator.
		UserEventActivity mine = (UserEventActivity) start(new Intent(RuntimeEnvironment.getApplication(), UserEventActivity.class));
		waitUntil(() -> mine.items.size() == 1);
		assertTrue(texts(row(mine.listView, 0)).contains("Two Birds") && texts(row(mine.listView, 0)).contains("购买"));
		// Tab 1 is the deal list and tab 2 is the watch list, and each switch reloads items.
		tab(mine, 1);
		waitUntil(() -> mine.items.size() == 1 && mine.items.get(0).act_id == 3);
		tab(mine, 2);
		waitUntil(() -> mine.items.size() == 1 && mine.items.get(0).act_id == 2);
		row(mine.listView, 0).findViewById(R.id.item_event_info_bid).performClick();
		assertEquals("￥850", popupText());
		popup().getContentView().findViewById(R.id.bid_submit).performClick();
		waitUntil(() -> mine.items.size() == 1 && mine.items.get(0).last_bid_price == 850);
		row(mine.listView, 0).findViewById(R.id.item_event_info_like).performClick();
		// Unwatching from the watch tab removes the row, so the list empties.
		waitUntil(() -> mine.items.isEmpty());
		tab(mine, 0);
		// Back on the bid tab there are two rows: the earlier bid plus the bid on lot 2 just
		// placed.
		waitUntil(() -> mine.items.size() == 2);
	}

	/** Signed out, the lot rows' watch and bid buttons ask for a sign-in. */
	@Test
	public void signedOutRowsAskForSignIn() throws Exception {
		// Saving a null user signs the app out for this test.
		UserStore.saveUser(RuntimeEnvironment.getApplication(), null);
		EventInfoActivity info = (EventInfoActivity) open(a -> Navigator.openEventInfo(a, 1));
		waitUntil(() -> info.items.size() == 2);
		row(info.listView, 0).findViewById(R.id.item_event_info_like).performClick();
		assertEquals("请先登录", toast());
		// Reset clears the last toast, so the second assertion cannot pass on the first toast.
		ShadowToast.reset();
		row(info.listView, 0).findViewById(R.id.item_event_info_bid).performClick();
		assertEquals("请先登录", toast());
		// The refused watch leaves the item's watching flag at 0.
		assertEquals(0, info.items.get(0).watching);
	}

	/**
	 * Limits text searches to the lot detail's content area, where prices, bidders and the
	 * last-bid row live.
	 */
	private static View content(Activity activity) {
		return activity.findViewById(R.id.arts_info_content);
	}

	/**
	 * Reads the price label of the bid popup that is currently showing.
	 */
	private static String popupText() {
		return ((TextView) popup().getContentView().findViewById(R.id.bid_price)).getText().toString();
	}
}
