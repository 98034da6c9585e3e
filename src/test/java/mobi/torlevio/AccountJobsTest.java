/*
 * Robolectric tests that drive the account screens through their views. Each test starts from
 * StubBackend.fresh() and opens screens through Navigator from a new blank host activity. The
 * tests type into fields, click views, and check toasts, stored user data and the next started
 * activity. Server replies are awaited with StubBackend.waitUntil, and timers are advanced on the
 * main looper. The next helper links screens: it takes the intent the previous screen started,
 * checks its target class and builds that activity from the intent.
 */
package mobi.torlevio;

import static mobi.torlevio.Screens.popup;
import static mobi.torlevio.Screens.text;
import static mobi.torlevio.Screens.texts;
import static mobi.torlevio.Screens.toast;
import static mobi.torlevio.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UserStore;
import mobi.torlevio.view.DoubleTextView;
import mobi.zenbeno.onecode.helper.StringUtils;

/** Account jobs (issue 8): log in, register, reset the password, agreement/about, account centre, avatar, profile, log out, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Application context used to read the user store and shared preferences.
	 */
	private Context app;
	/** The intent the last next(...) started. */
	private Intent started;

	@Before
	public void setUp() throws Exception {
		StubBackend.fresh();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void loginStoresUserAndOpensHome() throws Exception {
		login("tester", "123456");
		assertEquals("登录成功", toast());
		assertEquals("tester", UserStore.getUser(app).user_name);
		// The password must be stored only as its MD5 digest, and no UserInfo preference value may
		// equal the plain text.
		assertEquals(StringUtils.Md5("123456"), UserStore.getPasswordMd5(app));
		assertTrue("no plain password kept", !app.getSharedPreferences("UserInfo", 0).getAll().containsValue("123456"));
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
		LoginActivity login = openLogin();
		// Empty fields are checked in order: the missing name is reported before the password.
		click(login, R.id.login_submit);
		assertEquals("请输入用户名", toast());
		type(login, R.id.login_uname, "tester");
		click(login, R.id.login_submit);
		assertEquals("请输入密码", toast());
		type(login, R.id.login_pwd, "654321");
		click(login, R.id.login_submit);
		// The wrong-password reply arrives asynchronously, so the test waits for the toast instead
		// of asserting at once.
		StubBackend.waitUntil(() -> "密码错误".equals(toast()));
		assertNull(UserStore.getUser(app));
		// A failed login stores no user and opens no screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registerWithSmsCodeThenSignIn() throws Exception {
		LoginActivity login = openLogin();
		click(login, R.id.login_go_register);
		RegisterActivity register = next(login, RegisterActivity.class);
		type(register, R.id.register_phone, "13700000000");
		click(register, R.id.register_phone_check_get);
		// Idling the main looper lets the countdown post its first tick, so the button shows 59
		// seconds left.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("59秒后可重发", text(register, R.id.register_phone_check_get));
		// Waits until the code request has reached the backend before reading its code.
		StubBackend.waitUntil(() -> StubBackend.smsCode() != null);
		// Sixty seconds of looper time run the countdown out, so the button offers a resend.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("重新发送", text(register, R.id.register_phone_check_get));

		type(register, R.id.register_phone_check, StubBackend.smsCode());
		type(register, R.id.register_pwd, "abcdef");
		// the switch shows the password as text
		click(register, R.id.register_pwd_show);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				((EditText) register.findViewById(R.id.register_pwd)).getInputType());
		type(register, R.id.register_name, "newbie");
		type(register, R.id.register_email, "newbie@example.com");
		click(register, R.id.register_submit);
		// Success finishes the register screen, and the new account must then be able to sign in
		// with its password.
		StubBackend.waitUntil(register::isFinishing);
		assertEquals("注册成功,请登录", toast());
		login("newbie", "abcdef");
	}

	@Test
	public void registerRefusesBadFormWrongCodeAndKnownPhone() throws Exception {
		LoginActivity login = openLogin();
		click(login, R.id.login_go_register);
		RegisterActivity register = next(login, RegisterActivity.class);
		click(register, R.id.register_phone_check_get);
		assertEquals("请输入手机号", toast());
		// A ten-digit number gets the same toast as an empty one; the next step uses eleven
		// digits.
		type(register, R.id.register_phone, "1370000000");
		click(register, R.id.register_submit);
		assertEquals("请输入手机号", toast());
		type(register, R.id.register_phone, "13700000000");
		click(register, R.id.register_submit);
		assertEquals("请输入验证码", toast());
		type(register, R.id.register_phone_check, "000000");
		type(register, R.id.register_pwd, "abcdef");
		type(register, R.id.register_name, "newbie");
		// An email address without @ is refused at once, before any wait.
		type(register, R.id.register_email, "newbie.example.com");
		click(register, R.id.register_submit);
		assertEquals("请输入邮箱地址", toast());
		type(register, R.id.register_email, "newbie@example.com");
		click(register, R.id.register_submit);
		// A wrong code is refused by the server, so the screen stays open.
		StubBackend.waitUntil(() -> "验证码错误".equals(toast()));
		assertFalse(register.isFinishing());

		// a refused code request ends the countdown: the code can be asked for again a second later
		type(register, R.id.register_phone, "13800000000");
		click(register, R.id.register_phone_check_get);
		StubBackend.waitUntil(() -> "该手机号已注册".equals(toast()));
		// One second of looper time is enough after a refusal, far short of the sixty-second
		// countdown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("重新发送", text(register, R.id.register_phone_check_get));
	}

	@Test
	public void resetForgottenPasswordThenSignIn() throws Exception {
		LoginActivity login = openLogin();
		click(login, R.id.login_go_find_pwd);
		FogotActivity forgot = next(login, FogotActivity.class);
		click(forgot, R.id.fogot_phone_check_get);
		assertEquals("请先输入手机号", toast());
		type(forgot, R.id.fogot_phone, "13800000000");
		click(forgot, R.id.fogot_phone_check_get);
		StubBackend.waitUntil(() -> StubBackend.smsCode() != null);
		// Submitting is refused while the code field is still empty, even after a code was sent.
		click(forgot, R.id.fogot_submit);
		assertEquals("请输入验证码", toast());
		type(forgot, R.id.fogot_phone_check, StubBackend.smsCode());
		type(forgot, R.id.fogot_pwd, "654321");
		click(forgot, R.id.fogot_submit);
		// The finished screen marks the reset done, and the old user must then sign in with the
		// new password.
		StubBackend.waitUntil(forgot::isFinishing);
		assertEquals("重置密码成功\n请用新密码登录", toast());
		login("tester", "654321");
	}

	@Test
	public void readAgreementAndAbout() throws Exception {
		LoginActivity login = openLogin();
		click(login, R.id.login_go_register);
		RegisterActivity register = next(login, RegisterActivity.class);
		click(register, R.id.register_hint_one);
		CommInfoActivity agreement = next(register, CommInfoActivity.class);
		// The agreement is checked only by its opening text.
		assertTrue(text(agreement, R.id.html_text_content).startsWith("用户注册协议\n1.注册时请填写真实的手机号码"));

		// Type 1 opens the about text in the same screen class.
		Navigator.openCommInfo(agreement, 1);
		CommInfoActivity about = next(agreement, CommInfoActivity.class);
		assertTrue(text(about, R.id.html_text_content).startsWith("关于我们\nTorlevio是一个艺术品展示与交易的应用。"));
	}

	@Test
	public void accountCentreShowsProfileAndOpensItsEntries() throws Exception {
		UserActivity user = openUser();
		assertEquals("tester", text(user, R.id.user_name));
		assertEquals("120", text(user, R.id.user_points));
		// Each entry pairs a clickable view with the activity class it must start. The loop clicks
		// them in turn and takes each started intent, so every check sees only its own start.
		Object[][] entries = { { R.id.user_order, UserOrderActivity.class }, { R.id.user_event, UserEventActivity.class },
				{ R.id.user_like, ArtistInfoActivity.class }, { R.id.user_redPager, RedPagerActivity.class },
				{ R.id.user_address, AddressActivity.class }, { R.id.user_recharge, PayMoneyActivity.class },
				{ R.id.user_takeMoney, GetMoneyActivity.class }, { R.id.user_takeMoneyHistory, PayMoneyListActivity.class },
				{ R.id.user_moneyInfo, MoneyHistoryActivity.class }, { R.id.user_set, SetActivity.class },
				{ R.id.user_info_layout, ModifyInfoActivity.class } };
		for (Object[] entry : entries) {
			click(user, (Integer) entry[0]);
			assertEquals(((Class<?>) entry[1]).getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void accountCentreSignsOutWhenTheServerRefusesTheStoredPassword() throws Exception {
		StubBackend.signIn(app);
		// Replaces the stored password with one the server refuses, so the profile refresh on
		// opening fails.
		UserStore.savePassword(app, "654321");
		Navigator.openUser(host());
		UserActivity user = next(null, UserActivity.class);
		// The sign-out follows an asynchronous reply, so the test waits for a started activity
		// before checking that it is the home screen.
		StubBackend.waitUntil(() -> shadowOf(user).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
		assertEquals("用户登录信息已过期,请重新登录", toast());
		assertNull(UserStore.getUser(app));
	}

	@Test
	public void changeAvatarFromCamera() throws Exception {
		UserActivity user = openUser();
		String before = UserStore.getUser(app).avatar;
		// the gallery hands back no picture: nothing to upload
		IntentForResult gallery = pick(user, R.id.get_photo_popu_select);
		// The picker must use request code 1002 for the gallery and 1001 for the camera.
		assertEquals(1002, gallery.requestCode);
		shadowOf(user).receiveResult(gallery.intent, Activity.RESULT_OK, null);
		assertEquals("获取照片失败，请重试!", toast());

		IntentForResult camera = pick(user, R.id.get_photo_popu_camre);
		assertEquals(1001, camera.requestCode);
		// The camera intent names the file the photo must be written to; the test writes a short
		// fixed byte sequence there before delivering the result.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream photo = new FileOutputStream(new File(output.getPath()))) {
			photo.write(new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9 });
		}
		shadowOf(user).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// A change of avatar URL in the store shows that the upload completed.
		StubBackend.waitUntil(() -> !before.equals(UserStore.getUser(app).avatar));
		assertTrue(UserStore.getUser(app).avatar.contains("/img/avatar/1-"));
	}

	@Test
	public void editProfileShowsBackInAccountCentre() throws Exception {
		UserActivity user = openUser();
		click(user, R.id.user_info_layout);
		ModifyInfoActivity modify = next(user, ModifyInfoActivity.class);
		// Keeps the request intent, so the edit screen's result can later be delivered back to the
		// account centre.
		Intent request = started;
		type(modify, R.id.modify_name, "tester2");
		// Reads all texts in the switch's parent to confirm the password switch sits beside its
		// label.
		assertTrue(texts((ViewGroup) modify.findViewById(R.id.modify_is_pwd).getParent()).contains("修改密码"));
		// Turns on the password change, so the two new-password fields take part in the submit.
		click(modify, R.id.modify_is_pwd);
		type(modify, R.id.modify_pwd_new, "abcdef");
		type(modify, R.id.modify_pwd_new_agin, "abcdef");
		click(modify, R.id.modify_submit);
		StubBackend.waitUntil(modify::isFinishing);
		assertEquals("修改成功", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());

		// back at the account centre the refresh signs in with the new password and shows the new name
		shadowOf(user).receiveResult(request, Activity.RESULT_OK, null);
		StubBackend.waitUntil(() -> "tester2".equals(text(user, R.id.user_name)));
		// The stored digest follows the new password after the refresh.
		assertEquals(StringUtils.Md5("abcdef"), UserStore.getPasswordMd5(app));
	}

	@Test
	public void editProfileRefusesEmptyFieldsUnequalPasswordsAndTakenName() throws Exception {
		StubBackend.signIn(app);
		Navigator.openModifyInfo(host());
		ModifyInfoActivity modify = next(null, ModifyInfoActivity.class);
		// Each emptied field shows its own error before any server call.
		type(modify, R.id.modify_name, "");
		click(modify, R.id.modify_submit);
		assertEquals("请输入用户名", toast());
		type(modify, R.id.modify_name, "collector");
		type(modify, R.id.modify_email, "");
		click(modify, R.id.modify_submit);
		assertEquals("请输入邮箱", toast());
		type(modify, R.id.modify_email, "c@example.com");
		// With the password change switched on, an empty new password is refused first.
		click(modify, R.id.modify_is_pwd);
		click(modify, R.id.modify_submit);
		assertEquals("修改密码请输入新密码", toast());
		type(modify, R.id.modify_pwd_new, "abcdef");
		type(modify, R.id.modify_pwd_new_agin, "abcdeg");
		click(modify, R.id.modify_submit);
		assertEquals("两次输入的密码不一致", toast());
		// Switching the password change off again lets the form pass the local checks, so the
		// server's taken-name refusal shows.
		click(modify, R.id.modify_is_pwd);
		click(modify, R.id.modify_submit);
		StubBackend.waitUntil(() -> "用户名已存在".equals(toast()));
		assertFalse(modify.isFinishing());
	}

	@Test
	public void logoutKeepsLastNameForLogin() throws Exception {
		UserActivity user = openUser();
		click(user, R.id.user_login_out);
		assertEquals("已注销登录", toast());
		assertNull(UserStore.getUser(app));
		assertEquals(MainActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
		// The last user's data, including the avatar path, survives logout, so the login screen
		// can prefill the name.
		assertTrue(UserStore.getLastUser(app).avatar.endsWith("/img/avatar/1.png"));
		Navigator.openLogin(user);
		assertEquals("tester", text(next(user, LoginActivity.class), R.id.login_uname));
	}

	@Test
	public void settingsShareStatusAndRows() throws Exception {
		UserActivity user = openUser();
		click(user, R.id.user_set);
		SetActivity set = next(user, SetActivity.class);
		// Two seconds of looper time let the settings screen fill in its share status.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("未授权", text(set, R.id.set_share_sina_status));
		assertEquals("授权", text(set, R.id.set_share_douban));
		click(set, R.id.set_share_sina);
		assertEquals("操作失败", toast());

		ViewGroup rows = (ViewGroup) set.findViewById(R.id.set_layout);
		// Rows in set_layout are reached by index: 0 opens mail, 1 dials, 2 opens the about text,
		// and 4 shows the version.
		rows.getChildAt(0).performClick();
		Intent mail = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:info@demoapp.example", mail.getDataString());
		// with no mail app the tap says so instead of crashing
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		rows.getChildAt(0).performClick();
		assertEquals("未找到邮件应用", toast());
		// Turns the check off again, so later starts are recorded without needing a matching
		// handler.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		rows.getChildAt(1).performClick();
		assertEquals("tel:4000-000-000", shadowOf(set).getNextStartedActivity().getDataString());
		rows.getChildAt(2).performClick();
		// The about row opens the info screen with type 1.
		assertEquals(1, next(set, CommInfoActivity.class).getIntent().getIntExtra("type", 0));
		assertEquals(UserStore.getVersionName(set), ((DoubleTextView) rows.getChildAt(4)).getRightView().getText().toString());
	}

	/** Opens the account centre's photo picker and taps one of its items. */
	private static IntentForResult pick(UserActivity user, int item) {
		// Tapping the head opens a popup whose content view holds the picker items.
		click(user, R.id.user_head);
		popup().getContentView().findViewById(item).performClick();
		return shadowOf(user).getNextStartedActivityForResult();
	}

	/** Signs in through the login screen and checks that it opened the home screen. */
	private LoginActivity login(String name, String password) throws Exception {
		LoginActivity login = openLogin();
		type(login, R.id.login_uname, name);
		type(login, R.id.login_pwd, password);
		click(login, R.id.login_submit);
		// Waits for the asynchronous login to start an activity, then checks that it is the home
		// screen and that the login screen finishes.
		StubBackend.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		return login;
	}

	private LoginActivity openLogin() {
		Navigator.openLogin(host());
		return next(null, LoginActivity.class);
	}

	/** Signs in as the stand-in's user, opens the account centre and waits for the refreshed profile. */
	private UserActivity openUser() throws Exception {
		StubBackend.signIn(app);
		Navigator.openUser(host());
		UserActivity user = next(null, UserActivity.class);
		// Waits for the money field to show the refreshed value, which marks the end of the
		// profile load.
		StubBackend.waitUntil(() -> "\uffe55000.0".equals(text(user, R.id.user_money)));
		return user;
	}

	/**
	 * The most recent host activity; next(null, ...) reads started intents from it.
	 */
	private Activity launcher;

	private Activity host() {
		// Each call builds a new blank activity and records it as launcher, so screens opened from
		// it are found by next.
		launcher = Robolectric.buildActivity(Activity.class).setup().get();
		return launcher;
	}

	/** Starts the screen that from (null: the last host) started, with its intent. */
	private <T extends Activity> T next(Activity from, Class<T> type) {
		// Consumes the started intent, so a second call on the same activity sees the following
		// start; a missing start fails the test.
		started = shadowOf(from != null ? from : launcher).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		// Builds and sets up the target activity with that intent, so it receives the extras the
		// caller put on it.
		return Robolectric.buildActivity(type, started).setup().get();
	}

	private static void click(Activity activity, int id) {
		// A missing id gives a null view and fails the test.
		activity.findViewById(id).performClick();
	}
}
