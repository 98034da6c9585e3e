package mobi.torlevio;

import android.view.View;

import mobi.torlevio.model.Star;
import mobi.torlevio.util.UiHelper;

/**
 * Sends follow or unfollow for the Star tagged on the clicked view in StarPYFragment.
 * followSuccess then flips that star's flag.
 */
class StarPYFollowClickListener implements View.OnClickListener {
    final StarPYFragment fragment;

    StarPYFollowClickListener(StarPYFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v != null && v.getTag() != null && v.getTag() instanceof Star) {
            fragment.selectedStar = (Star) v.getTag();
            if (fragment.selectedStar != null) {
                fragment.api = fragment.getApi().setCache(true);
                UiHelper.showProgress(fragment.getActivity(), true);
                // followed 0 sends "add"; any other value sends "remove".
                fragment.api.requestFollow(fragment.selectedStar.user_id,
                        fragment.selectedStar.followed == 0 ? "add" : "remove");
            }
        }
    }
}
