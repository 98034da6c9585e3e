/*
 * Holds the main menu item IDs in a fixed order (back, search, home, like), followed by the
 * literal value -110.
 */
package mobi.torlevio.view;

import java.util.ArrayList;

import mobi.torlevio.R;

/**
 * 主菜单ID匹配列表
 */
class MainMenuIdList extends ArrayList<Integer> {

	final MainMenuBar menuBar;

	MainMenuIdList(MainMenuBar menuBar) {
		super();
		this.menuBar = menuBar;
		this.add(R.id.main_menu_back);
		this.add(R.id.main_menu_search);
		this.add(R.id.main_menu_home);
		this.add(R.id.main_menu_like);
		this.add(-110);
	}

}
