/*
 * Sign-in screen that fills in the last user's name and avatar, checks the input, and sends the
 * user name with an MD5 hash of the password through the shared api object. While the request runs
 * a progress indicator is shown; userinfo_wfSuccess closes it. When a User with a positive user_id
 * comes back, that handler stores the password and the user, opens the main screen, and finishes
 * this one. The close, register and forgot-password buttons all route through the one onClick
 * switch.
 */
package mobi.torlevio;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import mobi.torlevio.base.BaseActivity;
import mobi.torlevio.model.User;
import mobi.torlevio.util.ListItemViews;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.util.UserStore;
import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;
import mobi.zenbeno.onecode.view.CircularImage;

public class LoginActivity extends BaseActivity implements
        android.view.View.OnClickListener {

    private EditText passwordField;
    private EditText usernameField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        passwordField = (EditText) findViewById(R.id.login_pwd);
        usernameField = (EditText) findViewById(R.id.login_uname);

        findViewById(R.id.login_close).setOnClickListener(this);
        findViewById(R.id.login_submit).setOnClickListener(this);
        findViewById(R.id.login_go_register).setOnClickListener(this);
        findViewById(R.id.login_go_find_pwd).setOnClickListener(this);

        // Only the name and avatar are filled in from the stored user; the password field is
        // always left empty.
        User lastUser = UserStore.getLastUser(this);
        if (lastUser != null) {
            // show the last signed-in user
            if (StringUtils.startWithHttp(lastUser.avatar)) {
                CircularImage userImage = (CircularImage) findViewById(R.id.login_head);
                ListItemViews.loadAvatar(lastUser.avatar,
                        new ImageLoaderUtils(this), userImage);
            }

            usernameField.setText(lastUser.user_name);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_close:
                onBackPressed();
                break;
            case R.id.login_submit:
                String username = usernameField.getText().toString();
                String password = passwordField.getText().toString();
                // The user name is checked first, so when both fields are empty only the user-name
                // prompt appears.
                if (StringUtils.isEmpty(username)) {
                    UiHelper.showToast(this, "请输入用户名");
                } else if (StringUtils.isEmpty(password)) {
                    UiHelper.showToast(this, "请输入密码");
                } else {
                    // api is the shared request object that BaseActivity provides; caching is
                    // turned on before the request goes out.
                    api = getApi().setCache(true);
                    UiHelper.showProgress(this, false);
                    // Only the hashed password goes over the network; the raw text stays in the
                    // field until the success handler stores it.
                    api.requestUserInfo(username, StringUtils.Md5(password));
                }
                break;
            case R.id.login_go_register:
                Navigator.openRegister(this);
                break;
            case R.id.login_go_find_pwd:
                Navigator.openForgot(this);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the returned user; the progress indicator is dismissed first so it also closes when
     * the result is rejected.
     */
    public void userinfo_wfSuccess(User u) {
        UiHelper.dismissProgress();

        // A null user or a user_id of 0 or less counts as a failed sign-in: nothing is saved and
        // the screen stays open.
        if (u != null && u.user_id > 0) {
            UiHelper.showIconToast(this, "登录成功", R.drawable.alert_ch_icon_ok);

            // The field's current raw text is stored here, not the MD5 value that was sent, and it
            // is read when the result arrives rather than when the request was made.
            UserStore.savePassword(this, passwordField.getText().toString());
            UserStore.saveUser(this, u);

            Navigator.openMain(this);
            // Finishing removes the login screen, so Back from the main screen does not return to
            // it.
            finish();
        }
    }

    @Override
    public void onNetworkError(String method, int errorCode, String errorMessage) {
        super.onNetworkError(method, errorCode, errorMessage);
    }


}
