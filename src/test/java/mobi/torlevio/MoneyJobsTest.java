/*
 * Robolectric tests for the money screens: top-up and its records, money history, withdrawal, bank
 * cards and red packets. setUp signs in on a blank host Activity. Tests often set up data by
 * calling StubBackend.post directly (getMoney, payMoney, bankAdd, hongbao_get) and read the
 * outcome back the same way. A screen started for a result is driven by hand: the test starts the
 * requested Intent, acts on it, then hands its result code and Intent back to the caller with
 * receiveResult. The list helpers add one to an item index because the list's first position comes
 * before the items.
 */
package mobi.torlevio;

import static mobi.torlevio.Screens.menu;
import static mobi.torlevio.Screens.popup;
import static mobi.torlevio.Screens.progressShowing;
import static mobi.torlevio.Screens.start;
import static mobi.torlevio.Screens.text;
import static mobi.torlevio.Screens.texts;
import static mobi.torlevio.Screens.toast;
import static mobi.torlevio.Screens.type;
import static mobi.torlevio.StubBackend.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import mobi.torlevio.base.RefreshListActivity;
import mobi.torlevio.model.RedPager;
import mobi.torlevio.util.Navigator;

/** Jobs 48-55: top-up, its records, money history, withdrawal, bank cards, red packets. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

	/**
	 * Caller for every Navigator call; the screens it opens are found through its shadow.
	 */
	private Activity host;

	@Before
	public void setUp() throws Exception {
		StubBackend.fresh();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		StubBackend.signIn(host);
	}

	// ---------- 48-51: top-up, records, history ----------

	@Test
	public void topUpOpensItsRecord() throws Exception {
		Navigator.openPayMoney(host);
		Activity form = next(host);
		form.findViewById(R.id.pay_money_type).performClick();
		// The payment-type picker is started for a result, so its Intent is the one
		// getNextStartedActivityForResult returns.
		Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
		Activity types = start(request);
		types.findViewById(R.id.pay_money_type_weixin).performClick();
		// The picker's result is handed back by hand so the form shows the chosen type.
		shadowOf(form).receiveResult(request, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
		assertEquals("微信支付", text(form, R.id.pay_money_type));
		type(form, R.id.pay_money_amount, "200");
		type(form, R.id.pay_money_note, "for prints");
		form.findViewById(R.id.pay_money_next).performClick();
		// The form finishes only after the server accepts the top-up, and then it opens the new
		// record.
		StubBackend.waitUntil(form::isFinishing);
		Activity info = next(form);
		assertEquals("微信支付", text(info, R.id.pay_money_info_type));
		assertEquals("￥200.00", text(info, R.id.pay_money_info_amount));
		// A new top-up is not finished (未完成) and keeps its submit button visible.
		assertEquals("未完成", text(info, R.id.pay_money_info_status));
		assertEquals("for prints", text(info, R.id.pay_money_info_note));
		assertEquals(View.VISIBLE, info.findViewById(R.id.pay_money_info_submit).getVisibility());
		// The note appears in the record list the server now returns.
		assertTrue(post("payMoneyList", "").contains("for prints"));
	}

	@Test
	public void amountsThatAreNotWholeNumbersAreRefused() throws Exception {
		Navigator.openPayMoney(host);
		Activity form = next(host);
		// 12.5 is refused with the enter-amount toast, and a withdrawal of 0 is refused the same
		// way.
		type(form, R.id.pay_money_amount, "12.5");
		form.findViewById(R.id.pay_money_next).performClick();
		assertEquals("请输入充值金额", toast());
		Navigator.openGetMoney(host);
		Activity withdraw = next(host);
		type(withdraw, R.id.get_money_amount, "0");
		withdraw.findViewById(R.id.get_money_submit).performClick();
		assertEquals("请输入提现金额", toast());
		// The refused withdrawal opens no password popup.
		assertNull(popup());
	}

	@Test
	public void recordsListOpensARecord() throws Exception {
		// A withdrawal of 300 is seeded first, so the list has two rows with the withdrawal ahead
		// of the existing top-up.
		post("getMoney", "amount=300&bank_id=1&pay_password=123456");
		Navigator.openPayMoneyList(host);
		RefreshListActivity<?> list = loaded(host, 2);
		assertTrue(row(list, 0).contains("提现") && row(list, 0).contains("￥300.00") && row(list, 0).contains("未完成"));
		assertTrue(row(list, 1).contains("充值") && row(list, 1).contains("已完成"));
		tap(list, 0);
		Activity info = next(list);
		assertEquals("提现", text(info, R.id.pay_money_info_type));
		assertEquals("提现金额", text(info, R.id.pay_money_info_amount_title));
		// A withdrawal record hides the submit button.
		assertEquals(View.GONE, info.findViewById(R.id.pay_money_info_submit).getVisibility());
	}

	@Test
	public void payingAnUnpaidTopUpStaysUnpaid() throws Exception {
		// Three top-ups are added to the existing one, giving four rows. Newest first, row 0 is
		// bank, row 1 weixin and row 2 alipay.
		post("payMoney", "amount=100&pay_code=alipay");
		post("payMoney", "amount=100&pay_code=weixin");
		post("payMoney", "amount=100&pay_code=bank");
		Navigator.openPayMoneyList(host);
		RefreshListActivity<?> list = loaded(host, 4);
		// Alipay: the stand-in PayTask answers unpaid with its memo.
		Activity ali = paying(list, 2);
		StubBackend.waitUntil(() -> "支付宝在此不可用".equals(toast()));
		assertEquals("未完成", text(ali, R.id.pay_money_info_status));
		// WeChat: the prepay order goes to the stand-in, which does not send it.
		Activity wx = paying(list, 1);
		StubBackend.waitUntil(() -> !progressShowing());
		// The WeChat path ends without an Alert and leaves the status unfinished.
		assertFalse(ShadowDialog.getLatestDialog() instanceof mobi.zenbeno.onecode.view.Alert);
		assertEquals("未完成", text(wx, R.id.pay_money_info_status));
		// Bank transfer cannot be paid in the app.
		paying(list, 0);
		// Only the bank transfer path raises an Alert, whose text is checked next.
		StubBackend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof mobi.zenbeno.onecode.view.Alert);
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前的支付方式不支持APP在线支付"));
	}

	@Test
	public void moneyHistoryListsChanges() throws Exception {
		post("getMoney", "amount=300&bank_id=1&pay_password=123456");
		Navigator.openMoneyHistory(host);
		RefreshListActivity<?> list = loaded(host, 2);
		// The seeded withdrawal shows as a decrease with its note, and the earlier 1000 as an
		// increase.
		assertTrue(row(list, 0).contains("类型：减少") && row(list, 0).contains("备注：提现申请"));
		assertTrue(row(list, 1).contains("类型：增加") && row(list, 1).contains("金额：￥1000.00"));
	}

	// ---------- 52-54: withdrawal, bank cards ----------

	@Test
	public void withdrawToTheDefaultCard() throws Exception {
		Activity withdraw = withdrawal();
		type(withdraw, R.id.get_money_amount, "300");
		type(withdraw, R.id.get_money_note, "rent");
		withdraw.findViewById(R.id.get_money_submit).performClick();
		// Submitting opens the payment password popup, and the password is entered there.
		password("123456");
		StubBackend.waitUntil(withdraw::isFinishing);
		assertEquals("提现申请成功", toast());
		String records = post("payMoneyList", "");
		// The match depends on the server's JSON layout, with a space after the colon.
		assertTrue(records.contains("\"process_type\": 1") && records.contains("rent"));
	}

	@Test
	public void withdrawalRefusals() throws Exception {
		Activity withdraw = withdrawal();
		type(withdraw, R.id.get_money_amount, "300");
		withdraw.findViewById(R.id.get_money_submit).performClick();
		// An empty password is refused on the spot, so no wait is needed.
		password("");
		assertEquals("请输入密码", toast());
		password("654321");
		// A wrong password is refused by the server, and its toast comes asynchronously.
		StubBackend.waitUntil(() -> "支付密码错误".equals(toast()));
		// 6000 gets past the form but draws the insufficient-balance error from the server.
		type(withdraw, R.id.get_money_amount, "6000");
		withdraw.findViewById(R.id.get_money_submit).performClick();
		password("123456");
		StubBackend.waitUntil(() -> "余额不足".equals(toast()));
		assertFalse(withdraw.isFinishing());
		// None of the refusals created a withdrawal record.
		assertFalse(post("payMoneyList", "").contains("\"process_type\": 1"));
	}

	@Test
	public void bankCardsSetDefaultDeleteAndPick() throws Exception {
		// A second card makes three rows: the default card, the new card and the add row.
		post("bankAdd", "bank_name=工商银行&account_name=Tester&opening_bank=上海分行&card_no=6222000000000002");
		Activity withdraw = withdrawal();
		withdraw.findViewById(R.id.get_money_bank).performClick();
		Intent request = shadowOf(withdraw).getNextStartedActivityForResult().intent;
		UserBankActivity banks = (UserBankActivity) start(request);
		StubBackend.waitUntil(() -> banks.items.size() == 3);
		assertTrue(row(banks, 1).startsWith("工商银行"));
		// The add row is always last and shows only 添加.
		assertEquals("添加", row(banks, 2));
		// The menu's 默认 sets the default, 删除 deletes.
		longPress(banks, 1);
		menu("默认");
		StubBackend.waitUntil(() -> "已设为默认".equals(toast()));
		assertTrue(post("bankFirst", "").contains("\"bank_id\": 2"));
		// Row 0 is the earlier default card (招商银行), which is deleted, leaving two rows.
		longPress(banks, 0);
		menu("删除");
		StubBackend.waitUntil(() -> banks.items.size() == 2);
		assertFalse(post("bankList", "").contains("招商银行"));
		// Picking a card hands it back to the withdrawal.
		tap(banks, 0);
		shadowOf(withdraw).receiveResult(request, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		assertTrue(text(withdraw, R.id.get_money_bank).startsWith("工商银行"));
	}

	@Test
	public void addABankCard() throws Exception {
		Navigator.openUserBank(host, false, 0, 88);
		UserBankActivity banks = (UserBankActivity) start(shadowOf(host).getNextStartedActivityForResult().intent);
		StubBackend.waitUntil(() -> banks.items.size() == 2);
		// With only one card, row 1 is the add row.
		tap(banks, 1);
		Intent request = shadowOf(banks).getNextStartedActivityForResult().intent;
		Activity add = start(request);
		add.findViewById(R.id.add_bank_name_layout).performClick();
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		Activity bankList = start(pick);
		ListView names = bankList.findViewById(R.id.bank_list);
		// The item id is taken from the list so the click matches a real adapter row.
		names.performItemClick(null, 1, names.getItemIdAtPosition(1));
		shadowOf(add).receiveResult(pick, shadowOf(bankList).getResultCode(), shadowOf(bankList).getResultIntent());
		// The expected bank name comes from the string resource the bank list shows.
		String name = host.getString(R.string.bank_list_js);
		assertEquals(name, text(add, R.id.add_bank_name));
		add.findViewById(R.id.add_bank_submit).performClick();
		// The account name is checked before the card number, so a missing card number is reported
		// only once the name and branch are filled.
		assertEquals("请填写开户姓名", toast());
		type(add, R.id.add_bank_user, "Tester");
		type(add, R.id.add_bank_info, "杭州分行");
		add.findViewById(R.id.add_bank_submit).performClick();
		assertEquals("请填写卡号", toast());
		type(add, R.id.add_bank_card, "6227000000000003");
		add.findViewById(R.id.add_bank_submit).performClick();
		StubBackend.waitUntil(add::isFinishing);
		assertEquals("添加成功", toast());
		// The add screen's result goes back to the card list, which then reloads with three rows.
		shadowOf(banks).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		StubBackend.waitUntil(() -> banks.items.size() == 3);
		assertTrue(row(banks, 1).startsWith(name) && row(banks, 1).contains("6227000000000003"));
	}

	// ---------- 55: red packets ----------

	@Test
	public void redeemARedPacketCode() throws Exception {
		Navigator.openRedPacket(host, false, 0, false, 0);
		RedPagerActivity packets = (RedPagerActivity) loaded(host, 1);
		// The only packet shows its name and its 500 minimum order.
		assertTrue(row(packets, 0).contains("新人红包") && row(packets, 0).contains("订单满￥500.0可用"));
		packets.findViewById(R.id.red_pager_get_bt).performClick();
		// An empty code shows no toast and changes nothing.
		assertNull(ShadowToast.getLatestToast());
		type(packets, R.id.red_pager_get_text, "SPRING100");
		packets.findViewById(R.id.red_pager_get_bt).performClick();
		StubBackend.waitUntil(() -> packets.items.size() == 2);
		assertEquals("兑换成功", toast());
		// A redeemed code clears the input field.
		assertEquals("", text(packets, R.id.red_pager_get_text));
		type(packets, R.id.red_pager_get_text, "SPRING100");
		packets.findViewById(R.id.red_pager_get_bt).performClick();
		// The same code a second time is refused as invalid or already taken.
		StubBackend.waitUntil(() -> "红包码无效或已被领取".equals(toast()));
	}

	@Test
	public void pickARedPacketTheOrderTotalAllows() throws Exception {
		// Redeeming SPRING100 first gives the picker two packets.
		post("hongbao_get", "code=SPRING100");
		Navigator.openRedPacket(host, true, 800, true, 55);
		RedPagerActivity packets = (RedPagerActivity) loaded(host, 2);
		// SPRING100 needs an order of 1000.
		tap(packets, 0);
		// The refused packet keeps the picker open.
		assertEquals("不能使用此红包", toast());
		assertFalse(packets.isFinishing());
		tap(packets, 1);
		assertTrue(packets.isFinishing());
		// The picked packet comes back as a JSON string under the key RedPager.
		assertEquals(1, new RedPager(shadowOf(packets).getResultIntent().getStringExtra("RedPager")).bonus_id);
		// A red packet in use can be given up.
		Navigator.openRedPacket(host, true, 800, true, 55);
		RedPagerActivity again = (RedPagerActivity) loaded(host, 2);
		// Cancelling returns RESULT_OK with bonus_id 0, so the caller gets a result even when no
		// packet is chosen.
		again.findViewById(R.id.red_pager_cancel).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		assertEquals(0, new RedPager(shadowOf(again).getResultIntent().getStringExtra("RedPager")).bonus_id);
	}

	// ---------- helpers ----------

	/** Starts the screen the activity opened last. */
	private static Activity next(Activity from) throws Exception {
		return start(shadowOf(from).getNextStartedActivity());
	}

	private static RefreshListActivity<?> loaded(Activity from, int rows) throws Exception {
		RefreshListActivity<?> list = (RefreshListActivity<?>) next(from);
		// Waits for the row count and for the progress dialog to close, so rows are read only
		// after loading ends.
		StubBackend.waitUntil(() -> list.items.size() == rows && !progressShowing());
		return list;
	}

	private Activity withdrawal() throws Exception {
		Navigator.openGetMoney(host);
		Activity withdraw = next(host);
		// The form is ready once the default card (招商银行) fills the bank field.
		StubBackend.waitUntil(() -> text(withdraw, R.id.get_money_bank).startsWith("招商银行"));
		return withdraw;
	}

	/**
	 * Opens the record at this index and presses its pay button, returning the record screen for
	 * the caller's checks.
	 */
	private static Activity paying(RefreshListActivity<?> list, int index) throws Exception {
		tap(list, index);
		Activity info = next(list);
		info.findViewById(R.id.pay_money_info_submit).performClick();
		return info;
	}

	/** Types into the payment password popup and submits. */
	private static void password(String pwd) {
		View popup = popup().getContentView();
		((EditText) popup.findViewById(R.id.pwd_text)).setText(pwd);
		popup.findViewById(R.id.pwd_submit).performClick();
	}

	private static void tap(RefreshListActivity<?> list, int index) {
		// List position index + 1 is items[index], because one position comes before the items.
		list.listView.performItemClick(null, index + 1, 0);
	}

	private static void longPress(RefreshListActivity<?> list, int index) {
		// Calls the long-click listener directly with a null view, at the same one-position
		// offset.
		list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, index + 1, 0);
	}

	/** The texts a list row shows. */
	private static String row(RefreshListActivity<?> list, int index) {
		// Builds a fresh row view from the adapter and joins its texts, trimmed.
		return texts(list.adapter.getView(index, null, list.listView)).trim();
	}
}
