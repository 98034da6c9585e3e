/*
 * Shows one top-up or withdrawal record, passed as a serialized PayMoney string in the "PayMoney"
 * extra, and lets the user pay it if it is an unpaid top-up. onCreate parses the record and
 * finishes at once if parsing fails or the id is not positive, then registers the WeChat API and
 * fills the views through showPayMoney. The submit button asks the server for the record's current
 * state. payMoneyInfoSuccess then either marks the record paid and redraws, or starts a payment.
 * For Alipay it calls requestAliPay, whose order string arrives in aliPaySuccess and goes to
 * PayHelper. For WeChat it sends a PayReq built from the response's "wxprepay" object.
 */
package mobi.torlevio;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import mobi.torlevio.base.BaseActivity;
import mobi.torlevio.model.PayMoney;
import mobi.torlevio.pay.PayHelper;
import mobi.torlevio.util.DateFormatter;
import mobi.torlevio.util.UiHelper;
import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.view.Alert;

public class PayMoneyInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Parsed from the intent in onCreate; showPayMoney reads it and payMoneyInfoSuccess sets its
	 * is_paid to 1.
	 */
	PayMoney		payMoney;

	private TextView	dateView;
	private TextView	statusView;
	private TextView	amountView;
	private TextView	typeView;
	private TextView	useView;
	private TextView	allView;
	private TextView	noteView;
	private TextView	amountTitleView;

	/**
	 * Registered with the app id in onCreate and used by payMoneyInfoSuccess to send the WeChat
	 * PayReq.
	 */
	private IWXAPI		wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String pid = getIntent().getStringExtra("PayMoney");
		if (StringUtils.isNotEmpty(pid)) {
			try {
				payMoney = new PayMoney(pid);
			} catch (Exception e) {
				// A string that cannot be parsed is treated like a missing one, so the check below
				// closes the screen.
				payMoney = null;
			}
		}
		// Returning before setContentView leaves every view field unset, so showPayMoney must not
		// run for a rejected record.
		if (payMoney == null || payMoney.id <= 0) {
			finish();
			return;
		}

		wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.weixin_appid));
		// Registration happens here, before any payment request, so that wxApi.sendReq can reach
		// WeChat later.
		wxApi.registerApp(getString(R.string.weixin_appid));
		
		setContentView(R.layout.activity_pay_money_info);

		dateView = (TextView) findViewById(R.id.pay_money_info_date);
		statusView = (TextView) findViewById(R.id.pay_money_info_status);
		amountView = (TextView) findViewById(R.id.pay_money_info_amount);
		typeView = (TextView) findViewById(R.id.pay_money_info_type);
		useView = (TextView) findViewById(R.id.pay_money_info_use);
		allView = (TextView) findViewById(R.id.pay_money_info_all);
		noteView = (TextView) findViewById(R.id.pay_money_info_note);
		amountTitleView = (TextView) findViewById(R.id.pay_money_info_amount_title);
		showPayMoney();
	}

	final void showPayMoney() {
		// add_time is in seconds; multiplying by the long 1000L gives milliseconds in long
		// arithmetic, so large timestamps cannot overflow int.
		dateView.setText(DateFormatter.getInstance().format(payMoney.add_time * 1000L, "yyyy年MM月dd日"));
		// process_type 0 marks a top-up; any other value is shown as a withdrawal here, in the
		// type label and in the submit-button check below.
		amountTitleView.setText(payMoney.process_type == 0 ? "充值金额" : "提现金额");
		typeView.setText(payMoney.process_type == 0 ? payMoney.payment : "提现");
		statusView.setText(payMoney.is_paid == 0 ? "未完成" : "已完成");
		amountView.setText("￥" + payMoney.order_amount);
		allView.setText("￥" + payMoney.amount);
		double use = 0;
		try {
			// If either amount fails to parse, use stays 0. For example, "100.00" - "80.00" shows
			// as "￥20.0", rounded to cents.
			use = Double.parseDouble(payMoney.order_amount) - Double.parseDouble(payMoney.amount);
		} catch (Exception e) {}
		useView.setText("￥" + Math.round(use * 100) / 100.0);
		noteView.setText(payMoney.user_note);
		// Only an unpaid top-up keeps a clickable submit button; paid records and withdrawals hide
		// it, so onClick can only start payment for an open top-up.
		if (payMoney.process_type == 0 && payMoney.is_paid == 0) findViewById(R.id.pay_money_info_submit).setOnClickListener(this);
		else findViewById(R.id.pay_money_info_submit).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pay_money_info_submit :
				UiHelper.showProgress(this, true);
				// The answer is delivered to payMoneyInfoSuccess, which dismisses the progress
				// shown here.
				api = getApi().setCache(true);
				api.requestPayMoneyInfo(payMoney.id);
				break;

			default :
				break;
		}
	}

	public void payMoneyInfoSuccess(JSONObject response) {
		UiHelper.dismissProgress();
		if (response != null) {
			// The server's is_paid wins over the local copy: if it is already 1, the redraw also
			// hides the submit button, and no payment is started.
			if (response.getInt("is_paid") == 1) {
				payMoney.is_paid = 1;
				showPayMoney();
				UiHelper.showIconToast(this, "充值订单已支付,请不要重复支付", R.drawable.alert_ch_icon_gantanhao);
			} else {
				String payType = response.getString("payment");
				// The method is chosen by searching the server's payment name for the Alipay or
				// WeChat label; any other name ends in an alert.
				if(StringUtils.isNotEmpty(payType) && payType.contains("支付宝")) {
            		getApi().setCache(true).requestAliPay(response.getString("id"), false);
            	} else if(StringUtils.isNotEmpty(payType) && payType.contains("微信")) {
            		JSONObject wxPrepay = response.getJSONObject("wxprepay");
            		if(response == null || response.getJSONObject("wxprepay") == null) {
            			showAlert("获取微信支付信息失败，请稍后重试或者联系客服4000-000-000");
            		} else {
            			// Every PayReq field is copied from the matching key of the server's
            			// wxprepay object, including the sign, so nothing is computed on the
            			// device.
            			PayReq req = new PayReq();
	                    req.appId = wxPrepay.getString("appid");
	                    req.partnerId = wxPrepay.getString("partnerid");
	                    req.prepayId = wxPrepay.getString("prepayid");
	                    req.packageValue = wxPrepay.getString("package");
	                    req.nonceStr = wxPrepay.getString("noncestr");
	                    req.timeStamp = wxPrepay.getString("timestamp");
	                    req.sign = wxPrepay.getString("sign");
	                    wxApi.sendReq(req);
            		}
            	} else {
            		showAlert("当前的支付方式不支持APP在线支付\n请使用支付宝钱包或者微信进行充值");
            	}
			}
		} else UiHelper.showIconToast(this, "支付失败", R.drawable.alert_ch_icon_cha);
	}
	
	public void aliPaySuccess(String result) {
		// PayHelper runs the Alipay payment with the server's order string and reports the outcome
		// to a PayMoneyCallback bound to this screen.
		new PayHelper(this).pay(result, new PayMoneyCallback(this));
	}

	private void showAlert(String alert) {
		new Alert.Builder(this).setMessage(alert).setOkButton("确定", null).createShow();
	}
}
