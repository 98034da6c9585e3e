package mobi.torlevio;

import android.view.View;

/**
 * Click handler for StarThreeFragment's hint text.
 */
class HintClickListener implements View.OnClickListener {
    final StarThreeFragment fragment;

    HintClickListener(StarThreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clicking the hint does nothing.
    }
}
