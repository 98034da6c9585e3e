/*
 * Opens the star-join screen from StarMineFragment's join button when the user is logged in, and
 * shows a toast otherwise. The fragment reloads its list once that screen returns.
 */
package mobi.torlevio;

import android.view.View;

import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.util.UserStore;

class JoinClickListener implements View.OnClickListener {
    final StarMineFragment fragment;

    JoinClickListener(StarMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (UserStore.isLoggedIn(fragment.getActivity())) {
            // Request code 11 tags this launch. StarMineFragment.onActivityResult reloads on any
            // result.
            Navigator.openStarJoin(fragment.getActivity(), 11);
        } else {
            UiHelper.showToast(fragment.getActivity(), "请先登录");
        }
    }
}
