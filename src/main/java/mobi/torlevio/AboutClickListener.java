/*
 * Click handler for a SetActivity view that calls Navigator.openCommInfo for that activity, always
 * passing the argument 1.
 */
package mobi.torlevio;

import android.view.View;

import mobi.torlevio.util.Navigator;

class AboutClickListener implements View.OnClickListener {

	/** The SetActivity that owns this listener. */
	final SetActivity activity;

	AboutClickListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Navigator.openCommInfo(activity, 1);
	}
}
