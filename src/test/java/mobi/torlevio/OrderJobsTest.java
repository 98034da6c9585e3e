/*
 * Robolectric tests for the checkout screen, its pickers, the order list, an order's detail
 * screen, paying an order and the WeChat entry screen, run against StubBackend after a sign-in.
 * Each test reaches a screen the way the app does: a Navigator call on the signed-in host, then
 * `start` on the Intent it recorded. Pickers are driven by `pick`, which runs the picker and
 * passes its result back by hand. The `order` and `pay` helpers set up orders with direct backend
 * posts. Screen state is read through the `row`, `right` and `text` helpers, and `waitUntil`
 * covers every asynchronous load.
 */
package mobi.torlevio;

import static mobi.torlevio.Screens.progressShowing;
import static mobi.torlevio.Screens.start;
import static mobi.torlevio.Screens.tab;
import static mobi.torlevio.Screens.text;
import static mobi.torlevio.Screens.toast;
import static mobi.torlevio.StubBackend.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import mobi.torlevio.base.RefreshListActivity;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.OptionsCache;
import mobi.torlevio.view.DoubleTextView;
import mobi.torlevio.wxapi.WXEntryActivity;

/** Jobs 40-47: checkout, its pickers, my orders, an order, paying it, the WeChat entry. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

	/**
	 * Signed-in splash activity; Navigator calls start screens from it, and its shadow records the
	 * Intents they build.
	 */
	private Activity host;

	/**
	 * StubBackend is reset before the app starts, so the splash's options request goes to the
	 * fresh backend.
	 */
	@Before
	public void setUp() throws Exception {
		StubBackend.fresh();
		// The app's start: the splash asks for the checkout options, which OptionsCache keeps.
		host = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		StubBackend.signIn(host);
		// The checkout pickers read payment, shipping and packing choices from OptionsCache, so no
		// test may start until that list has arrived.
		StubBackend.waitUntil(() -> OptionsCache.getInstance().getPayments(host).size() > 0);
	}

	@After
	public void tearDown() {
		// Clears any PayTask result set for a test, so none carries over into the next test.
		PayTask.setResultForTest(null);
	}

	// ---------- 40-43: checkout and its pickers ----------

	private CreateOrderActivity checkout(long goodsId) throws Exception {
		// The 2000 passed here is the goods price that every total asserted below starts from.
		Navigator.openCreateOrder(host, goodsId, 2000, null, "Ann Lee", "River Morning", 0, 0, null, null);
		CreateOrderActivity order = (CreateOrderActivity) start(shadowOf(host).getNextStartedActivity());
		// The address row shows the signed-in user's default address only after its load finishes.
		// Waiting for it keeps the pickers and price checks from racing that load.
		StubBackend.waitUntil(() -> text(order, R.id.create_order_address).contains("Tester"));
		return order;
	}

	/** Clicks the row, runs the picker it opens with the given choice and hands its result back. */
	private static void pick(Activity parent, View row, Consumer<Activity> choose) throws Exception {
		// The click must start the picker for a result; otherwise
		// `getNextStartedActivityForResult` returns null and the next line fails.
		row.performClick();
		Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
		Activity picker = start(request);
		choose.accept(picker);
		// Runs only after `choose` has set the picker's result code and Intent, and replays them
		// into the parent as the framework's onActivityResult would.
		shadowOf(parent).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static Consumer<Activity> option(int position) {
		return picker -> {
			ListView list = picker.findViewById(R.id.options_list);
			// The position is passed as is, with no header offset, so the options list is assumed
			// to have no header views.
			list.performItemClick(null, position, list.getItemIdAtPosition(position));
		};
	}

	/**
	 * For pickers built on RefreshListActivity, which load their rows asynchronously. The wait
	 * runs until row `index` exists.
	 */
	private static Consumer<Activity> listed(int index) {
		return picker -> {
			RefreshListActivity<?> list = (RefreshListActivity<?>) picker;
			try {
				StubBackend.waitUntil(() -> list.items.size() > index);
			} catch (InterruptedException e) {
				// Consumer cannot throw checked exceptions, so the interrupt is rethrown
				// unchecked.
				throw new RuntimeException(e);
			}
			// Position `index + 1` assumes the list view has exactly one header ahead of the
			// items; with any other header count the wrong row would be clicked.
			list.listView.performItemClick(null, index + 1, 0);
		};
	}

	private static Consumer<Activity> click(int id) {
		return picker -> picker.findViewById(id).performClick();
	}

	@Test
	public void checkOutOpensTheNewOrder() throws Exception {
		CreateOrderActivity order = checkout(1);
		pick(order, order.findViewById(R.id.create_order_address), listed(0));
		pick(order, order.findViewById(R.id.create_order_hongbao), listed(0));
		order.findViewById(R.id.create_order_invoice).performClick();
		((EditText) order.findViewById(R.id.create_order_invoice_desc)).setText("Tester Ltd");
		((EditText) order.findViewById(R.id.create_order_user_note)).setText("Wrap it well");
		// 2000 + 20 shipping + 0 packing - 50 red packet, + int(1970 * 0.03) = 59 tax
		assertEquals("订单总额:￥2029.0", text(order, R.id.create_order_price));
		order.findViewById(R.id.create_order_submit).performClick();
		// Submitting is asynchronous. A finishing checkout means the order was created and the
		// next screen was started.
		StubBackend.waitUntil(order::isFinishing);
		Intent opened = shadowOf(order).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
		Activity detail = start(opened);
		// Detail rows are built only once the order has loaded, and the order-number row is the
		// first signal of that.
		StubBackend.waitUntil(() -> row(detail, "订单编号") != null);
		assertEquals("￥-50.00", row(detail, "红包抵扣"));
		assertEquals("Tester Ltd", row(detail, "发票抬头"));
		assertEquals("艺术品交易系统", row(detail, "发票内容"));
		assertEquals("Wrap it well", row(detail, "留言"));
		assertEquals("支付宝支付", row(detail, "支付方式"));
		assertEquals("未付款", row(detail, "付款状态"));
	}

	@Test
	public void shippingAndPackingComeFromTheStoredOptions() throws Exception {
		CreateOrderActivity order = checkout(1);
		// The first shipping option is preselected from OptionsCache before any pick.
		assertEquals("顺丰快递", right(order, R.id.create_order_shiping));
		pick(order, order.findViewById(R.id.create_order_shiping), option(1));
		pick(order, order.findViewById(R.id.create_order_pakge), option(1));
		assertEquals("上门自提", right(order, R.id.create_order_shiping));
		assertEquals("木箱包装", right(order, R.id.create_order_pakge));
		// The total is 30 above the 2000 price once the second shipping and packing options are
		// picked. No invoice or red packet is chosen in this test.
		assertEquals("订单总额:￥2030.0", text(order, R.id.create_order_price));
	}

	@Test
	public void paymentMethodPicked() throws Exception {
		CreateOrderActivity order = checkout(1);
		pick(order, order.findViewById(R.id.create_order_pay_type), click(R.id.pay_money_type_torlevio));
		assertEquals("余额支付", right(order, R.id.create_order_pay_type));
	}

	@Test
	public void invoiceTypeAndContentPicked() throws Exception {
		CreateOrderActivity order = checkout(1);
		order.findViewById(R.id.create_order_invoice).performClick();
		pick(order, order.findViewById(R.id.create_order_invoice_type), option(1));
		pick(order, order.findViewById(R.id.create_order_invoice_content), option(1));
		assertEquals("增值税发票", right(order, R.id.create_order_invoice_type));
		assertEquals("装饰画", right(order, R.id.create_order_invoice_content));
		// 2020 + int(2020 * 0.17)
		assertEquals("订单总额:￥2363.0", text(order, R.id.create_order_price));
	}

	@Test
	public void checkoutRefusals() throws Exception {
		// Goods 6 is the item whose order the server refuses for having no price, as the second
		// check below expects.
		CreateOrderActivity order = checkout(6);
		order.findViewById(R.id.create_order_invoice).performClick();
		order.findViewById(R.id.create_order_submit).performClick();
		// Turning the invoice on and leaving its title empty is refused locally: the toast is
		// already there, with no wait.
		assertEquals("发票抬头不能为空,请重新填写", toast());
		// A second click turns the invoice off again, so the next submit reaches the server.
		order.findViewById(R.id.create_order_invoice).performClick();
		order.findViewById(R.id.create_order_submit).performClick();
		StubBackend.waitUntil(() -> "该作品没有定价".equals(toast()));
		// After the server refuses, checkout stays open.
		assertTrue(!order.isFinishing());
	}

	// ---------- 44-46: my orders, an order, paying ----------

	@Test
	public void myOrdersTabsAndCancel() throws Exception {
		// Order 1 stays unpaid, and order 2 is paid from the balance by `pay(2)`.
		order(1, "alipay");
		order(2, "balance");
		pay(2);
		Navigator.openUserOrders(host);
		UserOrderActivity list = (UserOrderActivity) start(shadowOf(host).getNextStartedActivity());
		// The first tab lists both orders.
		StubBackend.waitUntil(() -> list.items.size() == 2);
		tab(list, 1);
		// Tab 1 lists only the unpaid order 1, and tab 2 only the paid order 2.
		StubBackend.waitUntil(() -> list.items.size() == 1 && list.items.get(0).order_id == 1);
		tab(list, 2);
		StubBackend.waitUntil(() -> list.items.size() == 1 && list.items.get(0).order_id == 2);
		tab(list, 1);
		StubBackend.waitUntil(() -> list.items.size() == 1);
		// The row's 在线支付 opens the order, which cancels; back reloads the list.
		View rowView = list.listView.getAdapter().getView(1, null, list.listView);
		rowView.findViewById(R.id.item_order_cancel).performClick();
		Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
		Activity detail = loaded(request);
		detail.findViewById(R.id.order_pay_cancel).performClick();
		StubBackend.waitUntil(() -> "已取消".equals(row(detail, "订单状态")));
		detail.onBackPressed();
		// Only the result code is passed back, with null data, since the list reacts to the result
		// by reloading. The tab now lists nothing because its only order was cancelled.
		shadowOf(list).receiveResult(request, shadowOf(detail).getResultCode(), null);
		StubBackend.waitUntil(() -> list.items.isEmpty());
	}

	@Test
	public void orderDetailsAndPayMethodChange() throws Exception {
		order(1, "alipay");
		// `orderIntent(1)` opens order id 1, the one created just above.
		Activity detail = loaded(orderIntent(1));
		assertEquals("River Morning", text(detail, R.id.order_good_name));
		assertEquals("顺丰快递", row(detail, "配送"));
		assertEquals("Tester", row(detail, "收货人"));
		// The paid total differs from the 2000 checkout price because `order` fixes shipping and
		// packing choice 1 and uses no red packet or invoice.
		assertEquals("支付总额:￥1820.00", text(detail, R.id.order_price));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.order_pay_submit).getVisibility());
		// Changing the payment method goes back to the server, so the new label appears only after
		// the wait.
		pick(detail, rowView(detail, "支付方式"), click(R.id.pay_money_type_weixin));
		StubBackend.waitUntil(() -> "微信支付".equals(row(detail, "支付方式")));
	}

	@Test
	public void payAnOrder() throws Exception {
		// The four orders get ids 1 to 4 in the order of these calls, as the `paying` and
		// `orderIntent` arguments below assume.
		order(1, "alipay");
		order(3, "weixin");
		order(2, "balance");
		order(5, "balance");
		// Alipay: the stand-in PayTask answers unpaid.
		Activity ali = paying(1);
		StubBackend.waitUntil(() -> "支付宝在此不可用".equals(toast()));
		// The progress dialog must close before the status is read; otherwise the row may still
		// show the state from before the payment attempt.
		StubBackend.waitUntil(() -> !progressShowing());
		assertEquals("未付款", row(ali, "付款状态"));
		// WeChat: the prepay order goes to the stand-in, which counts WeChat as not installed.
		ActivityController<OrderDetailActivity> wx = controller(orderIntent(2));
		wx.get().findViewById(R.id.order_pay_submit).performClick();
		StubBackend.waitUntil(() -> !progressShowing());
		// Checks only that the failure toast was not shown. The code gives no toast text for this
		// branch.
		assertNotEquals("支付失败", toast());
		// Pausing and resuming makes the detail screen reload the order, as it would after
		// returning from WeChat. The status is read after that reload settles.
		wx.pause().resume();
		StubBackend.waitUntil(() -> !progressShowing());
		assertEquals("未付款", row(wx.get(), "付款状态"));
		// Balance: confirmed, the stand-in takes it from the balance.
		Activity balance = paying(3);
		confirm();
		StubBackend.waitUntil(() -> "已付款".equals(row(balance, "付款状态")));
		assertEquals("支付成功", toast());
		// Once paid, the pay button is hidden.
		assertEquals(View.GONE, balance.findViewById(R.id.order_pay_submit).getVisibility());
		rowView(balance, "支付方式").performClick();
		// A paid order's payment method can no longer be changed, so clicking that row shows a
		// toast instead of opening a picker.
		assertTrue(toast().startsWith("订单支付方式无法修改"));
		// Balance short of the amount: the server's refusal shows, the order stays unpaid.
		Activity shortOf = paying(4);
		confirm();
		// The balance refusal comes from the server's answer, so the toast is awaited rather than
		// read at once.
		StubBackend.waitUntil(() -> "余额不足".equals(toast()));
		assertEquals("未付款", row(shortOf, "付款状态"));
	}

	@Test
	public void weChatEntryShowsTheMessageAndRelaunches() {
		// Built directly rather than through a Navigator call, because this screen is entered from
		// WeChat.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		WXMediaMessage msg = new WXMediaMessage();
		WXAppExtendObject ext = new WXAppExtendObject();
		ext.extInfo = "order 7";
		msg.mediaObject = ext;
		// The show-message path toasts the message's `extInfo` as it stands.
		entry.onShowMessageFromWXReq(msg);
		assertEquals("order 7", ShadowToast.getTextOfLatestToast());
		// The get-message path starts AppStartActivity, that is, it relaunches the app.
		entry.onGetMessageFromWXReq(msg);
		assertEquals(AppStartActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
	}

	// ---------- helpers ----------

	private Activity loaded(Intent intent) throws Exception {
		return controller(intent).get();
	}

	/** Opens the order; its load on create and its reload on resume each arrive before the next is sent. */
	private ActivityController<OrderDetailActivity> controller(Intent intent) throws Exception {
		// Only `create` runs at first, so the load started on create can finish before `resume`
		// starts a reload. Otherwise the two replies could overlap and the rows read afterwards
		// would be uncertain.
		ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class, intent).create();
		StubBackend.waitUntil(() -> row(c.get(), "订单编号") != null && !progressShowing());
		// Completes the lifecycle up to the resumed top activity, which starts the reload that the
		// next wait lets finish.
		c.start().postCreate(null).resume().visible().topActivityResumed(true);
		StubBackend.waitUntil(() -> !progressShowing());
		return c;
	}

	/** Opens the order as my orders does and clicks its pay button. */
	private Activity paying(long id) throws Exception {
		Activity detail = loaded(orderIntent(id));
		detail.findViewById(R.id.order_pay_submit).performClick();
		return detail;
	}

	/** Confirms the "pay with balance?" alert. */
	private static void confirm() throws Exception {
		// The balance payment first asks for confirmation in an Alert dialog, which appears
		// asynchronously.
		StubBackend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof mobi.zenbeno.onecode.view.Alert);
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_club_ok).performClick();
	}

	private Intent orderIntent(long id) {
		// The Navigator call only records the Intent on the host; the detail screen is built from
		// it by `controller`.
		Navigator.openOrderDetail(host, id, 44);
		return shadowOf(host).getNextStartedActivityForResult().intent;
	}

	private static String right(Activity activity, int id) {
		return ((DoubleTextView) activity.findViewById(id)).getRightView().getText().toString();
	}

	/**
	 * Every child of the detail layout is cast to DoubleTextView, so any other kind of child would
	 * throw. Returns null when the layout is missing or no label matches, which the waits treat as
	 * not loaded yet.
	 */
	private static DoubleTextView rowView(Activity detail, String key) {
		ViewGroup rows = detail.findViewById(R.id.order_detail_layout);
		for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
			DoubleTextView row = (DoubleTextView) rows.getChildAt(i);
			if (key.equals(row.getLeftView().getText().toString())) {
				return row;
			}
		}
		return null;
	}

	private static String row(Activity detail, String key) {
		DoubleTextView row = rowView(detail, key);
		// Null passes through, so `row(...) != null` can be polled while the order loads.
		return row == null ? null : row.getRightView().getText().toString();
	}

	/** Setup: the stand-in's user orders the goods with shipping 1, packing 1 and the given payment. */
	private static void order(long goodsId, String payCode) throws Exception {
		// Address, shipping and packing ids are all fixed at 1; only the goods and payment code
		// vary.
		post("addOrder", "goods_id=" + goodsId + "&address_id=1&shipping_id=1&pack_id=1&pay_code=" + payCode);
	}

	/** Setup: pays the order from the balance at the stand-in. */
	private static void pay(long orderId) throws Exception {
		// Goes straight to the backend payment call, skipping the confirm dialog, to set up an
		// order that is already paid.
		post("torlevioPay", "order_id=" + orderId + "&channel=yepay");
	}
}
