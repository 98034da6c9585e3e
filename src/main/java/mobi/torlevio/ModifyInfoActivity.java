/*
 * Lets the stored user edit name and email, set the show-name switch and optionally a new
 * password, then sends them in one modify request. onCreate fills the form from UserStore, or
 * opens the main screen when no user is stored. onClick checks the form and starts the request,
 * and modifyuser_wfSuccess runs after it succeeds: it saves the new password locally and leaves
 * with RESULT_OK. The listener objects for both switches are built with this activity, and the
 * package-private fields (newPwdEdit, confirmPwdEdit, showData) are visible to those classes
 * because they share this package.
 */
package mobi.torlevio;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mobi.torlevio.base.BaseActivity;
import mobi.torlevio.model.User;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.util.UserStore;
import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.view.SlipBtView;

public class ModifyInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView phoneText;
    private EditText nameEdit, emailEdit;

    EditText newPwdEdit, confirmPwdEdit;

    private SlipBtView payNotShowNameSwitch, pwdSwitch;

    /**
     * Sent as the last argument of requestModifyUser; it starts at 0 and nothing in this class
     * assigns it.
     */
    int showData;

    private SlipBtView.SlipChangeListener payNotShowNameListener = new ModifyInfoSwitchListener(this);
    private SlipBtView.SlipChangeListener pwdSwitchListener = new ModifyInfoSlipListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_info);

        phoneText = (TextView) findViewById(R.id.modify_phone);
        nameEdit = (EditText) findViewById(R.id.modify_name);
        emailEdit = (EditText) findViewById(R.id.modify_email);

        newPwdEdit = (EditText) findViewById(R.id.modify_pwd_new);
        confirmPwdEdit = (EditText) findViewById(R.id.modify_pwd_new_agin);

        payNotShowNameSwitch = (SlipBtView) findViewById(R.id.modify_pay_not_show_name);
        pwdSwitch = (SlipBtView) findViewById(R.id.modify_is_pwd);
        pwdSwitch.setSlipChangeListener(pwdSwitchListener);
        payNotShowNameSwitch.setSlipChangeListener(payNotShowNameListener);

        findViewById(R.id.modify_submit).setOnClickListener(this);

        User user = UserStore.getUser(this);
        if (user != null) {
            phoneText.setText(user.mobile_phone);
            nameEdit.setText(user.user_name);
            emailEdit.setText(user.email);

            // The switch follows the stored show_data: 0 closes it, and any other value opens it.
            if (user.show_data == 0) {
                payNotShowNameSwitch.close();
            } else {
                payNotShowNameSwitch.open();
            }

            // The password switch always starts closed, so a submit that leaves it closed skips
            // the password checks and sends an empty password.
            pwdSwitch.close();
        } else {
            Navigator.openMain(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_submit:
                String errorMsg = "";
                boolean canSubmit = false;
                // Checks run in order and stop at the first failure, so only one message is shown.
                // The order is name, then email, then, only with the password switch open, new
                // password, confirmation and whether the two match.
                if (StringUtils.isEmpty(nameEdit.getText())) {
                    errorMsg = "请输入用户名";
                } else if (StringUtils.isEmpty(emailEdit.getText())) {
                    errorMsg = "请输入邮箱";
                } else if (pwdSwitch.isOpen()) {
                    if (StringUtils.isEmpty(newPwdEdit.getText())) {
                        errorMsg = "修改密码请输入新密码";
                    } else if (StringUtils.isEmpty(confirmPwdEdit.getText())) {
                        errorMsg = "修改密码请再次输入新密码";
                    } else if (!confirmPwdEdit.getText().toString().equals(newPwdEdit.getText().toString())) {
                        errorMsg = "两次输入的密码不一致";
                    } else {
                        canSubmit = true;
                    }
                } else {
                    canSubmit = true;
                }

                if (canSubmit) {
                    UiHelper.showProgress(this, true);
                    api = getApi().setCache(true);
                    // When the switch is closed an empty string goes as the password, whatever the
                    // password fields hold.
                    api.requestModifyUser(nameEdit.getText().toString(), emailEdit.getText().toString(),
                            pwdSwitch.isOpen() ? newPwdEdit.getText().toString() : "", showData);
                } else {
                    UiHelper.showToast(this, errorMsg);
                }
                break;
            default:
                break;
        }
    }

    public void modifyuser_wfSuccess(Boolean b) {
        UiHelper.dismissProgress();
        // The password fields are read again here, after the request returns, and are stored only
        // if the switch is still open.
        if (pwdSwitch.isOpen()) {
            UserStore.savePassword(this, newPwdEdit.getText().toString());
        }
        UiHelper.showIconToast(this, "修改成功", R.drawable.alert_ch_icon_ok);
        // RESULT_OK is set before leaving so the calling screen can tell the edit went through.
        setResult(Activity.RESULT_OK);
        onBackPressed();
    }

}
