/*
 * Takes a top-up amount, a note and a payment type, sends them as a recharge request, and on
 * success opens the recharge-info screen. The type starts as "alipay". Tapping the type row opens
 * the type picker with request code 66, and onActivityResult stores the returned type and updates
 * the row's label. payMoneySuccess copies the server's reply into a PayMoney, passes it to the
 * next screen and finishes.
 */
package mobi.torlevio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mobi.torlevio.base.BaseActivity;
import mobi.torlevio.model.PayMoney;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UiHelper;
import mobi.zenbeno.onecode.json.JSONObject;

public class PayMoneyActivity extends BaseActivity implements View.OnClickListener {

    private TextView typeText;
    private EditText amountEdit, noteEdit;

    private String payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_money);
        findViewById(R.id.pay_money_type).setOnClickListener(this);
        findViewById(R.id.pay_money_next).setOnClickListener(this);

        typeText = (TextView) findViewById(R.id.pay_money_type);
        amountEdit = (EditText) findViewById(R.id.pay_money_amount);
        noteEdit = (EditText) findViewById(R.id.pay_money_note);

        payType = "alipay";
        refreshPayType();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_money_type:
                // The current type and request code 66 are passed; the chosen type comes back
                // through onActivityResult.
                Navigator.openPayMoneyType(this, payType, 66, false);
                break;
            case R.id.pay_money_next:
                int currentAmount = 0;
                // Only whole numbers parse. Text such as 12.5, or an empty field, throws; the
                // exception is swallowed and the amount stays 0, which shows the enter-amount
                // toast. Zero and negative numbers show the same toast.
                try {
                    currentAmount = Integer.parseInt(amountEdit.getText().toString());
                } catch (Exception e) {
                }
                if (currentAmount <= 0) {
                    UiHelper.showIconToast(this, "请输入充值金额", R.drawable.alert_ch_icon_cha);
                } else {
                    UiHelper.showProgress(this, true);
                    api = getApi().setCache(true);
                    // The second argument is always 1 from this screen.
                    api.requestPayMoney(currentAmount, 1, payType, noteEdit.getText().toString());
                }
                break;
            default:
                break;
        }

    }

    public void payMoneySuccess(JSONObject jon) {
        UiHelper.dismissProgress();
        // Only a reply with surplus_id above 0 moves on; otherwise the progress is dismissed and
        // the screen stays as it is with no message.
        if (jon != null && jon.getLong("surplus_id") > 0) {
            PayMoney pm = new PayMoney();
            pm.id = jon.getLong("surplus_id");
            pm.amount = jon.getString("amount");
            pm.order_amount = jon.getString("order_amount");
            pm.user_note = jon.getString("user_note");
            pm.add_time = jon.getLong("add_time");
            pm.log_id = jon.getLong("log_id");
            pm.payment = jon.getString("pay_name");
            // The next screen opens with request code 88 and this one finishes right after, so
            // onActivityResult here handles only 66.
            Navigator.openPayMoneyInfo(this, pm, 88);
            this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 66:
                    if (data != null) {
                        // The returned type replaces payType before the label is refreshed.
                        payType = data.getStringExtra("type");
                        refreshPayType();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void refreshPayType() {
        // "alipay" and "weixin" each have their own label, and any other value gets the
        // bank-transfer label.
        if (payType.equals("alipay"))
            typeText.setText("支付宝钱包支付");
        else if (payType.equals("weixin"))
            typeText.setText("微信支付");
        else
            typeText.setText("银行转账/汇款");
    }

}
