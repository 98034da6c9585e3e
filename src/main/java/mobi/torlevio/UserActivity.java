/*
 * Shows the signed-in user's profile and balances, and sends taps on its rows to other screens.
 * onCreate binds the views, fills them from the locally stored user through refreshUserInfo, then
 * asks the server for fresh data through onRefresh, which the pull gesture also calls.
 * userinfo_wfSuccess saves the returned user to UserStore and redraws, so the views always read
 * from the stored copy rather than from the reply. A missing login, some user-info error codes and
 * the logout row each clear the stored user and open the main screen.
 */
package mobi.torlevio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import mobi.torlevio.base.BaseActivity;
import mobi.torlevio.util.ListItemViews;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.PhotoPickerPopup;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.util.UserStore;
import mobi.torlevio.model.User;
import mobi.torlevio.view.MainMenuBar;
import mobi.torlevio.view.UserMenuBT;
import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;
import mobi.zenbeno.onecode.pulltorefresh.PullToRefreshBase;
import mobi.zenbeno.onecode.pulltorefresh.PullToRefreshScrollView;
import mobi.zenbeno.onecode.view.CircularImage;
import mobi.zenbeno.onecode.view.FilletBtView;

public class UserActivity extends BaseActivity  implements
        View.OnClickListener,PullToRefreshBase.OnRefreshListener<ScrollView>{

    private CircularImage headImage;
    private MainMenuBar  menuBar;
    private ImageLoaderUtils imageLoader;

    private FilletBtView userTypeView, userStatusView;
    private TextView nameText;
    private TextView mobileText;
    private TextView emailText;
    private TextView moneyText;
    private TextView pointsText;
    private TextView creditText;
    private TextView frozenText;

    private UserMenuBT orderButton;
    private UserMenuBT eventButton;
    private UserMenuBT likeButton;
    private UserMenuBT redPacketButton;
    private UserMenuBT addressButton;
    private UserMenuBT rechargeButton;
    private UserMenuBT takeMoneyButton;
    private UserMenuBT takeMoneyHistoryButton;
    private UserMenuBT moneyInfoButton;
    private UserMenuBT settingsButton;

    private PhotoPickerPopup picker;
    PullToRefreshScrollView refreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        picker = new PhotoPickerPopup(this, false);
        imageLoader = new ImageLoaderUtils(this);
        menuBar = (MainMenuBar) findViewById(R.id.main_menu);
        refreshView=(PullToRefreshScrollView) findViewById(R.id.refresh_view);
        refreshView.setOnRefreshListener(this);
        refreshView.onRefreshComplete();

        headImage = (CircularImage) findViewById(R.id.user_head);
        userTypeView = (FilletBtView) findViewById(R.id.user_type);
        userStatusView = (FilletBtView) findViewById(R.id.user_status);
        nameText = ((TextView) findViewById(R.id.user_name));
        mobileText = ((TextView) findViewById(R.id.user_mobile));
        emailText = ((TextView) findViewById(R.id.user_email));
        pointsText = ((TextView) findViewById(R.id.user_points));
        moneyText = ((TextView) findViewById(R.id.user_money));
        creditText = ((TextView) findViewById(R.id.user_money_credit));
        frozenText = ((TextView) findViewById(R.id.user_money_freeze));


        orderButton = (UserMenuBT) findViewById(R.id.user_order);
        eventButton = (UserMenuBT) findViewById(R.id.user_event);
        likeButton = (UserMenuBT) findViewById(R.id.user_like);
        redPacketButton = (UserMenuBT) findViewById(R.id.user_redPager);
        addressButton = (UserMenuBT) findViewById(R.id.user_address);
        rechargeButton = (UserMenuBT) findViewById(R.id.user_recharge);
        takeMoneyButton = (UserMenuBT) findViewById(R.id.user_takeMoney);
        takeMoneyHistoryButton = (UserMenuBT) findViewById(R.id.user_takeMoneyHistory);
        moneyInfoButton = (UserMenuBT) findViewById(R.id.user_moneyInfo);
        settingsButton = (UserMenuBT) findViewById(R.id.user_set);

        findViewById(R.id.user_info_layout).setOnClickListener(this);
        headImage.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        eventButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        redPacketButton.setOnClickListener(this);
        addressButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        takeMoneyButton.setOnClickListener(this);
        takeMoneyHistoryButton.setOnClickListener(this);
        moneyInfoButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        findViewById(R.id.user_login_out).setOnClickListener(this);

        // Fills the views from the cached user first, so values appear before any network reply
        // arrives.
        refreshUserInfo();
        // Then asks the server for fresh data. With no stored user, refreshUserInfo has already
        // ended the session.
        if (UserStore.getUser(this) != null) onRefresh(refreshView);

    }



    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The request needs the stored login name and the stored MD5 password, so it is only sent
        // while UserStore reports a login. The progress dialog shown here is dismissed in
        // userinfo_wfSuccess.
        if (UserStore.isLoggedIn(this)) {
            UiHelper.showProgress(this, true);
            request = getApi().setCache(true);
            request.requestUserInfo(UserStore.getUser(this).getLoginName(), UserStore.getPasswordMd5(this));
        } else {
            // With no login, refreshing makes no sense, so the session is ended instead.
            forceLogout();
        }
    }


    /**
     * Ends the pull indicator and the progress dialog, then persists the user. refreshUserInfo
     * reads back from UserStore and ignores the argument, so the saved copy is what gets
     * displayed.
     */
    public void userinfo_wfSuccess(User user) {
        refreshView.onRefreshComplete();
        UiHelper.dismissProgress();
        UserStore.saveUser(this, user);
        refreshUserInfo();
    }

    /**
     * Shared by onCreate and by every successful fetch. With no stored user it calls forceLogout
     * instead of leaving the views empty.
     */
    private void refreshUserInfo() {
        User user = UserStore.getUser(this);
        if (user != null) {
            ListItemViews.loadAvatar(user.avatar, imageLoader, headImage);
            menuBar.refreshLogin();
            nameText.setText(user.user_name);
            mobileText.setText(user.mobile_phone);
            emailText.setText(user.email);
            userTypeView.setText(user.getTypeStr(this));
            userStatusView.setText(user.getStatusStr(this));
            // String concatenation selects the String overload of setText, so a number is never
            // taken as a resource id.
            pointsText.setText(  user.pay_points + "");
            moneyText.setText("\uffe5"+user.user_money );
            creditText.setText("\uffe5"+user.credit_line);
            frozenText.setText("\uffe5"+ user.frozen_money);



            // Labels are set in code on every redraw, not taken from the layout.
            orderButton.bind("我的订单", false);
            eventButton.bind("我的拍卖", false);
            likeButton.bind("我的喜欢", false);
            redPacketButton.bind("我的红包", false);
            addressButton.bind("收货地址", false);
            rechargeButton.bind("充值", false);
            takeMoneyButton.bind("提现", false);
            takeMoneyHistoryButton.bind("申请记录", false);
            moneyInfoButton.bind("账户明细", false);
            settingsButton.bind("设置", false);

        } else {
            forceLogout();
        }
    }

    @Override
    public void onClick(View v) {
        // Each menu row opens its own screen through Navigator. Rows that return RESULT_OK cause a
        // server refresh in onActivityResult.
        switch (v.getId()) {
            case R.id.user_info_layout:
                Navigator.openModifyInfo(this);
                break;
            case R.id.user_head:
                // The picker is anchored to the scroll view, and its chosen photo comes back
                // through onActivityResult.
                picker.show(refreshView);
                break;
            case R.id.user_order://我的订单
                Navigator.openUserOrders(this);
                break;
            case R.id.user_event://我的拍卖
                Navigator.openUserEvents(this);
                break;
            case R.id.user_like://我的喜欢
                Navigator.openArtistInfo(this, 0L);
                break;
            case R.id.user_redPager://我的红包
                Navigator.openRedPacket(this,false,0,false,0);
                break;
            case R.id.user_address://收货地址
                Navigator.openAddress(this,false,0);
                break;
            case R.id.user_recharge://充值
                Navigator.openPayMoney(this);
                break;
            case R.id.user_takeMoney://提现
                Navigator.openGetMoney(this);
                break;
            case R.id.user_takeMoneyHistory://申请记录
                Navigator.openPayMoneyList(this);
                break;
            case R.id.user_moneyInfo://账户明细
                Navigator.openMoneyHistory(this);
                break;
            case R.id.user_set://设置
                Navigator.openSet(this);
                break;
            case R.id.user_login_out:
                // Logout only clears the locally stored user. No request is sent, and the main
                // screen opens right after.
                UserStore.saveUser(this, null);
                UiHelper.showIconToast(this, "已注销登录", R.drawable.alert_ch_icon_ok);
                Navigator.openMain(this);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Picker results are checked first. Any other RESULT_OK, for example from the profile edit
        // screen, refetches the user so its changes show up. An empty photo path is ignored.
        if (picker.isValidResult(requestCode, resultCode)) {
            String path = picker.getPhotoPath(requestCode, intent);
            if (StringUtils.isNotEmpty(path)) {
                uploadHead(path);
            }
        } else if (resultCode == RESULT_OK) {
            onRefresh(refreshView);

        }
    }

    /**
     * The upload runs on a new thread so the UI thread is not blocked. The progress dialog shown
     * here stays up until something dismisses it.
     */
    private void uploadHead(final String photoPath) {
        UiHelper.showProgress(this, true);
        new Thread(new UploadAvatarTask(this, photoPath)).start();
    }

    /**
     * Created when the activity object is constructed, before onCreate runs, and holds a reference
     * to this activity.
     */
    Handler handler = new AvatarUploadHandler(this);

    /**
     * The toast is shown first, then the stored user is cleared and the main screen opened. Every
     * path that drops the session uses this method except the logout row.
     */
    private void forceLogout() {
        UiHelper.showIconToast(this, "用户登录信息已过期,请重新登录", R.drawable.alert_ch_icon_gantanhao);
        UserStore.saveUser(this, null);
        Navigator.openMain(this);
    }

    @Override
    public void onNetworkError(String action, int errCode, String msg) {
        super.onNetworkError(action, errCode, msg);
        refreshView.onRefreshComplete();
        // Only user-info failures with codes 7, 3 or 5 end the session. Other errors, and failures
        // of other requests, just stop the pull indicator after the base class has handled them.
        if (action.startsWith("userinfo_wf")&&
                (errCode == 7 || errCode==3 ||errCode==5 )) {
            forceLogout();
        }
    }
}
