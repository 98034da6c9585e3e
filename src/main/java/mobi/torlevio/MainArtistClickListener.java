/*
 * Opens the artist info screen for the id stored in the tapped view's tag.
 */
package mobi.torlevio;

import android.view.View;

import mobi.torlevio.util.Navigator;

class MainArtistClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	MainArtistClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(v != null && v.getTag() != null) {
			try {
				// The tag text must parse as a long, or the exception is swallowed and nothing
				// opens.
				long id = Long.parseLong(v.getTag().toString());
				Navigator.openArtistInfo(activity, id);
			} catch(Exception e) {}
		}
	}

}
