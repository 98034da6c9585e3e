/*
 * Robolectric tests for the stars hub's three list pages, a star's profile screen and the star
 * application form, run against StubBackend with a signed-in user. `page` opens the hub once per
 * test and returns the list of the tab it shows, which the tests read row by row through the
 * adapter and poll with `waitUntil` as data arrives. Follow and like toggles are checked through
 * the row's icon or the loaded item fields. The application test runs the form's checks one at a
 * time in the order the form applies them, filling one field per step.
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

import java.util.Calendar;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import mobi.torlevio.base.BaseListFragment;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UserStore;

/** Jobs 59-63: star ranking, all stars A-Z, my stars, a star's profile, applying to become a star. */
@RunWith(RobolectricTestRunner.class)
public class StarJobsTest {

	/**
	 * Opened lazily by `page` and reused by later calls within the same test. `applyToBecomeAStar`
	 * replaces it with the hub the form opens.
	 */
	private StarActivity stars;

	@Before
	public void setUp() throws Exception {
		StubBackend.fresh();
		// The user is stored through the application context, because no screen exists yet when
		// the test starts.
		StubBackend.signIn(RuntimeEnvironment.getApplication());
	}

	/** Job 59: the ranking shows every star by fans with the category tabs; a tab filters; follow a star. */
	@Test
	public void rankingByCategoryAndFollow() throws Exception {
		ListView list = page(0);
		waitUntil(() -> count(list) == 3);
		assertTrue(texts(row(list, 0)).contains("Chen Jing"));
		// Worked: a view count of 12345 shows as 12.3k; the assertion message names the raw count.
		assertTrue("12345 views", texts(row(list, 0)).contains("12.3k"));
		ViewGroup types = (ViewGroup) stars.findViewById(R.id.star_types);
		assertEquals("评论家", ((TextView) types.getChildAt(1)).getText().toString());
		// Tab 1 keeps only the critic category, leaving one star.
		types.getChildAt(1).performClick();
		waitUntil(() -> count(list) == 1);
		View lihua = row(list, 0);
		assertTrue(texts(lihua).contains("Li Hua"));
		lihua.findViewById(R.id.item_star_like).performClick();
		// Rows are rebuilt from the adapter on every poll, so the icon reflects the latest data,
		// not a stale view.
		waitUntil(() -> liked(row(list, 0)));
		ListView mine = page(2);
		// My stars had one entry before, as `myStarsAndStatus` shows, so following Li Hua raises
		// it to 2.
		waitUntil(() -> count(mine) == 2);
	}

	/** Job 60: all stars grouped under their letters; touching a letter of the index jumps to its group. */
	@Test
	public void allStarsByLetter() throws Exception {
		ListView list = page(1);
		waitUntil(() -> count(list) == 3);
		// A row shows its letter group before the name, so the third star begins with "X ".
		assertTrue(texts(row(list, 2)).startsWith("X ") && texts(row(list, 2)).contains("Xu Ping"));
		ViewGroup index = (ViewGroup) stars.findViewById(R.id.star_pys);
		assertEquals("L", ((TextView) index.getChildAt(1)).getText().toString());
		View letter = index.getChildAt(2);
		// A point one pixel inside the third letter's top-left corner falls within that letter,
		// whatever its size.
		float x = letter.getLeft() + 1, y = letter.getTop() + 1;
		index.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
		// Selection positions count headers, so jumping to the third letter selects item 2 plus
		// the header count.
		assertEquals(2 + list.getHeaderViewsCount(), list.getSelectedItemPosition());
		row(list, 0).findViewById(R.id.item_star_like).performClick();
		// The first star in this list is already followed, so the click unfollows.
		waitUntil(() -> !liked(row(list, 0)));
	}

	/** Job 61: my followed stars and my star status; unfollow one; the join button opens the application. */
	@Test
	public void myStarsAndStatus() throws Exception {
		ListView list = page(2);
		waitUntil(() -> count(list) == 1);
		// This hint is set only after the user's star status has loaded, hence the wait.
		waitUntil(() -> "您还不是达人,点击下方'成为达人'完成申请".equals(text(stars, R.id.star_user_list_hint)));
		row(list, 0).findViewById(R.id.item_star_like).performClick();
		waitUntil(() -> count(list) == 0);
		stars.findViewById(R.id.star_user_join).performClick();
		assertEquals(StarJoinActivity.class.getName(), shadowOf(stars).getNextStartedActivity().getComponent().getClassName());
	}

	/** Job 62: a star's profile from the ranking: fans, works; unfollow, unlike a liked work, share. */
	@Test
	public void starProfile() throws Exception {
		ListView list = page(0);
		waitUntil(() -> count(list) == 3);
		click(list, 0);
		StarDetailActivity star = (StarDetailActivity) start(shadowOf(stars).getNextStartedActivity());
		waitUntil(() -> star.items.size() == 2);
		assertEquals("Chen Jing", text(star, R.id.item_star_detail_name));
		// The follow count is 1 before the click and drops to 0 when the star is unfollowed.
		assertEquals("1", text(star, R.id.item_star_detail_like_count));
		star.findViewById(R.id.item_star_detail_like).performClick();
		waitUntil(() -> "0".equals(text(star, R.id.item_star_detail_like_count)));
		// The first work row is built at the header count, so the first item after any headers.
		View work = star.listView.getAdapter().getView(star.listView.getHeaderViewsCount(), null, star.listView);
		assertEquals(1, star.items.get(0).liked);
		work.findViewById(R.id.item_arts_like).performClick();
		waitUntil(() -> star.items.get(0).liked == 0);
		star.findViewById(R.id.item_star_detail_share).performClick();
		// Sharing has no platform in the test environment and shows a toast instead.
		assertEquals("分享平台在此不可用", toast());
	}

