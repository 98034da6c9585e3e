/*
 * Routes taps on home menu popup items to the matching Navigator screen, using the MainMenuBar's
 * context as the launching Activity, then dismisses the bar's popup window whichever item was
 * tapped.
 */
package mobi.torlevio.view;

import android.app.Activity;
import android.view.View;

import mobi.torlevio.R;
import mobi.torlevio.util.Navigator;

class HomeMenuClickHandler implements View.OnClickListener {

	final MainMenuBar menuBar;

	HomeMenuClickHandler(MainMenuBar menuBar) {
		this.menuBar = menuBar;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.home_meun_auction:
				// The cast assumes the menu bar was inflated with an Activity context; any other
				// context throws a ClassCastException.
				Navigator.openEvents((Activity) menuBar.getContext());
				break;
			case R.id.home_meun_arts:
				Navigator.openArtsGroup((Activity) menuBar.getContext());
				break;
			case R.id.home_meun_artist:
				Navigator.openArtists((Activity) menuBar.getContext());
				break;
			case R.id.home_meun_event:
				Navigator.openShows((Activity) menuBar.getContext());
				break;
			default:
				break;
		}
		// close the home menu popup after any selection
		if (menuBar.popupWindow != null && menuBar.popupWindow.isShowing()) {
			menuBar.popupWindow.dismiss();
		}
	}
}
