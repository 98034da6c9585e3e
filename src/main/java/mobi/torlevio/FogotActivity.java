/*
 * Resets a password by phone: the user asks for a verification code, then submits the phone, the
 * code and a new password. requestCode posts a ResendCodeCountdownTask on the shared handler and
 * greys the send button, but only when countdown is zero or below. A failed code request sets
 * countdown to 60. fogotSuccess shows a toast and closes the screen.
 */
package mobi.torlevio;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import mobi.torlevio.base.BaseActivity;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UiHelper;
import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.view.FilletBtView;

public class FogotActivity extends BaseActivity implements View.OnClickListener{

	private EditText phoneInput;
	private EditText codeInput;
	private EditText pwdInput;
	FilletBtView sendCodeButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fogot);
		
		this.phoneInput = (EditText) this.findViewById(R.id.fogot_phone);
		this.codeInput = (EditText) this.findViewById(R.id.fogot_phone_check);
		this.pwdInput = (EditText) this.findViewById(R.id.fogot_pwd);
		
		this.findViewById(R.id.fogot_close).setOnClickListener(this);
		this.findViewById(R.id.fogot_submit).setOnClickListener(this);
		
		this.sendCodeButton = (FilletBtView) this.findViewById(R.id.fogot_phone_check_get);
		this.sendCodeButton.setOnClickListener(this);
		
		Button button = (Button) this.findViewById(R.id.fogot_hint_one);
		button.setOnClickListener(this);
		button.setText(Html.fromHtml("您还可以选择<font color='#2e80b2'>去网站重置密码<font>"));
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fogot_phone_check_get:
			this.requestCode();	
			break;
		case R.id.fogot_submit:
			this.submit();
			break;
		case R.id.fogot_hint_one:
			// Sends the user to the reset page on the website instead of this form.
			Navigator.openUrl(this, "http://www.auction-site.example/get_password");
			break;
		case R.id.fogot_close:
			// There is no break here; control falls into default, which only breaks.
			this.onBackPressed();
		default:
			break;
		}
	}
	
	private void submit(){
		// The phone needs at least 11 characters, so a 10-digit entry shows the phone toast. The
		// code and the password only need to be non-empty and are checked in that order.
		if (!StringUtils.isEmpty(this.phoneInput.getText()) && this.phoneInput.getText().toString().length() >= 11){
			if (StringUtils.isEmpty(this.codeInput.getText())){
				UiHelper.showIconToast(this,"请输入验证码", R.drawable.alert_ch_icon_cha);
				return;
			}
			if (StringUtils.isEmpty(this.pwdInput.getText())){
				UiHelper.showIconToast(this,"请输入密码", R.drawable.alert_ch_icon_cha);
				return;
			}
			UiHelper.showProgress(this, false);
			api = getApi().setCache(true);
			api.requestForgot(this.phoneInput.getText().toString(), this.pwdInput.getText().toString(), this.codeInput.getText().toString());
		}else{
			UiHelper.showIconToast(this,"请输入手机号", R.drawable.alert_ch_icon_cha);
		}
	}
	
	/**
	 * Ignores the flag; it shows the toast and closes the screen.
	 */
	public void fogotSuccess(Boolean success){
		UiHelper.dismissProgress();
		UiHelper.showIconToast(this,"重置密码成功\n请用新密码登录", R.drawable.alert_ch_icon_ok);
		this.finish();
	}
	
	private void requestCode() {
		if (StringUtils.isEmpty(this.phoneInput.getText())) {
			UiHelper.showIconToast(this, "请先输入手机号",
					R.drawable.alert_ch_icon_cha);
			return;
		}
		// The older task is removed before the new one is posted, so two countdown tasks never run
		// side by side on the handler.
		if (countdown <= 0) {
			if (this.countdownTask != null) {
				handler.removeCallbacks(countdownTask);
			}
			countdownTask = new ResendCodeCountdownTask(this);
			this.sendCodeButton.setBgColor(
					Color.parseColor("#888888"),Color.parseColor("#888888"));
			handler.post(countdownTask);
			api = getApi().setCache(true);
			api.requestRegisterCode(this.phoneInput.getText().toString(),"codef");
		}
	}
	
	public void registerm_codeSuccess(Long time){}
	// ----------------------------------------Error-------------------------
	@Override
	public void onNetworkError(String method, int flagCode, String message) {
		super.onNetworkError(method, flagCode, message);
		// Matches by method prefix. Setting countdown to 60 makes requestCode send nothing while
		// the value stays positive.
		if (method.startsWith("registerm_code")) {
			countdown = 60;
		}
	}
	
	/**
	 * requestCode only sends a code while this is zero or below; onNetworkError raises it to 60.
	 */
	int countdown = 0;
	Handler handler = new Handler();
	Runnable countdownTask;
}
