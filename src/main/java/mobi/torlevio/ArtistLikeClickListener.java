/*
 * Likes or unlikes the artwork whose Arts object is the tapped view's tag, and asks users who are
 * not logged in to log in instead.
 */
package mobi.torlevio;

import android.view.View;

import mobi.torlevio.model.Arts;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.util.UserStore;

class ArtistLikeClickListener implements View.OnClickListener {

	final ArtistInfoActivity activity;
	
	ArtistLikeClickListener(ArtistInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(v != null && v.getTag() != null && v.getTag() instanceof Arts) {
			if(UserStore.isLoggedIn(activity)) {
				Arts arts = (Arts)v.getTag();
				// A new API helper with caching enabled is kept on the activity, along with the
				// goods id being changed.
				activity.likeHelper = activity.getApi().setCache(true);
				UiHelper.showProgress(activity, true);
				activity.likedGoodsId = arts.goods_id; 
				// A like is sent only when the item is not yet liked and artistId is positive;
				// every other case, including artistId 0, sends an unlike.
				if(arts.liked == 0 && activity.artistId > 0) {
					activity.likeHelper.requestLike(activity.likedGoodsId);
				} else {
					activity.likeHelper.requestUnlike(activity.likedGoodsId);
				}
			} else {
				// The toast asks the user to log in first.
				UiHelper.showIconToast(activity, "请先登录", R.drawable.alert_ch_icon_gantanhao);
			}
		}
	}
	
}
