/*
 * Builds the order confirmation screen for one goods item. onCreate reads the item and flow
 * parameters from the launching Intent, fills the item card, seeds shipping, packing, payment and
 * the invoice title from OptionsCache, and requests the user's address list. Each option row opens
 * a chooser through Navigator with its own request code, and onActivityResult maps that code back
 * to the field it updates. refreshSummary redraws the rows and recomputes totalAmount from the
 * current fields, so every change ends by calling it. Submit checks the selections in order, then
 * sends requestAddOrder, and addOrderSuccess opens the order detail and closes this screen.
 */
package mobi.torlevio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mobi.torlevio.base.BaseActivity;
import mobi.torlevio.model.Address;
import mobi.torlevio.model.OrderDetail;
import mobi.torlevio.model.Packing;
import mobi.torlevio.model.Payment;
import mobi.torlevio.model.RedPager;
import mobi.torlevio.model.Shipping;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.OptionsCache;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.view.DoubleTextView;
import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;
import mobi.zenbeno.onecode.view.SlipBtView;

public class CreateOrderActivity extends BaseActivity implements
		View.OnClickListener, SlipBtView.SlipChangeListener {

	/**
	 * Custom-space ids from the Intent; when they contain "|" and spaceInfo is non-empty, the item
	 * card switches to the custom title. Both values are passed unchanged to requestAddOrder.
	 */
	private String spaceIds;

	private String spaceInfo;

	private Address address;

	private Shipping shipping;

	private Packing packing;

	private Payment payment;

	/**
	 * Counts as chosen only when bonus_id > 0; otherwise the row shows "不使用" and nothing is
	 * deducted from the total.
	 */
	private RedPager redPacket;

	private boolean invoiceEnabled;

	/**
	 * A rate of exactly 0.03 is shown and submitted as "普通发票"; any other value is treated as
	 * "增值税发票".
	 */
	private double invoiceTaxRate;

	private String invoiceTitle;

	private long goodsId;

	private int flowType;

	private long actId;

	private double goodsPrice;

	/**
	 * Last total computed by refreshSummary; the red packet chooser receives it truncated to an
	 * int.
	 */
	private double totalAmount;

	private EditText noteInput, invoiceDescInput;

	private DoubleTextView shippingView, packageView, payTypeView,
			redPacketView, invoiceTypeView, invoiceContentView;

	private TextView addressText, priceText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_order);
		goodsId = getIntent().getLongExtra("goods_id", 0);
		flowType = getIntent().getIntExtra("flow_type", 0);
		actId = getIntent().getLongExtra("act_id", 0);
		goodsPrice = getIntent().getDoubleExtra("price", 0);
		this.spaceIds = getIntent().getStringExtra("spaceIds");
		this.spaceInfo = getIntent().getStringExtra("spaceInfo");

		if (goodsId <= 0) {
			finish();
		}

		priceText = (TextView) findViewById(R.id.create_order_price);
		addressText = (TextView) findViewById(R.id.create_order_address);
		shippingView = (DoubleTextView) findViewById(R.id.create_order_shiping);
		packageView = (DoubleTextView) findViewById(R.id.create_order_pakge);
		payTypeView = (DoubleTextView) findViewById(R.id.create_order_pay_type);
		redPacketView = (DoubleTextView) findViewById(R.id.create_order_hongbao);
		noteInput = (EditText) findViewById(R.id.create_order_user_note);
		invoiceTypeView = (DoubleTextView) findViewById(R.id.create_order_invoice_type);
		invoiceDescInput = (EditText) findViewById(R.id.create_order_invoice_desc);
		invoiceContentView = (DoubleTextView) findViewById(R.id.create_order_invoice_content);

		TextView custom = (TextView) this
				.findViewById(R.id.create_order_good_custom);
		TextView goodPrice = (TextView) this
				.findViewById(R.id.create_order_good_price);
		TextView artist = (TextView) this
				.findViewById(R.id.create_order_good_artist);
		TextView goodName = (TextView) this
				.findViewById(R.id.create_order_good_name);
		ImageView goodImage = (ImageView) this
				.findViewById(R.id.create_order_good_image);

		SlipBtView invoiceBtn = (SlipBtView) findViewById(R.id.create_order_invoice);
		invoiceBtn.setSlipChangeListener(this);

		this.findViewById(R.id.create_order_submit).setOnClickListener(this);
		this.findViewById(R.id.create_order_good).setOnClickListener(this);
		addressText.setOnClickListener(this);
		shippingView.setOnClickListener(this);
		packageView.setOnClickListener(this);
		payTypeView.setOnClickListener(this);
		redPacketView.setOnClickListener(this);
		invoiceTypeView.setOnClickListener(this);
		invoiceContentView.setOnClickListener(this);

		new ImageLoaderUtils(this).showImage(
				getIntent().getStringExtra("image"), goodImage, true);
		goodName.setText(getIntent().getStringExtra("name"));
		artist.setText(getIntent().getStringExtra("artist"));
		goodPrice.setText("￥" + goodsPrice);
		// Custom orders replace the artist and name with the space description and a fixed custom
		// title.
		if (StringUtils.isNotEmpty(spaceInfo) && StringUtils.isNotEmpty(spaceIds)
				&& spaceIds.contains("|")) {
			artist.setText("");
			custom.setText(spaceInfo);
			goodName.setText(R.string.coustom_title);
		}

		// Seeds the option rows from OptionsCache so the user only needs to open a chooser to
		// change them.
		shipping = OptionsCache.getInstance().getShipping(this);
		packing = OptionsCache.getInstance().getPacking(this);
		payment = OptionsCache.getInstance().getPayment(this);
		invoiceTitle = OptionsCache.getInstance().getInvoiceTitle(this);

		// The rate must be set before onChange, because onChange ends in refreshSummary, which
		// reads it. onChange(false, ...) hides the invoice rows, so the screen starts with no
		// invoice.
		invoiceTaxRate = 0.03;
		onChange(false, true);

		// The progress indicator stays up until address_listSuccess dismisses it.
		UiHelper.showProgress(this, true);
		request = getApi().setCache(true);
		request.requestAddressList(1, 1);
	}

	public void address_listSuccess(List<Address> result) {
		UiHelper.dismissProgress();
		// Takes the first returned address, or null for a null or empty list, which leaves the
		// "请选择收货地址" prompt showing.
		address = (result != null && result.size() > 0) ? result.get(0) : null;
		refreshSummary();
	}

	@Override
	public void onChange(boolean isOn, boolean fromUser) {
		invoiceEnabled = isOn;
		invoiceTypeView.setVisibility(isOn ? View.VISIBLE : View.GONE);
		invoiceDescInput.setVisibility(isOn ? View.VISIBLE : View.GONE);
		invoiceContentView.setVisibility(isOn ? View.VISIBLE : View.GONE);
		refreshSummary();
	}

	/**
	 * Shows "请选择" for any option still null, so the screen can be drawn before the address or any
	 * chooser result has arrived.
	 */
	private void refreshSummary() {
		if (address != null && address.address_id > 0) {
			String addressStr = "收件人：" + address.consignee + " &nbsp;&nbsp;&nbsp;"
					+ address.mobile + "<br/>" + "收件地址："
					+ address.province_name + address.city_name
					+ address.district_name + address.address;
			addressText.setText(Html.fromHtml(addressStr));
		} else {
			addressText.setText("请选择收货地址");
		}
		shippingView.setTextsWithArrow("配送方式",
				shipping != null ? shipping.shipping_name : "请选择", true);
		packageView.setTextsWithArrow("包装方式",
				packing != null ? packing.pack_name : "请选择", true);
		payTypeView.setTextsWithArrow("支付方式",
				payment != null ? payment.pay_name : "请选择", true);
		redPacketView.setTextsWithArrow("使用红包", redPacket != null
				&& redPacket.bonus_id > 0 ? redPacket.type_name : "不使用", true);
		invoiceTypeView
				.setTextsWithArrow("发票类型",
						invoiceTaxRate == 0.03 ? "普通发票" : "增值税发票", true);
		invoiceContentView.setTextsWithArrow("发票内容",
				StringUtils.isNotEmpty(invoiceTitle) ? invoiceTitle : "艺术品交易系统",
				true);

		// Total = price + shipping + packing − red packet, plus invoice tax on that subtotal. For
		// example, 100 + 10 + 5 − 20 = 95; with the invoice at 0.03 the tax is (int) 2.85 = 2,
		// giving 97.
		totalAmount = goodsPrice + (shipping != null ? shipping.price : 0);
		totalAmount += packing != null ? packing.pack_fee : 0;
		totalAmount -= redPacket != null && redPacket.bonus_id > 0 ? redPacket.type_money
				: 0;
		// The cast drops the fractional part of the tax, so only whole currency units are added.
		totalAmount += invoiceEnabled ? (int) (totalAmount * invoiceTaxRate)
				: 0;
		// A red packet worth more than the subtotal would make the total negative, so it is
		// floored at zero.
		if (totalAmount < 0) {
			totalAmount = 0;
		}
		priceText.setText("订单总额:￥" + totalAmount);
	}

	public void addOrderSuccess(OrderDetail result) {
		UiHelper.dismissProgress();
		// Falls back to order id 0 when the server returned no detail.
		Navigator.openOrderDetail(this, result != null ? result.order_id : 0,
				0);
		finish();
	}

	@Override
	public void onClick(View view) {
		// The request codes 11 to 77 passed here must match the cases in onActivityResult, or the
		// chosen value is dropped.
		switch (view.getId()) {
		case R.id.create_order_address:
			Navigator.openAddress(this, true, 11);
			break;
		case R.id.create_order_shiping:
			Navigator.openShiping(this, shipping != null ? shipping.shipping_id
					: 0, 22);
			break;
		case R.id.create_order_pakge:
			Navigator.openPacking(this, packing != null ? packing.pack_id : 0,
					33);
			break;
		case R.id.create_order_pay_type:
			Navigator.openPayMoneyType(this, payment != null ? payment
					.pay_code : "alipay", 44,true);
			break;
		case R.id.create_order_hongbao:
			Navigator.openRedPacket(this, true, (int) totalAmount, redPacket != null
					&& redPacket.bonus_id > 0, 55);
			break;
		case R.id.create_order_invoice_type:
			Navigator.openInvoiceType(this, 66);
			break;
		case R.id.create_order_invoice_content:
			Navigator.openInvoiceContent(this, 77);
			break;
		case R.id.create_order_good:
			Navigator.openArtsDetail(this, goodsId);
			break;
		case R.id.create_order_submit:
			// Checks run in order and stop at the first failure: address, then shipping, packing,
			// payment, and finally the invoice header, which is required only while invoicing is
			// on.
			if (address == null || address.address_id <= 0) {
				UiHelper.showIconToast(this, "收件人信息无效\n请选择或者新建一个收件人信息",
						R.drawable.alert_ch_icon_gantanhao);
			} else if (shipping == null) {
				UiHelper.showIconToast(this, "请选择配送方式",
						R.drawable.alert_ch_icon_gantanhao);
			} else if (packing == null) {
				UiHelper.showIconToast(this, "请选择包装方式",
						R.drawable.alert_ch_icon_gantanhao);
			} else if (payment == null) {
				UiHelper.showIconToast(this, "请选择支付方式",
						R.drawable.alert_ch_icon_gantanhao);
			} else if (invoiceEnabled
					&& StringUtils.isEmpty(invoiceDescInput.getText())) {
				UiHelper.showIconToast(this, "发票抬头不能为空,请重新填写",
						R.drawable.alert_ch_icon_gantanhao);
			} else {
				UiHelper.showProgress(this, true);
				request = getApi().setCache(true);
				request.requestAddOrder(goodsId, address.address_id, shipping.shipping_id,
						packing.pack_id, payment.pay_id, payment.pay_code,
						redPacket != null ? redPacket.bonus_id : 0,
						invoiceEnabled ? 1 : 0,
						invoiceTaxRate == 0.03 ? "普通发票" : "增值税发票",
						invoiceDescInput.getText().toString(),
						StringUtils.isEmpty(invoiceTitle) ? "" : invoiceTitle,
						noteInput.getText().toString(), flowType, actId,spaceIds,spaceInfo);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser, or one that returns no data, leaves every field unchanged.
		if (resultCode == Activity.RESULT_OK && data != null) {
			try {
				String result = null;
				switch (requestCode) {
				case 11:
					result = data.getStringExtra("Address");
					// An empty extra keeps the previous choice rather than clearing it; the same
					// rule applies to shipping, packing and red packet below.
					if (StringUtils.isNotEmpty(result)) {
						address = new Address(result);
					}
					break;
				case 22:
					result = data.getStringExtra("Shipping");
					if (StringUtils.isNotEmpty(result)) {
						shipping = new Shipping(result);
					}
					break;
				case 33:
					result = data.getStringExtra("Packing");
					if (StringUtils.isNotEmpty(result)) {
						packing = new Packing(result);
					}
					break;
				case 44:
					// The returned pay code is looked up in OptionsCache; an unknown code keeps
					// the current payment.
					if (OptionsCache.getInstance().findPayment(this,
							data.getStringExtra("type")) != null) {
						payment = OptionsCache.getInstance().findPayment(this,
								data.getStringExtra("type"));
					}
					break;
				case 55:
					result = data.getStringExtra("RedPager");
					if (StringUtils.isNotEmpty(result)) {
						redPacket = new RedPager(result);
					}
					break;
				case 66:
					// A missing extra falls back to 0.03, the ordinary invoice rate.
					invoiceTaxRate = data.getDoubleExtra("InvoiceType", 0.03);
					break;
				case 77:
					// This may set null, in which case refreshSummary shows the default "艺术品交易系统"
					// content and submit sends an empty string.
					invoiceTitle = data.getStringExtra("Fapiaos");
					break;
				}
			} catch (Exception e) {
			}
			// Runs for every OK result, even if parsing threw, so the rows and total always
			// reflect the fields as they now stand.
			refreshSummary();
		}
	}
}
