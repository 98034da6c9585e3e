/*
 * Maps each main menu bar item id to its icon drawable, keyed by the same ids that
 * MainMenuClickHandler switches on.
 */
package mobi.torlevio.view;

import java.util.HashMap;

import mobi.torlevio.R;

class MainMenuIconMap extends HashMap<Integer, Integer> {

	final MainMenuBar menuBar;

	MainMenuIconMap(MainMenuBar menuBar) {
		super();
		this.menuBar = menuBar;
		this.put(R.id.main_menu_back, R.drawable.main_menu_back);
		this.put(R.id.main_menu_search, R.drawable.main_menu_search);
		this.put(R.id.main_menu_home, R.drawable.main_menu_home);
		this.put(R.id.main_menu_like, R.drawable.main_menu_like);
		// The me and login items use drawables named unlike the other tabs' main_menu_ icons.
		this.put(R.id.main_menu_me, R.drawable.user_null_icon_w);
		this.put(R.id.main_menu_login, R.drawable.main_menu_more);
	}

}
