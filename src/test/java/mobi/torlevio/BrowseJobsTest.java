/*
 * Robolectric tests for the browsing screens (search, categories, artworks, artists, likes, tags,
 * exhibitions, articles and made-to-order works), plus an ImageLoader test. Each screen is opened
 * by letting a Navigator call start an Intent from a blank host Activity, then starting that
 * Intent with Screens.start. The test waits for StubBackend replies, clicks rows or adapter-built
 * cells, and checks the next started Intent with next. Likes are checked twice, on the item's
 * liked flag and on the number of works StubBackend's usercollection endpoint reports.
 */
package mobi.torlevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import mobi.torlevio.base.RefreshWaterfallActivity;
import mobi.torlevio.model.Arts;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.view.SearchHistoryView;

/** Jobs 16-27: search, categories, artworks, artists, likes, tags, exhibitions, articles, made-to-order works. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

	/**
	 * Blank caller for every Navigator call and for signIn; the Intents it starts are read back
	 * from its shadow.
	 */
	private Activity from;

	@Before
	public void setUp() throws Exception {
		StubBackend.fresh();
		// setup() takes the host through create, start and resume before any screen is started
		// from it.
		from = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Starts the screen the Navigator call opens, with the Intent it builds. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(Consumer<Activity> navigate) {
		navigate.accept(from);
		// The cast to T follows the caller's variable type, so a screen of the wrong class fails
		// with ClassCastException at the assignment.
		return (T) Screens.start(shadowOf(from).getNextStartedActivity());
	}

	private static Intent next(Activity activity, Class<?> screen) {
		// Takes the next started Intent and asserts its target class, returning it for the
		// caller's extra checks.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The view of an artwork cell of a waterfall screen, as its adapter builds it. */
	private static View cell(RefreshWaterfallActivity<Arts> activity, int index, int id) {
		// The view is built fresh with a null convertView, so clicks reach the listeners the
		// adapter attaches in getView.
		return activity.adapter.getView(index, null, activity.listView).findViewById(id);
	}

	private static ImageSpan[] images(TextView text) {
		// Requires the text to be Spanned and returns every ImageSpan over its whole length.
		return ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class);
	}

	/** The tester's liked works as the stand-in now returns them. */
	private static int collectionSize() throws Exception {
		// Posts to usercollection with an empty body and counts the entries of its data array.
		return new JSONObject(StubBackend.post("usercollection", "")).getJSONArray("data").length();
	}

	@Test
	public void job16_searchArtsAndArtistsKeepsHistory() throws Exception {
		SearchActivity search = open(Navigator::openSearch);
		EditText input = search.findViewById(R.id.search_text);
		search.findViewById(R.id.search_start).performClick();
		// The condition is already true; the assertion after it checks that the empty keyword left
		// the list empty.
		StubBackend.waitUntil(() -> true);
		assertEquals("an empty keyword sends nothing", 0, search.items.size());

		input.setText("lin");
		search.findViewById(R.id.search_start).performClick();
		StubBackend.waitUntil(() -> search.items.size() == 2);
		assertEquals("River Morning", search.items.get(0).name);
		assertEquals(View.GONE, search.findViewById(R.id.search_history).getVisibility());
		// List position 1 is items index 0 (River Morning, id 1), because one position comes
		// before the items.
		search.listView.performItemClick(null, 1, 0);
		assertEquals(1L, next(search, ArtsDetailActivity.class).getLongExtra("id", 0));

		((RadioButton) ((RadioGroup) search.findViewById(R.id.search_type)).getChildAt(1)).setChecked(true);
		StubBackend.waitUntil(() -> search.items.size() == 1);
		assertEquals("Lin Shan", search.items.get(0).name);
		// a late reply for the arts tab leaves the artists shown
		search.search_artsSuccess(new mobi.zenbeno.onecode.json.JSONObject("{\"arts\":[{\"id\":1,\"name\":\"River Morning\"}]}"));
		assertEquals(1, search.items.size());
		assertEquals("Lin Shan", search.items.get(0).name);
		search.listView.performItemClick(null, 1, 0);
		assertEquals(1L, next(search, ArtistInfoActivity.class).getLongExtra("artist_id", 0));

		// The first back press only shows the history again, and the screen stays open.
		search.onBackPressed();
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_history).getVisibility());
		assertTrue("first back stays", !search.isFinishing());

		SearchActivity again = open(Navigator::openSearch);
		SearchHistoryView history = again.findViewById(R.id.search_history);
		// A new SearchActivity shows the saved keyword, so the history outlives the screen that
		// recorded it.
		assertEquals("the keyword and the clear row", 2, history.getAdapter().getCount());
		assertEquals("lin", history.getAdapter().getItem(0));
		// Tapping the saved keyword reruns the search and brings back both results.
		history.performItemClick(null, 0, 0);
		StubBackend.waitUntil(() -> again.items.size() == 2);
		history.performItemClick(null, 1, 0);
		assertEquals("the last row clears the history", 0, history.getAdapter().getCount());
	}

	@Test
	public void job17_categoriesOpenTheirArtworks() throws Exception {
		ArtsGroupActivity groups = open(Navigator::openArtsGroup);
		StubBackend.waitUntil(() -> groups.items.size() == 2);
		View row = groups.adapter.getView(0, null, groups.listView);
		assertEquals("国画", ((TextView) row.findViewById(R.id.item_art_group_name)).getText().toString());
		row.findViewById(R.id.item_art_group).performClick();
		assertEquals(1L, next(groups, ArtsActivity.class).getLongExtra("category", 0));
	}

	@Test
	public void job18_artworksFilteredByCategoryArtistAndPrice() throws Exception {
		// Only one artwork passes the filters this call passes.
		ArtsActivity arts = open(a -> Navigator.openArts(a, 1, 1, 0, 0, 1000, 3000));
		StubBackend.waitUntil(() -> arts.items.size() > 0);
		assertEquals(1, arts.items.size());
		assertEquals("River Morning", arts.items.get(0).getName());
		cell(arts, 0, R.id.item_arts).performClick();
		assertEquals(1L, next(arts, ArtsDetailActivity.class).getLongExtra("id", 0));
	}

	@Test
	public void job19_artistsOpenTheirProfile() throws Exception {
		ArtistsActivity artists = open(Navigator::openArtists);
		StubBackend.waitUntil(() -> artists.items.size() == 3);
		View row = artists.adapter.getView(1, null, artists.listView);
		// The artist's name and year are joined by a newline in one TextView.
		assertEquals("Wang Ming\n1975", ((TextView) row.findViewById(R.id.item_artist_name)).getText().toString());
		// Position 2 is the second artist, id 2, with the same one-position offset.
		artists.listView.performItemClick(null, 2, 0);
		assertEquals(2L, next(artists, ArtistInfoActivity.class).getLongExtra("artist_id", 0));
	}

	@Test
	public void job20_artistProfileLikeNeedsSignIn() throws Exception {
		ArtistInfoActivity artist = open(a -> Navigator.openArtistInfo(a, 1));
		StubBackend.waitUntil(() -> artist.items.size() == 2);
		assertEquals("Lin Shan\n1962-03-08",
				((TextView) artist.findViewById(R.id.item_artist_info_name)).getText().toString());
		assertEquals(View.VISIBLE, artist.findViewById(R.id.item_artist_info_share).getVisibility());

		// Signed out, the like cell only shows the sign-in toast.
		cell(artist, 1, R.id.item_arts_like).performClick();
		assertEquals("请先登录", Screens.toast());

		// Signing in during the test lets the same cell's next click reach the server.
		StubBackend.signIn(artist);
		cell(artist, 1, R.id.item_arts_like).performClick();
		StubBackend.waitUntil(() -> artist.items.get(1).liked == 1);
		// The tester's collection goes from 1 to 2 on the like and back to 1 on the unlike.
		assertEquals(2, collectionSize());
		cell(artist, 1, R.id.item_arts_like).performClick();
		StubBackend.waitUntil(() -> artist.items.get(1).liked == 0);
		assertEquals(1, collectionSize());
		cell(artist, 0, R.id.item_arts).performClick();
		assertEquals(1L, next(artist, ArtsDetailActivity.class).getLongExtra("id", 0));
	}

	@Test
	public void job21_likedCollectionRemovesAWork() throws Exception {
		// Artist id 0 loads the signed-in user's liked works. Signed out, the server refuses with
		// the sign-in message and no items load.
		ArtistInfoActivity signedOut = open(a -> Navigator.openArtistInfo(a, 0));
		StubBackend.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("the server's refusal", "请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(0, signedOut.items.size());

		StubBackend.signIn(from);
		ArtistInfoActivity mine = open(a -> Navigator.openArtistInfo(a, 0));
		StubBackend.waitUntil(() -> mine.items.size() == 1);
		assertEquals("tester", ((TextView) mine.findViewById(R.id.item_artist_info_name)).getText().toString());
		cell(mine, 0, R.id.item_arts_like).performClick();
		// In this view an unlike removes the work from the list as well as from the collection.
		StubBackend.waitUntil(() -> mine.items.isEmpty());
		assertEquals(0, collectionSize());
	}

	@Test
	public void job22_tagArtworksLikeAndUnlike() throws Exception {
		StubBackend.signIn(from);
		// The tag id is passed as a String here, unlike the long ids of the other screens.
		TagsActivity tags = open(a -> Navigator.openTags(a, "1"));
		StubBackend.waitUntil(() -> tags.items.size() == 3);
		assertEquals("山水", ((TextView) tags.findViewById(R.id.item_tags_name)).getText().toString());
		cell(tags, 1, R.id.item_arts_like).performClick();
		StubBackend.waitUntil(() -> tags.items.get(1).liked == 1);
		assertEquals(2, collectionSize());
		cell(tags, 1, R.id.item_arts_like).performClick();
		StubBackend.waitUntil(() -> tags.items.get(1).liked == 0);
		assertEquals(1, collectionSize());
	}

	@Test
	public void job23_exhibitionsOpenTheirWorks() throws Exception {
		ShowsActivity shows = open(Navigator::openShows);
		StubBackend.waitUntil(() -> shows.items.size() == 2);
		shows.listView.performItemClick(null, 1, 0);
		Intent intent = next(shows, ShowDetailsActivity.class);
		assertEquals(1L, intent.getLongExtra("id", 0));
		assertEquals("Ink Today", intent.getStringExtra("title"));
	}

	@Test
	public void job24_exhibitionWorksInSectionsAndShare() throws Exception {
		ShowDetailsActivity show = open(a -> Navigator.openShowDetails(a, 1, "Ink Today"));
		// The five items mix section names with works: items 0 and 3 are the sections Landscapes
		// and Flowers.
		StubBackend.waitUntil(() -> show.items.size() == 5);
		assertEquals("Landscapes", show.items.get(0).name);
		assertEquals("Flowers", show.items.get(3).name);
		show.findViewById(R.id.item_show_details_share).performClick();
		// Sharing shows only the unavailable-platform toast.
		assertEquals("分享平台在此不可用", ShadowToast.getTextOfLatestToast());
		cell(show, 4, R.id.item_arts).performClick();
		// Cell 4 opens the work with id 5, so ids are not positions.
		assertEquals(5L, next(show, ArtsDetailActivity.class).getLongExtra("id", 0));
	}

	@Test
	public void job25and26_articlesAndAnArticleWithItsImages() throws Exception {
		ArticlesActivity articles = open(Navigator::openArticles);
		StubBackend.waitUntil(() -> articles.items.size() == 2);
		articles.listView.performItemClick(null, 1, 0);
		Intent intent = next(articles, ArticleInfoActivity.class);

		// Built directly with the Intent so the test can read drawableCache on this instance.
		ArticleInfoActivity article = Robolectric.buildActivity(ArticleInfoActivity.class, intent).setup().get();
		assertEquals("How to hang ink paintings", ((TextView) article.findViewById(R.id.html_title)).getText().toString());
		TextView content = article.findViewById(R.id.web_view);
		// The single cached drawable must be the very instance the content's only ImageSpan shows.
		StubBackend.waitUntil(() -> article.drawableCache.size() == 1 && images(content).length == 1
				&& article.drawableCache.values().iterator().next() == images(content)[0].getDrawable());
		assertTrue(content.getText().toString().contains("Keep them out of direct sun."));
	}

	/** Images of every screen: a failed one leaves the others loading (a slow image asked for by two views). */
	@Test
	public void aFailedImageLeavesTheOthersLoading() throws Exception {
		// Real PNG bytes come from the server named by the torlevio.server system property.
		byte[] png = new java.net.URL(System.getProperty("torlevio.server") + "/img/star/101.png").openStream().readAllBytes();
		// The latch holds slow responses until released.
		java.util.concurrent.CountDownLatch release = new java.util.concurrent.CountDownLatch(1);
		com.sun.net.httpserver.HttpServer images = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		// A cached pool lets the 404 for missing.png answer while the slow requests wait on the
		// latch.
		images.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		images.createContext("/", exchange -> {
			// /slow.png waits up to 30 s, then sends the PNG with 200. Every other path gets 404
			// at once with no body (length -1).
			boolean slow = exchange.getRequestURI().getPath().equals("/slow.png");
			try {
				release.await(slow ? 30 : 0, java.util.concurrent.TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			exchange.sendResponseHeaders(slow ? 200 : 404, slow ? png.length : -1);
			exchange.getResponseBody().write(slow ? png : new byte[0]);
			exchange.close();
		});
		images.start();
		String base = "http://127.0.0.1:" + images.getAddress().getPort();
		java.util.List<String> loaded = new java.util.ArrayList<>(), failed = new java.util.ArrayList<>();
		mobi.zenbeno.onecode.net.ImageLoader loader = new mobi.zenbeno.onecode.net.ImageLoader(from);
		loader.setOnImageLoadListener(new mobi.zenbeno.onecode.net.ImageLoader.OnImageLoadListener() {
			public void onImageLoad(android.widget.ImageView view, android.graphics.Bitmap bmp, String url) {
				loaded.add(url);
			}

			public void onLoadError(String url) {
				failed.add(url);
			}
		});
		// The same slow URL is asked for by two views, and both must be reported loaded.
		loader.loadImage(base + "/slow.png", new android.widget.ImageView(from), true);
		loader.loadImage(base + "/slow.png", new android.widget.ImageView(from), true);
		loader.loadImage(base + "/missing.png", new android.widget.ImageView(from), true);
		// The missing image fails while both slow loads are still held, so the failure is seen
		// before any success.
		StubBackend.waitUntil(() -> failed.size() == 1);
		release.countDown();
		// After release, the two slow loads both complete, one callback per view.
		StubBackend.waitUntil(() -> loaded.size() == 2);
		// Stopped with no delay so the server does not outlive the test.
		images.stop(0);
	}

	@Test
	public void job27_madeToOrderArtworksOpenTheirDetail() throws Exception {
		DingZhiArtsActivity arts = open(Navigator::openDingZhiArts);
		// Row 2 (Night Market) opens id 4, not id 3.
		StubBackend.waitUntil(() -> arts.items.size() == 3);
		assertEquals("Night Market", arts.items.get(2).getName());
		cell(arts, 2, R.id.item_arts).performClick();
		assertEquals(4L, next(arts, ArtsDetailActivity.class).getLongExtra("id", 0));
	}
}
