/*
 * Drives the app's start and home screens under Robolectric against the StubBackend server, which
 * setUp restarts before every test. The helper home() builds MainActivity from an intent and idles
 * the main looper until its feed has items. The helper find() locates views that live in the list
 * header as well as in the layout. The helper opens() clicks a view and reads back the next
 * activity the shadow recorded. Most tests compare screen names as bare class names, and each
 * started intent is consumed when it is read.
 */
package mobi.torlevio;

import static mobi.torlevio.Screens.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.torlevio.model.Ads;
import mobi.torlevio.util.OptionsCache;
import mobi.torlevio.view.MainMenuBar;

/** Issue 7, jobs 1-6: start, the home screen and getting around, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/**
	 * Application context, reset in setUp before every test; the preferences and notification
	 * manager read by the tests come from it.
	 */
	private Context context;

	@Before
	public void setUp() throws Exception {
		// Restarts the server with its data file's contents, so changes one test makes to the
		// server's data do not reach the next.
		StubBackend.fresh();
		context = RuntimeEnvironment.getApplication();
	}

	/** The home screen as the splash opens it (Navigator.openMain's intent, plus any extras), once its feed is in. */
	private MainActivity home(Intent intent) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Replies arrive on the main looper, so waitUntil idles it repeatedly until the first page
		// has been added, failing after thirty seconds.
		StubBackend.waitUntil(() -> main.items.size() > 0);
		return main;
	}

	private MainActivity home() throws Exception {
		return home(new Intent(context, MainActivity.class));
	}

	/** A view of the screen, the list's header included. */
	private static View find(MainActivity main, int id) {
		View view = main.findViewById(id);
		// Header views are not children of the activity layout, so each adapter header is searched
		// in turn until the id turns up; the result is null if neither holds it.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) main.listView.getAdapter();
		for (int i = 0; view == null && i < adapter.getHeadersCount(); i++) {
			view = adapter.getView(i, null, main.listView).findViewById(id);
		}
		return view;
	}

	/** Clicks the view and returns the class name of the screen it started, or null. */
	private static String opens(Activity activity, View view) {
		view.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		// The short class name of a component in the app's package starts with a dot, e.g.
		// ".MainActivity"; removing the dots leaves "MainActivity". getNextStartedActivity also
		// takes the intent off the queue, so each start is checked once.
		return next == null ? null : next.getComponent().getShortClassName().replace(".", "");
	}

	@Test
	public void launcherPlaysTheSplashAndHandsTheDeepLinkToHome() throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mobiartapp://x?schemeName=pmdetails&schemeId=1"));
		AppStartActivity splash = Robolectric.buildActivity(AppStartActivity.class, link).setup().get();
		// Idling 2400 ms starts nothing, and 600 ms more does start the next screen, so the splash
		// hands over after more than 2400 ms and at most 3000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600 * 4));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The deep link's query parameters schemeName and schemeId arrive on the home intent as
		// string extras.
		assertEquals("pmdetails", next.getStringExtra("schemeName"));
		assertEquals("1", next.getStringExtra("schemeId"));
		assertTrue(splash.isFinishing());
		// requestOptions filled the checkout options
		StubBackend.waitUntil(() -> OptionsCache.getInstance().getShippings(context).size() > 0);
		assertEquals("顺丰快递", OptionsCache.getInstance().getShippings(context).get(0).shipping_name);

		// a tap on the splash skips to the home screen at once
		Intent launch = context.getPackageManager().getLaunchIntentForPackage("mobi.torlevio");
		AppStartActivity second = Robolectric.buildActivity(AppStartActivity.class, launch).setup().get();
		assertEquals("MainActivity", opens(second, second.findViewById(R.id.app_start_image)));
		assertTrue(second.isFinishing());
	}

	@Test
	public void homeFeedShowsTheHeaderAndPages() throws Exception {
		MainActivity main = home();
		// With the default page size the server's feed comes back as six items in one page.
		assertEquals(6, main.items.size());
		TextView auction = (TextView) find(main, R.id.apphome_head_auction_name);
		assertEquals(View.VISIBLE, auction.getVisibility());
		assertFalse(auction.getText().toString().isEmpty());
		assertFalse(((TextView) find(main, R.id.apphome_head_article)).getText().toString().isEmpty());
		assertEquals(3, ((ViewGroup) find(main, R.id.apphome_head_artist_show)).getChildCount());
		assertEquals(View.VISIBLE, find(main, R.id.apphome_head_login).getVisibility());
		// The home screen also stores a non-empty ORDER_SPACE_LIST preference from a reply;
		// waiting for it keeps that reply from landing during the paging steps.
		StubBackend.waitUntil(() -> context.getSharedPreferences("ORDER_SPACE", 0).getString("ORDER_SPACE_LIST", "").length() > 0);

		// pull down reloads page 1, pull up appends the next page, then there is no more
		main.pageSize = 4;
		main.onRefresh();
		StubBackend.waitUntil(() -> main.items.size() == 4);
		main.onLoadMore();
		StubBackend.waitUntil(() -> main.items.size() == 6);
		assertFalse(main.hasMore);
		// Once hasMore is false, load more only shows the toast checked below.
		main.onLoadMore();
		assertEquals("已无更多", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void headerPartsAndArtworksOpenTheirScreens() throws Exception {
		MainActivity main = home();
		// ids and screens are paired by index; both arrays must keep the same order and length.
		int[] ids = { R.id.apphome_head_search, R.id.apphome_head_login, R.id.main_head_aution, R.id.main_head_cloud,
				R.id.main_head_star, R.id.main_head_arts, R.id.apphome_head_good_arts, R.id.apphome_head_auction_name,
				R.id.apphome_head_article, R.id.apphome_head_artist };
		String[] screens = { "SearchActivity", "LoginActivity", "EventsActivity", "DingZhiArtsActivity", "StarActivity",
				"ArtsGroupActivity", "ArtsGroupActivity", "EventInfoActivity", "ArticlesActivity", "ArtistsActivity" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(screens[i], opens(main, find(main, ids[i])));
		}
		View artist = ((ViewGroup) find(main, R.id.apphome_head_artist_show)).getChildAt(0);
		assertEquals("ArtistInfoActivity", opens(main, artist.findViewById(R.id.item_artist_apphome_image)));
		// Cell 0 of the list adapter, built without a convertView, holds the first artwork.
		View cell = main.adapter.getView(0, null, main.listView);
		assertEquals("ArtsDetailActivity", opens(main, cell.findViewById(R.id.item_arts)));
	}

	@Test
	public void deepLinksAndAdsOpenTheirScreens() throws Exception {
		String[][] links = { { "workdetailsbuy", "ArtsDetailActivity" }, { "workdetailsqg", "ArtsDetailActivity" },
				{ "pmdetails", "AuctionDetailActivity" }, { "recharge", "LoginActivity" } };
		for (String[] link : links) {
			Intent intent = new Intent(context, MainActivity.class).putExtra("schemeName", link[0]).putExtra("schemeId", "1");
			MainActivity main = home(intent);
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(link[1], next.getComponent().getShortClassName().replace(".", ""));
			// Links with schemeId 1 pass id 1 on; recharge opens login while signed out and
			// carries no id, so the default 0 is read.
			assertEquals(link[0].equals("recharge") ? 0 : 1, next.getLongExtra("id", 0));
		}

		MainActivity main = home();
		ViewPager pager = null;
		ViewGroup ads = (ViewGroup) find(main, R.id.apphome_head_ads);
		// The pager is one of several children of the ads header, so children are scanned by index
		// until one is a ViewPager.
		for (int i = 0; pager == null; i++) {
			pager = ads.getChildAt(i) instanceof ViewPager ? (ViewPager) ads.getChildAt(i) : null;
		}
		// Ad 0 opens an artwork and ad 1 opens login while signed out; ad 2 holds a web address.
		assertEquals("ArtsDetailActivity", opens(main, (View) pager.getAdapter().instantiateItem(pager, 0)));
		assertEquals("LoginActivity", opens(main, (View) pager.getAdapter().instantiateItem(pager, 1)));
		// an http ad opens its page
		((View) pager.getAdapter().instantiateItem(pager, 2)).performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.artspace.example/spring.html", page.getDataString());
		// and so does an https one
		View secure = (View) pager.getAdapter().instantiateItem(pager, 2);
		((Ads) secure.getTag()).url = "https://www.artspace.example/spring.html";
		secure.performClick();
		assertEquals("https://www.artspace.example/spring.html", shadowOf(main).getNextStartedActivity().getDataString());
		StubBackend.signIn(main);
		// After signing in, the same ad 1 opens the payment screen instead of login.
		assertEquals("PayMoneyActivity", opens(main, (View) pager.getAdapter().instantiateItem(pager, 1)));
	}

	@Test
	public void pushNotificationOpensTheEventOrTheLot() throws Exception {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String[] screens = { "EventInfoActivity", "AuctionDetailActivity" };
		Notification[] shown = new Notification[2];
		// two pushes in a row: the second one leaves the first one's tap working
		for (int type = 1; type <= 2; type++) {
			// The receiver reads the payload bytes as JSON; type 1 names an event and type 2 a
			// lot, and each notification is posted under its type as id.
			String payload = "{\"type\":" + type + ",\"id\":\"1\",\"title\":\"Spring Auction\",\"msg\":\"Bidding is open\"}";
			context.sendBroadcast(new Intent(context, TorlevioPushReceiver.class).putExtra("action", 10001)
					.putExtra("payload", payload.getBytes()).putExtra("taskid", "t").putExtra("messageid", "m"));
			shadowOf(Looper.getMainLooper()).idle();
			shown[type - 1] = shadowOf(nm).getNotification(type);
			assertEquals("Spring Auction", shown[type - 1].extras.getString(Notification.EXTRA_TITLE));
			assertEquals("Bidding is open", shown[type - 1].extras.getString(Notification.EXTRA_TEXT));
		}
		for (int type = 1; type <= 2; type++) {
			// Sending the notification's intent starts the home screen, which then routes to the
			// event or lot with id 1.
			shown[type - 1].contentIntent.send();
			MainActivity main = home(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[type - 1], next.getComponent().getShortClassName().replace(".", ""));
			assertEquals(1, next.getLongExtra("id", 0));
			// Opening from a notification leaves none showing, so after the first tap both
			// notifications are gone.
			assertEquals(0, shadowOf(nm).size());
		}
	}

	@Test
	public void backOnHomeAsksBeforeLeaving() throws Exception {
		MainActivity main = home();
		main.onBackPressed();
		// The exit confirmation is a dialog whose message, confirm and cancel views carry the
		// texts checked below.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定退出程序？", ((TextView) dialog.findViewById(R.id.alert_club_msg)).getText().toString());
		assertEquals("确定", ((TextView) dialog.findViewById(R.id.alert_club_ok)).getText().toString());
		TextView cancel = (TextView) dialog.findViewById(R.id.alert_club_close);
		assertEquals("取消", cancel.getText().toString());
		// Cancel only closes the dialog; the activity is not finished.
		cancel.performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void menuBarAndHomeMenuOpenTheirScreens() throws Exception {
		MainActivity main = home();
		assertEquals("SearchActivity", opens(main, main.findViewById(R.id.main_menu_search)));
		assertEquals("StarActivity", opens(main, main.findViewById(R.id.main_menu_like)));
		assertEquals("LoginActivity", opens(main, main.findViewById(R.id.main_menu_login)));
		// The menu bar's back tab raises the same exit dialog; it is dismissed so later steps
		// start without it.
		main.findViewById(R.id.main_menu_back).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		// on the home screen the home tab shows the home menu; its entries open their lists
		int[] entries = { R.id.home_meun_auction, R.id.home_meun_arts, R.id.home_meun_artist, R.id.home_meun_event };
		String[] screens = { "EventsActivity", "ArtsGroupActivity", "ArtistsActivity", "ShowsActivity" };
		Intent shows = null;
		for (int i = 0; i < entries.length; i++) {
			// Each entry click closes the popup, so the home tab is clicked again on every pass to
			// reopen it.
			main.findViewById(R.id.main_menu_home).performClick();
			PopupWindow menu = popup();
			assertTrue(menu.isShowing());
			View entry = menu.getContentView().findViewById(entries[i]);
			entry.performClick();
			assertFalse(menu.isShowing());
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i], next.getComponent().getShortClassName().replace(".", ""));
			// Keeps the last started intent, which opens the shows list checked after the loop.
			shows = next;
		}
		ShowsActivity list = Robolectric.buildActivity(ShowsActivity.class, shows).setup().get();
		StubBackend.waitUntil(() -> list.items.size() == 2);

		// the search screen carries the bar too: its own tab opens nothing, the stars tab opens the stars
		Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// On the search screen, clicking its own search tab starts nothing, so opens() returns
		// null.
		assertNull(opens(search, search.findViewById(R.id.main_menu_search)));
		assertEquals("StarActivity", opens(search, search.findViewById(R.id.main_menu_like)));

		// signed in, "me" opens the user centre, whose home tab opens the home screen
		StubBackend.signIn(main);
		((MainMenuBar) main.findViewById(R.id.main_menu)).refreshLogin();
		main.findViewById(R.id.main_menu_me).performClick();
		// The user centre is built from the intent that "me" started, so it runs with the same
		// extras the app passes.
		Activity user = Robolectric.buildActivity(UserActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("MainActivity", opens(user, user.findViewById(R.id.main_menu_home)));
	}
}
