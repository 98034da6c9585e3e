package mobi.torlevio.view;

import java.util.HashMap;

import mobi.torlevio.R;

/**
 * Maps each home menu item id to its label string; keys match HomeMenuIdList.
 */
class HomeMenuLabelMap extends HashMap<Integer, Integer> {

	final MainMenuBar menuBar;

	HomeMenuLabelMap(MainMenuBar menuBar) {
		super();
		this.menuBar = menuBar;

		this.put(R.id.home_meun_auction, R.string.auction);
		this.put(R.id.home_meun_arts, R.string.arts);
		this.put(R.id.home_meun_artist, R.string.artist);
		this.put(R.id.home_meun_event, R.string.event);
	}

}
