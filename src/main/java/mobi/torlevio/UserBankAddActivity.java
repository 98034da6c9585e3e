/*
 * Form for adding a bank card. The bank name comes from a picker screen opened with request code
 * 88 and comes back as a string resource id; the account name, opening bank and card number are
 * typed in. Submit checks the four fields in order and stops at the first empty one with a toast;
 * otherwise it sends one Bank to the server. bankAddSuccess returns RESULT_OK to the caller, which
 * UserBankActivity uses to reload its list.
 */
package mobi.torlevio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mobi.torlevio.base.BaseActivity;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.model.Bank;
import mobi.zenbeno.onecode.helper.StringUtils;

public class UserBankAddActivity extends BaseActivity implements View.OnClickListener {

    private TextView bankNameText;
    private EditText accountNameEdit, openingBankEdit, cardNoEdit;

    /**
     * Holds a string resource id, not text. It starts on a default bank so the name field is
     * filled from the start, and it is handed to the picker as the current choice.
     */
    private int selectedBankNameRes = R.string.bank_list_gs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_add);
        findViewById(R.id.add_bank_name_layout).setOnClickListener(this);
        bankNameText = (TextView) findViewById(R.id.add_bank_name);
        accountNameEdit = (EditText) findViewById(R.id.add_bank_user);
        openingBankEdit = (EditText) findViewById(R.id.add_bank_info);
        cardNoEdit = (EditText) findViewById(R.id.add_bank_card);
        bankNameText.setText(selectedBankNameRes);
        findViewById(R.id.add_bank_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_bank_name_layout:
                Navigator.openBankList(this, selectedBankNameRes, 88);
                break;
            case R.id.add_bank_submit:
                if (StringUtils.isEmpty(bankNameText.getText())) {
                    UiHelper.showIconToast(this, "请选择银行", R.drawable.alert_ch_icon_cha);
                } else if (StringUtils.isEmpty(accountNameEdit.getText())) {
                    UiHelper.showIconToast(this, "请填写开户姓名", R.drawable.alert_ch_icon_cha);
                } else if (StringUtils.isEmpty(openingBankEdit.getText())) {
                    UiHelper.showIconToast(this, "请填写开户行", R.drawable.alert_ch_icon_cha);
                } else if (StringUtils.isEmpty(cardNoEdit.getText())) {
                    UiHelper.showIconToast(this, "请填写卡号", R.drawable.alert_ch_icon_cha);
                } else {
                    UiHelper.showProgress(this, true);
                    request = getApi().setCache(true);
                    Bank bank = new Bank();
                    // Sends the displayed text of the resource, not its id.
                    bank.bank_name = bankNameText.getText().toString();
                    bank.account_name = accountNameEdit.getText().toString();
                    bank.opening_bank = openingBankEdit.getText().toString();
                    bank.card_no=cardNoEdit.getText().toString();
                    request.requestAddBank(bank);
                }
                break;
        }
    }

    public void bankAddSuccess(Boolean success) {
        UiHelper.dismissProgress();
        UiHelper.showIconToast(this, "添加成功", R.drawable.alert_ch_icon_ok);
        // RESULT_OK has to be set before the screen closes, so the list screen that opened this
        // one knows to reload.
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 88) {
            if (data == null) return;
            // A missing extra falls back to the default bank, while an explicit 0 is ignored and
            // keeps the previous choice.
            if (data.getIntExtra("BankName", R.string.bank_list_gs) != 0) {
                selectedBankNameRes = data.getIntExtra("BankName", R.string.bank_list_gs);
                bankNameText.setText(selectedBankNameRes);
            }
        }
    }

}
