package mobi.torlevio;

import android.app.Activity;
import android.view.View;

import mobi.torlevio.model.Arts;
import mobi.torlevio.util.Navigator;

/**
 * Row click of an artwork cell built by ListItemViews.bindArtsItem, whose tag is the Arts: opens
 * that artwork's detail. Shared by every screen that lists artworks this way.
 */
class ArtsItemClickListener implements View.OnClickListener {

	final Activity activity;

	ArtsItemClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v != null && v.getTag() instanceof Arts) {
			Navigator.openArtsDetail(activity, ((Arts) v.getTag()).getId());
		}
	}
}
