/*
 * Exercises an artwork's detail screen and the flows it launches, under Robolectric against
 * StubBackend. The detail helper builds ArtsDetailActivity with an id extra and waits until its
 * content layout fills. The logIn helper goes through LoginActivity, so the stored user carries
 * the discount the buy price depends on. Each test resets the backend first. Actions that start
 * screens are checked through the next started intent, popups and dialogs through Screens.popup
 * and ShadowDialog, and messages through ShadowToast; backend-driven changes are awaited with
 * waitUntil before asserting.
 */
package mobi.torlevio;

import static mobi.torlevio.Screens.popup;
import static mobi.torlevio.Screens.start;
import static mobi.torlevio.Screens.text;
import static mobi.torlevio.Screens.texts;
import static mobi.torlevio.StubBackend.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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

import mobi.torlevio.util.OptionsCache;
import mobi.torlevio.util.UserStore;
import mobi.torlevio.view.DoubleTextView;
import mobi.torlevio.view.StickerView;
import uk.co.senab.photoview.PhotoView;

/** Jobs 28-33: an artwork's detail, buying it, a custom print, a purchase enquiry, the wall view, sharing. */
@RunWith(RobolectricTestRunner.class)
public class ArtworkJobsTest {

	/**
	 * The toast text shown by both share entry points; job32 and job33 compare against it.
	 */
	private static final String NOT_HERE = "分享平台在此不可用";

	@Before
	public void setUp() throws Exception {
		// Resetting the backend keeps likes, orders and stored backgrounds from one test out of
		// the next.
		StubBackend.fresh();
	}

