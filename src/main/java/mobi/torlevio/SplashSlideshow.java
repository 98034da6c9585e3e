/*
 * Runs the start-screen slideshow. Each run shows the next of four images and reposts itself on
 * the activity's handler 600 ms later. The run after the fourth image opens the main screen with
 * the activity's scheme and scheme data, then finishes the activity.
 */
package mobi.torlevio;

import mobi.torlevio.util.Navigator;

class SplashSlideshow implements Runnable {
    final AppStartActivity activity;

    SplashSlideshow(AppStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // showIndex counts the images shown so far: at 0 the next run shows image 1, and once it
        // reaches 4 the else branch leaves the screen.
        if (activity.showIndex < 4) {
            activity.showIndex++;
            switch (activity.showIndex) {
                case 1:
                    activity.showImage.setImageResource(R.drawable.app_start_show_1);
                    break;
                case 2:
                    activity.showImage.setImageResource(R.drawable.app_start_show_2);
                    break;
                case 3:
                    activity.showImage.setImageResource(R.drawable.app_start_show_3);
                    break;
                case 4:
                    activity.showImage.setImageResource(R.drawable.app_start_show_4);
                    break;

            }
            activity.handler.postDelayed(this, 600);
        } else {
            Navigator.openMainWithScheme(activity, activity.scheme, activity.schemeData);
            // Drops any post of this Runnable still in the queue, so it cannot run again after
            // finish.
            activity.handler.removeCallbacks(this);
            activity.finish();
        }
    }
}
