/*
 * Selects the StarRankFragment category whose id is the tapped tab's Integer tag, and reloads the
 * list for that category.
 */
package mobi.torlevio;

import android.view.View;

class TypeClickListener implements View.OnClickListener {
    final StarRankFragment fragment;

    TypeClickListener(StarRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectType((Integer) v.getTag(), true);
    }
}
