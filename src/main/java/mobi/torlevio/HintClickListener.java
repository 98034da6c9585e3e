package mobi.torlevio;

import android.view.View;

/**
 * Click handler for StarMineFragment's hint text.
 */
class HintClickListener implements View.OnClickListener {
    final StarMineFragment fragment;

    HintClickListener(StarMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clicking the hint does nothing.
    }
}
