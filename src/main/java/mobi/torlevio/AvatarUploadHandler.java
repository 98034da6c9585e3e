/*
 * Reacts to the outcome code of an avatar upload: it closes the progress dialog, then refreshes
 * the user screen on success or shows an icon toast on failure.
 */
package mobi.torlevio;

import android.os.Handler;
import android.os.Message;

import mobi.torlevio.util.UiHelper;

class AvatarUploadHandler extends Handler {
    final UserActivity activity;

    AvatarUploadHandler(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        UiHelper.dismissProgress();
        // 88 is the code UploadAvatarTask sends on success, and 66 and every other value take the
        // failure branch.
        if (msg.what == 88) {
            activity.onRefresh(activity.refreshView);
        } else {
            UiHelper.showIconToast(activity, "更换头像失败",
                    R.drawable.alert_ch_icon_cha);
        }
    }
}
