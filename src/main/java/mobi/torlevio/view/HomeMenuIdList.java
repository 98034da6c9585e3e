package mobi.torlevio.view;

import java.util.ArrayList;

import mobi.torlevio.R;

/**
 * Home menu item ids in insertion order; they match the keys of HomeMenuLabelMap.
 */
class HomeMenuIdList extends ArrayList<Integer> {

	final MainMenuBar menuBar;

	HomeMenuIdList(MainMenuBar menuBar) {
		super();
		this.menuBar = menuBar;
		this.add(R.id.home_meun_auction);
		this.add(R.id.home_meun_arts);
		this.add(R.id.home_meun_artist);
		this.add(R.id.home_meun_event);
	}

}
