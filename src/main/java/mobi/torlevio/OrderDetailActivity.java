/*
 * Shows one order, fetched by the id passed in the intent, and handles paying for it and
 * cancelling it. loadOrderDetail is the refresh path. It runs from onCreate and onResume, and
 * again after a successful cancel, pay-type change or balance payment; orderDetailSuccess then
 * rebuilds the rows and decides which buttons show. Paying starts with a server check whose reply,
 * handled in checkPayTypeSuccess, leads to a WeChat prepay request, an Alipay request or a
 * balance-payment confirm dialog. The WeChat and Alipay replies go to the WeChat SDK and to
 * PayHelper. The orderDetail field holds the last loaded order, and the Alipay and balance
 * branches read it.
 */
package mobi.torlevio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import mobi.torlevio.base.BaseActivity;
import mobi.torlevio.model.OrderDetail;
import mobi.torlevio.model.Payment;
import mobi.torlevio.pay.PayHelper;
import mobi.torlevio.util.OptionsCache;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.view.DoubleTextView;
import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;
import mobi.zenbeno.onecode.view.Alert;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "id" extra; it is 0 when the extra is absent.
     */
    long orderId;
    OrderDetail orderDetail;
    /**
     * Created and registered with the app id from resources in onCreate; weixinPaySuccess sends
     * the pay request through it.
     */
    private IWXAPI wxApi;

    private ImageLoaderUtils imageLoader;

    /**
     * Attached only to the payment-method row, the one row built with a listener.
     */
    private View.OnClickListener payTypeClickListener = new OrderPayMethodClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, this.getString(R.string.weixin_appid));
        wxApi.registerApp(this.getString(R.string.weixin_appid));

        orderId = getIntent().getLongExtra("id", 0l);

        setContentView(R.layout.activity_order_detail);

        imageLoader = new ImageLoaderUtils(this);

        loadOrderDetail();

    }

    /**
     * Shows progress and requests the order; orderDetailSuccess receives the result and dismisses
     * the progress.
     */
    final void loadOrderDetail() {
        UiHelper.showProgress(this, true);
        getApi().setCache(true).requestOrderDetail(orderId);
    }

    public void orderDetailSuccess(OrderDetail orderDetail) {
        UiHelper.dismissProgress();
        this.orderDetail = orderDetail;
        // A null result closes the screen instead of showing empty rows.
        if (this.orderDetail == null) {
            finish();
        } else {
            ImageView imageView = (ImageView) findViewById(R.id.order_good_image);
            imageLoader.showImage(this.orderDetail.goods_img, imageView, true);

            ((TextView) findViewById(R.id.order_good_name)).setText(this.orderDetail.goods_name);
            ((TextView) findViewById(R.id.order_good_artist)).setText(this.orderDetail.brand_name);

            LinearLayout detailLayout = (LinearLayout) findViewById(R.id.order_detail_layout);
            // Rows are cleared first because this runs again on every reload; without it each
            // reload would append another full set.
            detailLayout.removeAllViews();
            detailLayout.addView(addRow("订单编号", this.orderDetail.order_sn, null));
            detailLayout.addView(addRow("配送", this.orderDetail.shipping_name, null));
            detailLayout.addView(addRow("包装", this.orderDetail.pack_name, null));
            detailLayout.addView(addRow("支付方式", this.orderDetail.pay_name, payTypeClickListener));
            detailLayout.addView(addRow("订单状态", this.orderDetail.getOrderStatus(), null));
            detailLayout.addView(addRow("付款状态", this.orderDetail.getPayStatus(), null));
            detailLayout.addView(addRow("配送状态", this.orderDetail.getShipStatus(), null));
            detailLayout.addView(addRow("收货人", this.orderDetail.consignee, null));
            detailLayout.addView(addRow("地址", this.orderDetail.address, null));
            detailLayout.addView(addRow("电话", this.orderDetail.mobile, null));
            detailLayout.addView(addRow("电子邮件", this.orderDetail.email, null));
            detailLayout.addView(addRow("发票类型", this.orderDetail.inv_type, null));
            detailLayout.addView(addRow("发票抬头", this.orderDetail.inv_payee, null));
            detailLayout.addView(addRow("发票内容", this.orderDetail.inv_content, null));
            detailLayout.addView(addRow("留言", this.orderDetail.postscript, null));
            detailLayout.addView(addRow("作品价格", "￥" + this.orderDetail.goods_amount, null));
            detailLayout.addView(addRow("配送费", "￥" + this.orderDetail.shipping_fee, null));
            detailLayout.addView(addRow("包装费", "￥" + this.orderDetail.pack_fee, null));
            detailLayout.addView(addRow("手续费", "￥" + this.orderDetail.pay_fee, null));
            detailLayout.addView(addRow("发票税额", "￥" + this.orderDetail.tax, null));
            // Bonus and discount get a minus sign as deductions; the values themselves are shown
            // as received.
            detailLayout.addView(addRow("红包抵扣", "￥-" + this.orderDetail.bonus, null));
            detailLayout.addView(addRow("折扣", "￥-" + this.orderDetail.discount, null));

            ((TextView) findViewById(R.id.order_price)).setText("支付总额:￥" + this.orderDetail.order_amount);

            // The pay button shows only when order_status is 0 or 1, pay_status is 0 and pay_id is
            // 1 or 3, the two pay_id values checkPayTypeSuccess can pay with. For example, pay_id
            // 2 hides it.
            if ((this.orderDetail.order_status == 0 || this.orderDetail.order_status == 1) && this.orderDetail.pay_status == 0
                    && (this.orderDetail.pay_id == 1 || this.orderDetail.pay_id == 3)) {
                findViewById(R.id.order_pay_submit).setOnClickListener(this);
                findViewById(R.id.order_pay_submit).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.order_pay_submit).setVisibility(View.GONE);

            }
            // Cancel needs a narrower state: order_status exactly 0 and pay_status 0.
            if (this.orderDetail.order_status == 0 && this.orderDetail.pay_status == 0) {
                findViewById(R.id.order_pay_cancel).setOnClickListener(this);
                findViewById(R.id.order_pay_cancel).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.order_pay_cancel).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one key/value row 45dp tall with 10dp side padding, both scaled by density. The arrow
     * and the click handler appear only when a listener is given.
     */
    private DoubleTextView addRow(String key, String value, View.OnClickListener listener) {
        DoubleTextView view = new DoubleTextView(this);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (45 * density)));
        view.setBackgroundResource(R.drawable.main_bg_no_top_default);
        view.setPadding((int) (10 * density), 0, (int) (10 * density), 0);
        view.setTextsWithArrow(key, value, listener != null);
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_pay_submit:
                // 支付
                UiHelper.showProgress(this, true);
                // Paying starts with a status check. checkPayTypeSuccess then picks the pay path
                // from the statuses in the reply, not from the loaded orderDetail.
                getApi().setCache(true).requestCheckPayType(orderId);
                break;
            case R.id.order_pay_cancel:
                // 取消订单
                UiHelper.showProgress(this, true);
                getApi().setCache(true).requestCancelOrder(orderId);
                break;
            default:
                break;
        }
    }

    public void cancelOrderSuccess(Boolean b) {
        // Reloads so the status rows and the visible buttons follow the cancellation.
        loadOrderDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 66:
                    // Request code 66 brings back the chosen payment type; absent data or an empty
                    // type changes nothing.
                    if (data != null && StringUtils.isNotEmpty(data.getStringExtra("type"))) {
                        // The type string is looked up in OptionsCache to get the pay_id and
                        // pay_name sent to the server.
                        Payment payment = OptionsCache.getInstance().findPayment(this,
                                data.getStringExtra("type"));
                        UiHelper.showProgress(this, true);
                        getApi().setCache(true).requestChangePayType(orderId, payment.pay_id, payment.pay_name);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void changePayTypeSuccess(Boolean b) {
        loadOrderDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadOrderDetail();
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set on every back press, whatever happened on this screen.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    public void checkPayTypeSuccess(JSONObject jon) {
        UiHelper.dismissProgress();
        // Stays true in every branch that only shows a message, and when the reply is null, so the
        // screen reloads. The branches that start a payment clear it and leave the follow-up to
        // their own callbacks.
        boolean isNeedRefresh = true;
        if (jon != null) {
            int orderStatus = jon.getInt("order_status");
            if (orderStatus == 0) {
                int payStatus = jon.getInt("pay_status");
                if (payStatus == 0) {
                    long payType = jon.getLong("pay_id");
                    // pay_id 1 is split by name: a name containing 微信 goes to the WeChat request,
                    // and any other name goes to Alipay.
                    if (payType == 1) {
                        String payName = jon.getString("pay_name");
                        if (StringUtils.isNotEmpty(payName) && payName.contains("微信")) {
                            UiHelper.showProgress(this, true);
                            getApi().setCache(true).requestWeixinPay(orderId);
                        } else {
                            UiHelper.showProgress(this, true);
                            // Alipay is requested with the order_id of the loaded orderDetail as a
                            // string, not with the intent id.
                            getApi().setCache(true).requestAliPay(orderDetail.order_id + "", true);
                        }
                        isNeedRefresh = false;
                    } else if (payType == 3) {
                        // Confirming pays from the balance (TorlevioPayDialogListener); dismissing
                        // with 取消 does nothing more.
                        new Alert.Builder(this).setMessage("使用余额支付￥" + orderDetail.order_amount)
                                .setCloseButton("取消", null).setOkButton("确定", new TorlevioPayDialogListener(this))
                                .createShow();
                        // The dialog waits for the user, so no reload happens until its listener
                        // acts.
                        isNeedRefresh = false;
                    } else {
                        UiHelper
                                .showIconToast(this, "当前支付方式不支持在线支付", R.drawable.alert_ch_icon_cha);
                    }
                } else {
                    UiHelper.showIconToast(this, "订单已经支付过了", R.drawable.alert_ch_icon_cha);
                }
            } else {
                UiHelper.showIconToast(this, "订单当前状态不能支付", R.drawable.alert_ch_icon_cha);
            }
        }
        if (isNeedRefresh) {
            loadOrderDetail();
        }
    }

    public void torlevioPaySuccess(Boolean b) {
        UiHelper.dismissProgress();
        // A false result skips the success toast but still reloads.
        if (b) {
            UiHelper.showIconToast(this, "支付成功", R.drawable.alert_ch_icon_ok);
        }
        loadOrderDetail();
    }

    public void weixinPaySuccess(JSONObject jon) {
        UiHelper.dismissProgress();
        // The wxprepay fields are copied one to one into the SDK PayReq; the app id comes from
        // resources, not from the reply.
        if (jon != null && jon.getJSONObject("wxprepay") != null) {
            JSONObject prepay = jon.getJSONObject("wxprepay");
            PayReq req = new PayReq();
            req.appId = this.getString(R.string.weixin_appid);
            req.partnerId = prepay.getString("partnerid");
            req.prepayId = prepay.getString("prepayid");
            req.packageValue = prepay.getString("package");
            req.nonceStr = prepay.getString("noncestr");
            req.timeStamp = prepay.getString("timestamp");
            req.sign = prepay.getString("sign");
            wxApi.sendReq(req);
        } else {
            // With no prepay data the user gets a failure toast and the order reloads; the success
            // path does not reload here.
            UiHelper.showIconToast(OrderDetailActivity.this, "支付失败", R.drawable.alert_ch_icon_cha);
            loadOrderDetail();
        }
    }

    public void aliPaySuccess(String orderInfo) {
        // The order string from the server goes to PayHelper, and OrderDetailCallback, built with
        // this activity, receives the outcome.
        new PayHelper(this).pay(orderInfo, new OrderDetailCallback(this));
    }
}
