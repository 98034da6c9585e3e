/*
 * Opens the star detail screen for a star row in StarPYFragment's grouped list, reading the Star
 * from the StarHolder kept as the row view's tag.
 */
package mobi.torlevio;

import android.view.View;

import mobi.torlevio.util.ListItemViews;
import mobi.torlevio.util.Navigator;

class StarItemClickListener implements View.OnClickListener {
    final StarPYFragment fragment;

    StarItemClickListener(StarPYFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v != null && v.getTag() != null
                && v.getTag() instanceof ListItemViews.StarHolder) {
            ListItemViews.StarHolder holder = (ListItemViews.StarHolder) v.getTag();
            // A holder with no Star still opens the screen, using user id 0.
            Navigator.openStarDetail(fragment.getActivity(), holder.star != null ? holder.star.user_id : 0L);
        }
    }
}
