/*
 * Toggles a like on the artwork stored in the clicked view's tag. Logged-in users get a like or an
 * unlike request, chosen by art.liked, behind a progress indicator; anyone else gets a login
 * toast.
 */
package mobi.torlevio;

import android.view.View;

import mobi.torlevio.model.Arts;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.util.UserStore;

/**
 * On like click sends like/unlike request.
 */
class StarLikeClickListener implements View.OnClickListener {

	/** The StarDetailActivity that owns this listener. */
	final StarDetailActivity activity;

	StarLikeClickListener(StarDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clicks on views whose tag is missing or is not an Arts are ignored silently.
		if (v != null && v.getTag() != null && v.getTag() instanceof Arts) {
			if (UserStore.isLoggedIn(activity)) {
				// check like status
				Arts art = (Arts) v.getTag();
				activity.apiClient = activity.getApi().setCache(true);
				UiHelper.showProgress(activity, true);
				activity.targetId = art.goods_id;
				// Only liked == 0 counts as not yet liked; any other value sends an unlike.
				if(art.liked == 0) {
					activity.apiClient.requestLike(activity.targetId);
				} else {
					activity.apiClient.requestUnlike(activity.targetId);
				}
			} else {
				UiHelper.showIconToast(activity, "请先登录", R.drawable.alert_ch_icon_gantanhao);
			}
		}
		
	}
}
