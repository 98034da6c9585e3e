/*
 * Opens the tag listing for the tag text attached to the tapped view.
 */
package mobi.torlevio;

import android.view.View;

import mobi.torlevio.util.Navigator;
import mobi.zenbeno.onecode.helper.StringUtils;

class ArtsTagClickListener implements View.OnClickListener {

	final ArtsDetailActivity activity;
	
	ArtsTagClickListener(ArtsDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Only a non-empty tag opens the listing, and its toString() is passed as the tag name.
		if(StringUtils.isNotEmpty(v.getTag())) {
			Navigator.openTags(activity, v.getTag().toString());
		}
	}
	
}
