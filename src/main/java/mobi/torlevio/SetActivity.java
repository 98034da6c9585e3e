/*
 * Builds the settings screen. Two share-platform buttons toggle authorization through ShareHelper
 * with one shared listener, and createItem adds the fixed rows in code. Each time the screen
 * resumes, a progress dialog is shown and a status-refresh task is posted two seconds later.
 * refreshShareStatus reads both platforms' authorization and rewrites their labels.
 */
package mobi.torlevio;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import mobi.torlevio.base.BaseActivity;
import mobi.torlevio.util.ShareHelper;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.util.UserStore;
import mobi.torlevio.view.DoubleTextView;
import mobi.zenbeno.onecode.view.FilletBtView;

/**
 * 设置
 *
 * Settings screen: authorization toggles for two share platforms, followed by fixed info rows.
 */
public class SetActivity extends BaseActivity implements OnClickListener {
    //设置
    private PlatformActionListener shareListener = new ShareResultListener(this);

    /**
     * One status label and one toggle button per platform, both rewritten by refreshShareStatus.
     */
    private TextView doubanStatusView, sinaStatusView;
    private FilletBtView sinaButton, doubanButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        try {
            ShareSDK.initSDK(this);
        } catch (Exception e) {

        }
        sinaStatusView = (TextView) findViewById(R.id.set_share_sina_status);
        doubanStatusView = (TextView) findViewById(R.id.set_share_douban_status);
        sinaButton = (FilletBtView) findViewById(R.id.set_share_sina);
        doubanButton = (FilletBtView) findViewById(R.id.set_share_douban);
        sinaButton.setOnClickListener(this);
        doubanButton.setOnClickListener(this);

        LinearLayout layout = (LinearLayout) findViewById(R.id.set_layout);
        // Rows appear in the order added. The version row gets a null listener, so it has no arrow
        // and no click handler.
        layout.addView(createItem("意见反馈", "", new FeedbackClickListener(this)));
        layout.addView(createItem("联系客服", "4000-000-000", new ServiceClickListener(this)));
        layout.addView(createItem("关于我们", "", new AboutClickListener(this)));
        layout.addView(createItem("评价我们", "", new NoOpClickListener(this)));
        layout.addView(createItem("当前版本", UserStore.getVersionName(this), null));
    }

    private DoubleTextView createItem(String left, String right, View.OnClickListener listener) {
        DoubleTextView view = new DoubleTextView(this);
        // Height and padding are in dp converted with density: at a density of 3.0, a row is 135
        // pixels tall with 45 pixels of side padding.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (45 * density)));
        view.setBackgroundColor(Color.WHITE);
        view.setPadding((int) (15 * density), 0, (int) (15 * density), 0);
        // The arrow shows exactly when the row is clickable.
        view.setTextsWithArrow(left, right, listener != null);
        if (listener != null)
            view.setOnClickListener(listener);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_share_sina:
                // The same listener handles results for both platforms.
                ShareHelper.toggleAuthorization(this, SinaWeibo.NAME, shareListener);
                break;
            case R.id.set_share_douban:
                ShareHelper.toggleAuthorization(this, Douban.NAME, shareListener);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiHelper.showProgress(this, true);
        // onResume runs on every return to this screen, so the delayed task is posted again each
        // time.
        new Handler().postDelayed(new ShareStatusRefreshTask(this), 2000);
    }

    /**
     * Button text names the action left to take: an authorized platform shows the cancel label,
     * and an unauthorized one shows the authorize label.
     */
    final void refreshShareStatus() {
        boolean isSinaAuthed = ShareHelper.isAuthorized(this, SinaWeibo.NAME);
        sinaStatusView.setText(isSinaAuthed ? "已授权" : "未授权");
        sinaButton.setText(isSinaAuthed ? "取消授权" : "授权");

        boolean isDoubanAuthed = ShareHelper.isAuthorized(this, Douban.NAME);
        doubanStatusView.setText(isDoubanAuthed ? "已授权" : "未授权");
        doubanButton.setText(isDoubanAuthed ? "取消授权" : "授权");
    }

}
