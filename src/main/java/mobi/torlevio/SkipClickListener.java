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
        // An unparsable tag leaves nId at 0. Only a view whose tag equals skipIndex opens the main
        // screen and finishes.
        int nId = 0;
        try {
            nId = Integer.parseInt(v.getTag().toString());
        } catch (Exception ex) {
        }
        if (nId == activity.skipIndex) {
            Navigator.openMain(activity);
            activity.finish();
        }
    }
}
