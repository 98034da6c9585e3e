/*
 * Runs the sign-up form: onClick routes each button, submit checks the five fields in a fixed
 * order and sends one register request, and sendVerifyCode asks the server for a phone code. The
 * countdown counter, handler and countdownTask are shared between sendVerifyCode and
 * onNetworkError. A new code can be requested only while countdown is zero or below.
 * registermSuccess handles the register reply and closes the screen only for a positive uid.
 */
package mobi.torlevio;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import mobi.torlevio.base.BaseActivity;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UiHelper;
import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.view.FilletBtView;
import mobi.zenbeno.onecode.view.SlipBtView;
import mobi.zenbeno.onecode.view.SlipBtView.SlipChangeListener;

public class RegisterActivity extends BaseActivity implements OnClickListener {
    //注册
    private EditText phoneInput, checkCodeInput, nameInput, emailInput;
    /**
     * pwdInput and the countdown fields below are package-private, so other classes in this
     * package can reach them.
     */
    EditText pwdInput;
    private SlipChangeListener slipListener = new PasswordVisibilityListener(this);
    /**
     * Gate for sendVerifyCode: a code request goes out only while this is zero or below.
     */
    int countdown = 0;
    Handler handler = new Handler();
    Runnable countdownTask;
    FilletBtView checkCodeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        phoneInput = (EditText) findViewById(R.id.register_phone);
        checkCodeInput = (EditText) findViewById(R.id.register_phone_check);
        pwdInput = (EditText) findViewById(R.id.register_pwd);
        nameInput = (EditText) findViewById(R.id.register_name);
        emailInput = (EditText) findViewById(R.id.register_email);

        findViewById(R.id.register_close).setOnClickListener(this);
        findViewById(R.id.register_submit).setOnClickListener(this);
        checkCodeButton = (FilletBtView) findViewById(R.id.register_phone_check_get);
        checkCodeButton.setOnClickListener(this);
        ((SlipBtView) findViewById(R.id.register_pwd_show)).setSlipChangeListener(slipListener);

        Button hintOne = (Button) findViewById(R.id.register_hint_one);
        Button hintTwo = (Button) findViewById(R.id.register_hint_two);
        hintOne.setOnClickListener(this);
        hintTwo.setOnClickListener(this);
        // Html.fromHtml turns the font tags into colored spans, so only the bracketed part of each
        // hint shows in the link color.
        hintOne.setText(Html.fromHtml("我已阅读并同意<font color='#2e80b2'>《ARTSHOP.EXAMPLE用户协议》<font>"));
        hintTwo.setText(Html.fromHtml("你还可以选择<font color='#2e80b2'>去网站注册</font>"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_close:
                onBackPressed();
                break;
            case R.id.register_submit:
                submit();
                break;
            case R.id.register_phone_check_get:
                sendVerifyCode();
                break;
            case R.id.register_hint_one:
                Navigator.openCommInfo(this, 2);
                break;
            case R.id.register_hint_two:
                Navigator.openUrl(this, "http://www.artshop.example/register");
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast shows. For example, a
     * 10-character phone entry fails the first check even when every other field is empty.
     */
    private void submit() {
        if (StringUtils.isEmpty(phoneInput.getText())
                || phoneInput.getText().toString().length() < 11) {
            UiHelper.showIconToast(this, "请输入手机号", R.drawable.alert_ch_icon_cha);
        } else if (StringUtils.isEmpty(checkCodeInput.getText())) {
            UiHelper.showIconToast(this, "请输入验证码", R.drawable.alert_ch_icon_cha);
        } else if (StringUtils.isEmpty(pwdInput.getText())) {
            UiHelper.showIconToast(this, "请输入密码", R.drawable.alert_ch_icon_cha);
        } else if (StringUtils.isEmpty(nameInput.getText())) {
            UiHelper.showIconToast(this, "请输入用户名", R.drawable.alert_ch_icon_cha);
        } else if (StringUtils.isEmpty(emailInput.getText().toString())
                || emailInput.getText().toString().contains("@") == false
                || emailInput.getText().toString().contains(".") == false) {
            UiHelper.showIconToast(this, "请输入邮箱地址", R.drawable.alert_ch_icon_cha);
        } else {
            // The progress shown here is dismissed in registermSuccess.
            UiHelper.showProgress(this, false);
            api = getApi().setCache(true);
            api.requestRegister(emailInput.getText().toString(), nameInput.getText().toString(),
                    pwdInput.getText().toString(), phoneInput.getText().toString(),
                    checkCodeInput.getText().toString());
        }
    }

    /**
     * Progress is dismissed first in both branches. A uid of 0 or below counts as failure and
     * keeps the form open for another try.
     */
    public void registermSuccess(Long uid) {
        UiHelper.dismissProgress();
        if (uid > 0) {
            UiHelper.showIconToast(this, "注册成功,请登录", R.drawable.alert_ch_icon_ok);
            finish();
        } else {
            UiHelper.showIconToast(this, "注册失败,请重试", R.drawable.alert_ch_icon_cha);
        }
    }

    /**
     * Only emptiness of the phone is checked here, unlike the 11-character rule in submit.
     */
    private void sendVerifyCode() {
        if (StringUtils.isEmpty(phoneInput.getText())) {
            UiHelper.showIconToast(this, "请输入手机号", R.drawable.alert_ch_icon_cha);
        } else if (countdown <= 0) {
            // Any pending task is removed before a new one is posted, so an earlier task is not
            // left queued beside the new one.
            if (countdownTask != null) {
                handler.removeCallbacks(countdownTask);
            }
            countdownTask = new CountdownTask(this);
            // Clearing the code field keeps a code typed for an earlier request from being
            // submitted with the new one.
            checkCodeInput.setText("");
            // Both button colors are set to the same grey.
            checkCodeButton.setBgColor(Color.parseColor("#888888"),
                    Color.parseColor("#888888"));
            handler.post(countdownTask);

            api = getApi().setCache(true);
            api.requestRegisterCode(phoneInput.getText().toString(), "code");
        }
    }

    public void registerm_codeSuccess(Long time) {

    }

    @Override
    public void onNetworkError(String name, int error, String desc) {
        super.onNetworkError(name, error, desc);
        // A failed code request sets countdown to 60, and sendVerifyCode ignores taps while
        // countdown stays above zero.
        if (name.startsWith("registerm_code")) {
            countdown = 60;
        }

    }

}