	/** Opens an artwork's detail as Navigator.openArtsDetail does and waits for its reply. */
	private ArtsDetailActivity detail(long id) throws Exception {
		// The activity is built directly with the same id extra the navigator would put, skipping
		// the navigation itself.
		ArtsDetailActivity a = Robolectric.buildActivity(ArtsDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ArtsDetailActivity.class).putExtra("id", id)).setup().get();
		// The content layout gains children only once the detail reply arrives, so a returned
		// activity has its fields filled.
		StubBackend.waitUntil(() -> a.contentLayout.getChildCount() > 0);
		return a;
	}

	/** Signs in through the login screen, which stores the server's user with its discount. */
	private void logIn() throws Exception {
		// The real login form is used because the user stored from its reply carries the discount.
		// job29's checkout price of 1800, against the listed 2000, depends on that discount.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_uname)).setText("tester");
		((EditText) login.findViewById(R.id.login_pwd)).setText("123456");
		login.findViewById(R.id.login_submit).performClick();
		// Login is asynchronous; the stored user appears only after the backend replies.
		StubBackend.waitUntil(() -> UserStore.getUser(login) != null);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Returns the intent the click started, or null when the click only showed a toast or a
	 * dialog, which several tests assert.
	 */
	private static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/** The view under root that shows exactly this text. */
	private static View child(View root, String text) {
		View v = find(root, text);
		assertNotNull("no view shows " + text, v);
		return v;
	}

	/**
	 * Depth-first search in child order for the first TextView whose whole text equals the target;
	 * buttons match too, as they extend TextView.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// Putting instanceof in the loop condition makes leaf views skip the loop.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void job28_detailShowsTheArtworkOpensTagsLikesAndZooms() throws Exception {
		// A signed-in user makes the buy, custom and like buttons act; the detail still shows the
		// listed price of 2000.
		StubBackend.signIn(RuntimeEnvironment.getApplication());
		ArtsDetailActivity a = detail(1);
		assertEquals("River Morning,2008", text(a, R.id.arts_detail_name));
		assertEquals("纸本水墨,68×45㎝", text(a, R.id.arts_detail_type));
		assertEquals("￥2000.0", text(a, R.id.arts_detail_price));
		assertEquals("AS0001", text(a, R.id.arts_detail_sn));
		assertEquals("Lin Shan", text(a, R.id.arts_info_artist_name));
		ViewGroup rows = (ViewGroup) a.findViewById(R.id.arts_detail_tags);
		// Two tag rows are expected, each a label joined to its value.
		assertEquals(2, rows.getChildCount());
		child(rows, "商家：艺术家本人");
		child(rows, "签名：右下签名");
		assertEquals("购买", text(a, R.id.arts_info_action_bt));
		assertEquals(View.VISIBLE, a.findViewById(R.id.arts_info_action_custom).getVisibility());

		// Tapping a type tag opens TagsActivity with that tag's id as a string extra.
		child(a.findViewById(R.id.arts_detail_typetags), "山水").performClick();
		Intent tag = shadowOf(a).getNextStartedActivity();
		assertEquals(TagsActivity.class.getName(), tag.getComponent().getClassName());
		assertEquals("1", tag.getStringExtra("tag_id"));

		// liked already: the heart unlikes, then likes again
		ImageView heart = (ImageView) a.findViewById(R.id.arts_info_like);
		// getCreatedFromResId tells which drawable the heart shows; the pressed one means the
		// user's like is recorded.
		assertEquals(R.drawable.like_press_icon, shadowOf(heart.getDrawable()).getCreatedFromResId());
		heart.performClick();
		// The icon flips only after the backend accepts the unlike.
		StubBackend.waitUntil(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.like_defult_icon);
		// A second detail instance, loaded from the backend, reports zero likes, so the unlike was
		// stored and not only drawn.
		assertEquals("0", text(detail(1), R.id.arts_info_likeCount));
		heart.performClick();
		StubBackend.waitUntil(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.like_press_icon);

		// Tapping the image opens a zoom popup holding a PhotoView, and tapping the photo closes
		// it again.
		a.findViewById(R.id.arts_info_image).performClick();
		PopupWindow zoom = popup();
		assertTrue(zoom.isShowing());
		assertTrue(zoom.getContentView() instanceof PhotoView);
		zoom.getContentView().performClick();
		assertFalse(zoom.isShowing());
	}

	@Test
	public void detailActionsNeedASignedInUser() throws Exception {
		ArtsDetailActivity a = detail(1);
		// Without a user, each of buy, custom and like must start nothing and show an icon toast
		// asking to log in.
		for (int id : new int[] { R.id.arts_info_action_bt, R.id.arts_info_action_custom, R.id.arts_info_like }) {
			// Resetting here ensures the latest toast belongs to this click.
			ShadowToast.reset();
			assertNull(click(a, id));
			// an icon toast: its text is in its view
			View toast = ShadowToast.getLatestToast().getView();
			assertEquals("请先登录", ((TextView) toast.findViewById(R.id.toast_msg)).getText().toString());
		}
	}

	@Test
	public void job29_buyOpensCheckoutAtTheUsersDiscountAndAPaidOrderAsksFirst() throws Exception {
		logIn();
		// Buying passes the goods id, flow type 0 and the discounted price: the listed 2000
		// becomes 1800.
		Intent order = click(detail(1), R.id.arts_info_action_bt);
		assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(1L, order.getLongExtra("goods_id", 0));
		assertEquals(1800.0, order.getDoubleExtra("price", 0), 0.001);
		assertEquals(0, order.getIntExtra("flow_type", -1));

		// a paid order of this one-off work exists: the buy button asks before going on
		post("addOrder", "goods_id=1&address_id=1&shipping_id=1&pack_id=1&pay_id=3&pay_code=balance&flow_type=0");
		post("torlevioPay", "order_id=1&channel=yepay");
		ArtsDetailActivity a = detail(1);
		// Now the click starts nothing and shows a confirm dialog; only its confirm button goes on
		// to checkout, at the same discounted price.
		assertNull(click(a, R.id.arts_info_action_bt));
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		child(confirm.getWindow().getDecorView(), "确定").performClick();
		order = shadowOf(a).getNextStartedActivity();
		assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(1800.0, order.getDoubleExtra("price", 0), 0.001);
	}

	@Test
	public void job30_customPrintWithTheStoredSpecsGoesToCheckout() throws Exception {
		StubBackend.signIn(RuntimeEnvironment.getApplication());
		// the splash fetches the checkout options, the home screen the print specs
		Activity home = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		// Waits for the payment options the checkout screen needs later in this test.
		StubBackend.waitUntil(() -> OptionsCache.getInstance().getPayments(home).size() > 0);
		Robolectric.buildActivity(MainActivity.class).setup();
		// The print specs are stored in shared preferences under this key; the custom popup's
		// sizes and styles come from them.
		StubBackend.waitUntil(() -> home.getSharedPreferences("ORDER_SPACE", 0).contains("ORDER_SPACE_LIST"));
		ArtsDetailActivity a = detail(1);
		a.findViewById(R.id.arts_info_action_custom).performClick();
		View pop = popup().getContentView();
		ViewGroup sizes = (ViewGroup) pop.findViewById(R.id.order_custom_size_layout);
		// Three preset sizes come from the stored specs.
		assertEquals(3, sizes.getChildCount());
		// first preset size (the largest) and the unframed style are preselected
		assertEquals("￥600.0", ((TextView) pop.findViewById(R.id.order_custom_price)).getText().toString());

		// This option enables the custom width and height fields used below.
		pop.findViewById(R.id.order_custom_size_edit).performClick();
		EditText width = (EditText) pop.findViewById(R.id.order_custom_size_edit_c);
		EditText height = (EditText) pop.findViewById(R.id.order_custom_size_edit_k);
		width.setText("30");
		// With only the width filled, the size is rejected and no checkout starts.
		pop.findViewById(R.id.order_custom_submit).performClick();
		assertEquals("请输入合适的定制尺寸", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		height.setText("200");
		// Typing 200 leaves 150 in the field, so the height is capped at 150 as it is entered.
		assertEquals("150", height.getText().toString());
		// the smallest size that holds 30×20 (小, ￥200) plus the gold frame
		height.setText("20");
		// Entered 30×20 falls to the smallest preset that holds it, priced 200. Adding the gold
		// frame brings the price to 350, so the frame adds 150.
		child(pop.findViewById(R.id.order_custom_style_layout), "金框").performClick();
		assertEquals("￥350.0", ((TextView) pop.findViewById(R.id.order_custom_price)).getText().toString());
		assertEquals("30*20cm|金框", ((TextView) pop.findViewById(R.id.order_custom_info)).getText().toString());
		pop.findViewById(R.id.order_custom_submit).performClick();
		Intent order = shadowOf(a).getNextStartedActivity();
		// Checkout gets the print price, flow type 5, and the chosen size and frame in both
		// spaceIds and the readable spaceInfo.
		assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(350.0, order.getDoubleExtra("price", 0), 0.001);
		assertEquals(5, order.getIntExtra("flow_type", -1));
		assertEquals("10_30*20|7", order.getStringExtra("spaceIds"));
		assertEquals("30*20cm|金框", order.getStringExtra("spaceInfo"));
		// the order the stand-in makes has the same price
		CreateOrderActivity checkout = (CreateOrderActivity) start(order);
		// Submitting waits until the checkout shows the seeded address with the Tester consignee.
		StubBackend.waitUntil(() -> text(checkout, R.id.create_order_address).contains("Tester"));
		checkout.findViewById(R.id.create_order_submit).performClick();
		// Submitting finishes checkout and opens the new order's detail, whose work price must
		// equal the print price of 350.
		StubBackend.waitUntil(checkout::isFinishing);
		View detail = start(shadowOf(checkout).getNextStartedActivity()).getWindow().getDecorView();
		StubBackend.waitUntil(() -> texts(detail).contains("作品价格"));
		assertTrue(texts(detail).contains("作品价格 ￥350.0"));
	}

	@Test
	public void job31_aWorkWithoutPriceOpensThePurchaseEnquiry() throws Exception {
		StubBackend.signIn(RuntimeEnvironment.getApplication());
		ArtsDetailActivity a = detail(6);
		// A work without a price shows the enquiry label and hides the price row.
		assertEquals("洽购", text(a, R.id.arts_info_action_bt));
		assertEquals(View.GONE, a.findViewById(R.id.arts_detail_price).getVisibility());
		// not made to order: no custom print
		assertEquals(View.GONE, a.findViewById(R.id.arts_info_action_custom).getVisibility());
		// The enquiry screen shows the work's serial, the reason it has no price, and contact text
		// that includes a phone line.
		Intent enquiry = click(a, R.id.arts_info_action_bt);
		assertEquals(QiaGouActivity.class.getName(), enquiry.getComponent().getClassName());
		Activity q = Robolectric.buildActivity(QiaGouActivity.class, enquiry).setup().get();
		assertEquals("AS0006", ((DoubleTextView) q.findViewById(R.id.qia_gou_sn)).getRightView().getText().toString());
		assertEquals("艺术品没有定价", ((DoubleTextView) q.findViewById(R.id.qia_gou_desc)).getRightView().getText().toString());
		assertTrue(text(q, R.id.qia_gou_torlevio).contains("电话"));

		// a work on auction goes to its lot instead
		a = detail(5);
		// Work 5 is on auction: the same button reads differently, opens AuctionDetailActivity and
		// finishes the detail screen.
		assertEquals("拍卖", text(a, R.id.arts_info_action_bt));
		Intent lot = click(a, R.id.arts_info_action_bt);
		assertEquals(AuctionDetailActivity.class.getName(), lot.getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void job32_seeTheArtworkOnAWall() throws Exception {
		// The show button opens ImageShowActivity, whose sticker view gets the artwork image once
		// it loads.
		Intent intent = click(detail(1), R.id.arts_info_show);
		assertEquals(ImageShowActivity.class.getName(), intent.getComponent().getClassName());
		ImageShowActivity a = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
		StickerView sticker = (StickerView) a.findViewById(R.id.image_show_sv);
		StubBackend.waitUntil(() -> sticker.getWaterMark() != null);

		// a background photo from the camera
		a.findViewById(R.id.image_show_camara).performClick();
		View pop = popup().getContentView();
		pop.findViewById(R.id.get_photo_popu_camre).performClick();
		// The camera option starts an image capture naming an output file; the test writes a small
		// PNG there itself, since no camera runs.
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// RESULT_OK with no data is enough, because the activity reads the file it named in the
		// capture intent.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		ImageView background = (ImageView) a.findViewById(R.id.image_show_bg);
		assertNotNull(background.getDrawable());
		// the picked background is there again the next time the wall view opens
		ImageShowActivity again = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
		// A fresh instance shows the background too, so the pick was persisted and not just held
		// in the view.
		assertNotNull(((ImageView) again.findViewById(R.id.image_show_bg)).getDrawable());

		a.findViewById(R.id.image_show_down).performClick();
		// The save toast is a four-character prefix followed by the saved file's path; the path
		// after that prefix must name a non-empty file.
		String saved = ShadowToast.getTextOfLatestToast();
		assertTrue(saved, saved.startsWith("已保存到"));
		assertTrue(new File(saved.substring(4)).length() > 0);

		a.findViewById(R.id.image_show_share).performClick();
		// Sharing from the wall view gives the same unavailable toast as the detail screen's share
		// menu.
		assertEquals(NOT_HERE, ShadowToast.getTextOfLatestToast());

		// the default background again
		a.findViewById(R.id.image_show_camara).performClick();
		// The default option clears the background now and for instances opened later.
		popup().getContentView().findViewById(R.id.get_photo_popu_default)
				.performClick();
		assertNull(background.getDrawable());
		again = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
		assertNull(((ImageView) again.findViewById(R.id.image_show_bg)).getDrawable());
	}

	@Test
	public void job33_shareMenuSaysSharingIsNotAvailableHere() throws Exception {
		ArtsDetailActivity a = detail(1);
		// The detail screen's share menu answers with the unavailable toast instead of opening any
		// share platform.
		a.findViewById(R.id.arts_info_share).performClick();
		assertEquals(NOT_HERE, ShadowToast.getTextOfLatestToast());
	}
}