	/** Job 63: the application form's checks in order, the date not in the future, the region and category pickers; submit. */
	@Test
	public void applyToBecomeAStar() throws Exception {
		StarJoinActivity join = (StarJoinActivity) start(new Intent(RuntimeEnvironment.getApplication(), StarJoinActivity.class));
		View submit = join.findViewById(R.id.star_join_submit);
		submit.performClick();
		assertEquals("请填写真实姓名", toast());
		((EditText) join.findViewById(R.id.star_join_name)).setText("Wang Fang");
		submit.performClick();
		assertEquals("请填写身份认证说明", toast());
		((EditText) join.findViewById(R.id.star_join_shenfen)).setText("收藏家");
		submit.performClick();
		assertEquals("请选择出生日期", toast());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// A date one day ahead is refused, which checks that future birth dates are blocked.
		pickDate(join, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
		assertEquals("请选择正确的日期", toast());
		// DatePicker months are zero-based, so month 4 is shown as 05: "1990-05-06".
		pickDate(join, 1990, 4, 6);
		assertEquals("1990-05-06", text(join, R.id.star_join_birth));
		submit.performClick();
		assertEquals("请选择居住地", toast());
		join.findViewById(R.id.star_join_address).performClick();
		Intent pick = shadowOf(join).getNextStartedActivity();
		RegionActivity region = (RegionActivity) start(pick);
		for (String name : new String[] {"中国", "北京", "北京市", "东城区"}) {
			// Each level loads asynchronously. The wait is for the first row to start with the
			// next name, so the click picks it and moves one level deeper.
			waitUntil(() -> region.items.size() > 0 && texts(row(region.listView, 0)).startsWith(name));
			row(region.listView, 0).performClick();
		}
		// Picking the fourth level ends the picker. Its result is then passed back by hand,
		// because Robolectric does not deliver it.
		assertTrue(region.isFinishing());
		shadowOf(join).receiveResult(pick, Activity.RESULT_OK,
				shadowOf(region).getResultIntent());
		assertEquals("中国-北京-北京市-东城区", text(join, R.id.star_join_address));
		// a second pick with fewer levels drops the deeper ids it no longer names
		java.util.ArrayList<String> two = new java.util.ArrayList<>(
				shadowOf(region).getResultIntent().getStringArrayListExtra("selectData").subList(0, 2));
		// Keeps only the first two selected names, so the form must clear the deeper region ids
		// from the earlier pick.
		shadowOf(join).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectData", two));
		assertEquals("中国-北京", text(join, R.id.star_join_address));
		java.lang.reflect.Field deeper = StarJoinActivity.class.getDeclaredField("region3Id");
		deeper.setAccessible(true);
		// `region3Id` is private, so it is read by reflection; 0 means it was cleared.
		assertEquals(0L, deeper.getLong(join));
		submit.performClick();
		assertEquals("请选择达人分类", toast());
		join.findViewById(R.id.star_join_type).performClick();
		// The category list opens as a PopupWindow once its options have loaded.
		waitUntil(() -> popup() != null && popup().isShowing());
		ListView types = (ListView) popup().getContentView().findViewById(R.id.alert_items_list);
		types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
		assertEquals("评论家", text(join, R.id.star_join_type));
		submit.performClick();
		assertEquals("请填写个人介绍", toast());
		((EditText) join.findViewById(R.id.star_join_desc)).setText("I collect.");
		submit.performClick();
		// Success is shown after the server's reply, and the form then starts a new hub.
		waitUntil(() -> "提交申请成功".equals(toast()));
		Intent next = shadowOf(join).getNextStartedActivity();
		assertEquals(StarActivity.class.getName(), next.getComponent().getClassName());
		stars = (StarActivity) start(next);
		// Page 2 of the new hub shows the pending-review hint once the status reloads.
		page(2);
		waitUntil(() -> "达人申请审核中...".equals(text(stars, R.id.star_user_list_hint)));
	}

	/** Signed out, my stars asks for a sign-in and the join button refuses. */
	@Test
	public void signedOutMyStars() throws Exception {
		// Saving a null user signs out before the hub is opened.
		UserStore.saveUser(RuntimeEnvironment.getApplication(), null);
		page(2);
		// Read without a wait: the signed-out hint is set without a server call.
		assertEquals("请先登录", text(stars, R.id.star_user_list_hint));
		stars.findViewById(R.id.star_user_join).performClick();
		assertEquals("请先登录", toast());
	}

	/** Opens the stars hub as the home screen does (once) and shows the tab's page; returns its list. */
	private ListView page(int index) {
		if (stars == null) {
			stars = (StarActivity) open(Navigator::openStar);
		}
		// Tab 0 shows on opening, so only the other pages need a tab click.
		if (index > 0) {
			tab(stars, index);
		}
		int pager = R.id.star_pager;
		// The pager's fragments are looked up by the tag FragmentPagerAdapter gives them: the
		// pager id and page index. The page's fragment must already exist, or this is null and the
		// next line throws.
		BaseListFragment<?> fragment = (BaseListFragment<?>) stars.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pager + ":" + index);
		return fragment.listView;
	}

	private static void pickDate(StarJoinActivity join, int year, int month, int day) {
		join.findViewById(R.id.star_join_birth).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the callbacks that the positive button posts, so the date text or toast is in place
		// when the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	private static int count(ListView list) {
		// Counts only data rows by excluding header and footer views. Returns 0 while no adapter
		// is set, so `count` can be polled before the first load.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static boolean liked(View row) {
		android.widget.ImageView like = (android.widget.ImageView) row.findViewById(R.id.item_star_like);
		// A row counts as followed only when its icon was loaded from the pressed like drawable.
		return shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.like_press_icon;
	}
}
