/*
 * Lets the user pick a payment method and returns it to the caller as the "type" extra with
 * RESULT_OK. The current choice arrives in the "type" extra and is marked by a check view. The
 * balance and cash-on-delivery rows are clickable only when the "isShop" extra is true and are
 * hidden otherwise. Each click stores a code through setType, sets the result and closes the
 * screen through onBackPressed.
 */
package mobi.torlevio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import mobi.torlevio.base.BaseActivity;
import mobi.zenbeno.onecode.helper.StringUtils;

public class PayMoneyTypeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the code after setType's normalization; this is the value handed back to the caller.
	 */
	private String	type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_money_type);

		findViewById(R.id.pay_money_type_ali).setOnClickListener(this);
		findViewById(R.id.pay_money_type_weixin).setOnClickListener(this);
		findViewById(R.id.pay_money_type_bank).setOnClickListener(this);
		
		final boolean isShop = getIntent().getBooleanExtra("isShop", false);
		
		if(isShop) {
			findViewById(R.id.pay_money_type_torlevio).setOnClickListener(this);
			findViewById(R.id.pay_money_type_wait).setOnClickListener(this);
		} else {
			findViewById(R.id.pay_money_type_torlevio).setVisibility(View.GONE);
			findViewById(R.id.pay_money_type_wait).setVisibility(View.GONE);
		}

		setType(getIntent().getStringExtra("type"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pay_money_type_ali :
				setType("alipay");
				// setResult comes before onBackPressed so the caller receives the chosen type when
				// this screen closes.
				setResult(RESULT_OK, new Intent().putExtra("type", type));
				onBackPressed();
				break;
			case R.id.pay_money_type_weixin :
				setType("weixin");
				setResult(RESULT_OK, new Intent().putExtra("type", type));
				onBackPressed();
				break;
			case R.id.pay_money_type_torlevio : //余额付款
				setType("balance");
				setResult(RESULT_OK, new Intent().putExtra("type", type));
				onBackPressed();
				break;
			case R.id.pay_money_type_wait : //货到付款
				setType("cod");
				setResult(RESULT_OK, new Intent().putExtra("type", type));
				onBackPressed();
				break;
			case R.id.pay_money_type_bank :
				setType("bank");
				setResult(RESULT_OK, new Intent().putExtra("type", type));
				onBackPressed();
				break;
		}
	}

	private void setType(String type) {
		this.type = type;
		// Empty or unknown codes fall back to "alipay": "paypal" becomes "alipay", while each of
		// the five known codes is kept as given.
		if (StringUtils.isEmpty(this.type) || (!this.type.equals("alipay") && !this.type.equals("bank") && !this.type.equals("weixin") && !this.type.equals("balance")) && !this.type.equals("cod")) this.type = "alipay";
		// Only the check view whose code the stored type ends with is shown; the others are
		// hidden.
		findViewById(R.id.pay_money_type_ali_check).setVisibility(this.type.endsWith("alipay") ? View.VISIBLE : View.GONE);
		findViewById(R.id.pay_money_type_weixin_check).setVisibility(this.type.endsWith("weixin") ? View.VISIBLE : View.GONE);
		findViewById(R.id.pay_money_type_bank_check).setVisibility(this.type.endsWith("bank") ? View.VISIBLE : View.GONE);
		findViewById(R.id.pay_money_type_torlevio_check).setVisibility(this.type.endsWith("balance") ? View.VISIBLE : View.GONE);
		findViewById(R.id.pay_money_type_wait_check).setVisibility(this.type.endsWith("cod") ? View.VISIBLE : View.GONE);
	}
}
