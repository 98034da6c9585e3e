/*
 * Opens the arts detail screen for the id stored in the tapped thumbnail's tag.
 */
package mobi.torlevio;

import android.view.View;

import mobi.torlevio.util.Navigator;
import mobi.zenbeno.onecode.helper.StringUtils;

class ArtsGroupThumbClickListener implements View.OnClickListener {

	final ArtsGroupActivity activity;
	
	ArtsGroupThumbClickListener(ArtsGroupActivity  activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(v == null || !StringUtils.isNotEmpty(v.getTag())) return;
		try {
			// A tag that is not a whole number makes parseLong throw, which is ignored, so the tap
			// does nothing.
			Navigator.openArtsDetail(activity, Long.parseLong(v.getTag().toString()));
		} catch (Exception e) {}
	}
}
