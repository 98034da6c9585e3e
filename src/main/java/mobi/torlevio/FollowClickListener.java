/*
 * Sends a follow or unfollow request for the Star held in a rank row's button tag. It stores that
 * Star on StarRankFragment first, so followSuccess can flip its flag once the request succeeds.
 */
package mobi.torlevio;

import android.view.View;

import mobi.torlevio.model.Star;
import mobi.torlevio.util.UiHelper;

/**
 * Follow button handler for StarRankFragment rows. The clicked view's tag must be the Star.
 */
class FollowClickListener implements View.OnClickListener {
    final StarRankFragment fragment;

    FollowClickListener(StarRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v != null && v.getTag() != null && v.getTag() instanceof Star) {
            fragment.selectedStar = (Star) v.getTag();
            if (fragment.selectedStar != null) {
                fragment.api = fragment.getApi().setCache(true);
                UiHelper.showProgress(fragment.getActivity(), true);
                // followed 0 sends "add", and any other value sends "remove".
                fragment.api.requestFollow(fragment.selectedStar.user_id,
                        fragment.selectedStar.followed == 0 ? "add" : "remove");
            }
        }
    }
}
