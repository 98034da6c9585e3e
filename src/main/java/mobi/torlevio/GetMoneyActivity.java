/*
 * Withdraws money to a bank card. It loads the user's first bank on start and lets the user pick
 * another card through the bank list. It then checks the amount, asks for the pay password in
 * PasswordPopup and sends the withdrawal. bankId, set by showBank, links the chosen card to both
 * the bank picker and the final request.
 */
package mobi.torlevio;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mobi.torlevio.base.BaseActivity;
import mobi.torlevio.model.Bank;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.PasswordPopup;
import mobi.torlevio.util.UiHelper;
import mobi.zenbeno.onecode.helper.StringUtils;

public class GetMoneyActivity extends BaseActivity implements View.OnClickListener, PasswordPopup.PasswordCallback{
	
	private EditText noteInput;
	private TextView bankView;
	private EditText amountInput;
	/**
	 * Stays 0 until showBank receives a bank with a positive id; openUserBank and requestGetMoney
	 * get whatever value it holds.
	 */
	private long bankId;

	private PasswordPopup withdrawHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_get_money);
		this.withdrawHelper = new PasswordPopup(this, this);
		this.noteInput = (EditText) this.findViewById(R.id.get_money_note);
		this.bankView = (TextView) this.findViewById(R.id.get_money_bank);
		this.amountInput = (EditText) this.findViewById(R.id.get_money_amount);
		this.findViewById(R.id.get_money_submit).setOnClickListener(this);
		
		this.bankView.setOnClickListener(this);
		
		UiHelper.showProgress(this, true);
		api = getApi().setCache(true);
		api.requestFirstBank();
	}
	
	public void bankFirstSuccess(Bank bank){
		UiHelper.dismissProgress();
		this.showBank(bank);
	}
	
	private void showBank(Bank bank){
		// A null bank, or one with an id of 0 or less, leaves the view and bankId unchanged.
		if (bank != null && bank.bank_id > 0){
			bankId = bank.bank_id;
			bankView.setTextColor(Color.BLACK);
			bankView.setLineSpacing((int)(10 * density), 1.f);
			bankView.setGravity(Gravity.LEFT |Gravity.CENTER_VERTICAL);
			bankView.setText(bank.bank_name + "                 " + bank.account_name + "\n" + bank.opening_bank + "\n" + bank.card_no);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.get_money_submit:
			int amount = 0;
			try{
				// Only whole numbers pass: "12.5", empty text or non-numeric text become 0 and
				// show the amount toast.
				amount = Integer.parseInt(this.amountInput.getText().toString());
			}catch (Exception e){
				amount = 0;
			}
			if (amount <= 0){
				UiHelper.showIconToast(this, "请输入提现金额", R.drawable.alert_ch_icon_cha);
				return;
			}
			// The amount passes through the popup as an Object and comes back in onSubmit, which
			// casts it to Integer.
			withdrawHelper.show(view, amount);
			// 输入支付密码
			break;
		case R.id.get_money_bank:
			// Request code 88 ties this launch to onActivityResult.
			Navigator.openUserBank(this, true, bankId, 88);
			break;
		default:
			break;
		}
	}
	
	/**
	 * PasswordCallback from the popup opened on submit; it sends the amount, bankId, the note and
	 * the typed password.
	 */
	@Override
	public void onSubmit(String password, Object money) {
		UiHelper.showProgress(this, true);
		api = getApi().setCache(true);
		api.requestGetMoney((Integer)money, bankId, this.noteInput.getText().toString(), password);
	}
	
	public void getMoneySuccess(Boolean success){
		UiHelper.dismissProgress();
		UiHelper.showIconToast(this, "提现申请成功", R.drawable.alert_ch_icon_ok);
		this.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picked bank comes back as a string extra that Bank parses. A parse failure gives
		// null, which showBank ignores, so the earlier card stays.
		if (resultCode == RESULT_OK && (requestCode == 88) && data != null && StringUtils.isNotEmpty(data.getStringExtra("Bank"))) {
			Bank bank = null;
			try{
				bank = new Bank(data.getStringExtra("Bank"));
			}catch (Exception ex){
				bank = null;
			}
			this.showBank(bank);
		}
	}
}
