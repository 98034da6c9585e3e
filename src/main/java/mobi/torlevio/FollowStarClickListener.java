/*
 * Sends a follow or unfollow request for the Star held in a StarMineFragment row's button tag and
 * shows progress. The Star is stored as the fragment's selectedStar, but that fragment's
 * followSuccess reloads the list instead of using it.
 */
package mobi.torlevio;

import android.view.View;

import mobi.torlevio.model.Star;
import mobi.torlevio.util.UiHelper;

/**
 * Follow button handler for StarMineFragment rows. The clicked view's tag must be the Star.
 */
class FollowStarClickListener implements View.OnClickListener {
    final StarMineFragment fragment;

    FollowStarClickListener(StarMineFragment fragment) {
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
