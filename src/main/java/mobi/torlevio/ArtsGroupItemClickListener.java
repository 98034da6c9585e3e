/*
 * Opens the arts screen for the id held as the tag of the tapped group item.
 */
package mobi.torlevio;

import android.view.View;

import mobi.torlevio.util.Navigator;
import mobi.zenbeno.onecode.helper.StringUtils;

class ArtsGroupItemClickListener implements View.OnClickListener {

	final ArtsGroupActivity activity;
	
	ArtsGroupItemClickListener(ArtsGroupActivity  activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(v == null || !StringUtils.isNotEmpty(v.getTag())) return;
		try {
			// The tag must parse as a long, or the exception is swallowed and nothing opens; the
			// other five arguments are all 0.
			Navigator.openArts(activity, Long.parseLong(v.getTag().toString()), 0, 0, 0, 0, 0);
		} catch (Exception e) {}
	}
}
