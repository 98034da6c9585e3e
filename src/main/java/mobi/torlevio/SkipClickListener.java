package mobi.torlevio;

import android.view.View;

import mobi.torlevio.util.Navigator;

class SkipClickListener implements View.OnClickListener {
    final AppStartActivity activity;

    SkipClickListener(AppStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An unparsable tag leaves tagIndex at 0. Only a view whose tag equals skipIndex opens the main
        // screen and finishes.
        int tagIndex = 0;
        try {
            tagIndex = Integer.parseInt(v.getTag().toString());
        } catch (Exception ex) {
        }
        if (tagIndex == activity.skipIndex) {
            Navigator.openMain(activity);
            activity.finish();
        }
    }
}
