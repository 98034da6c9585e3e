/*
 * Handles taps on the bottom main menu bar. The search, me and like tabs first check whether the
 * current context is already that tab's Activity. If it is, the tap does nothing; otherwise
 * ActivityStack.finishAll() is called before the tab's screen is opened. Home does the same
 * outside MainActivity but shows the home popup inside it.
 */
package mobi.torlevio.view;

import android.app.Activity;
import android.view.View;

import mobi.torlevio.MainActivity;
import mobi.torlevio.R;
import mobi.torlevio.SearchActivity;
import mobi.torlevio.StarActivity;
import mobi.torlevio.UserActivity;
import mobi.torlevio.util.ActivityStack;
import mobi.torlevio.util.Navigator;

class MainMenuClickHandler implements View.OnClickListener {

	final MainMenuBar menuBar;

	MainMenuClickHandler(MainMenuBar menuBar) {
		this.menuBar = menuBar;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Back uses the Activity's own back handling, so it acts like the system back key.
			case R.id.main_menu_back:
				((Activity) menuBar.getContext()).onBackPressed();
				break;
			case R.id.main_menu_home:
				// On the home screen the home tab shows the home menu popup; elsewhere the
				// ActivityStack is cleared before opening the home screen.
				if (!(menuBar.getContext() instanceof MainActivity)) {
					ActivityStack.getInstance().finishAll();
					Navigator.openMain((Activity) menuBar.getContext());
				} else {
					menuBar.showHomeMenu();
				}
				break;
			case R.id.main_menu_search:
				if (!(menuBar.getContext() instanceof SearchActivity)) {
					ActivityStack.getInstance().finishAll();
					Navigator.openSearch((Activity) menuBar.getContext());
				}
				break;
			case R.id.main_menu_me:
				if (!(menuBar.getContext() instanceof UserActivity)) {
					ActivityStack.getInstance().finishAll();
					Navigator.openUser((Activity) menuBar.getContext());
				}
				break;
			case R.id.main_menu_like:
				if (!(menuBar.getContext() instanceof StarActivity)) {
					ActivityStack.getInstance().finishAll();
					Navigator.openStar((Activity) menuBar.getContext());
				}
				break;
			// Login has no instance check and no stack clearing, so it opens on top of the current
			// screen every time it is tapped.
			case R.id.main_menu_login:
				Navigator.openLogin((Activity) menuBar.getContext());
				break;
			default:
				break;
		}
	}
}
