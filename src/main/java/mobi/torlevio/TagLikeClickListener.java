/*
 * Likes or unlikes the Arts item in a clicked view's tag in TagsActivity. This happens only when
 * the user is logged in; otherwise an icon toast is shown. The item's goods_id is written to the
 * activity's targetId before the request goes out.
 */
package mobi.torlevio;

import android.view.View;

import mobi.torlevio.model.Arts;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.util.UserStore;

class TagLikeClickListener implements View.OnClickListener {
    final TagsActivity activity;

    TagLikeClickListener(TagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v != null && v.getTag() != null && v.getTag() instanceof Arts) {
            if (UserStore.isLoggedIn(activity)) {
                Arts bean = (Arts) v.getTag();
                activity.api = activity.getApi().setCache(true);
                UiHelper.showProgress(activity, true);
                // targetId keeps the goods_id of the pending request on the activity.
                activity.targetId = bean.goods_id;
                // liked 0 sends a like, and any other value sends an unlike.
                if (bean.liked == 0) {
                    activity.api.requestLike(activity.targetId);
                } else {
                    activity.api.requestUnlike(activity.targetId);
                }
            } else {
                UiHelper.showIconToast(activity, "请先登录", R.drawable.alert_ch_icon_gantanhao);
            }
        }
    }
}
