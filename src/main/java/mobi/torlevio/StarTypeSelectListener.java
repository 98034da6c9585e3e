package mobi.torlevio;

import mobi.torlevio.model.StarType;
import mobi.torlevio.util.StarTypePopup;

/**
 * Updates selected type label and category id on click.
 */
class StarTypeSelectListener implements StarTypePopup.OnTypeSelectedListener {

	/** The StarJoinActivity that owns this listener. */
	final StarJoinActivity activity;

	StarTypeSelectListener(StarJoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTypeSelected(StarType selected) {
		// A null selection keeps the previous category and label.
		if (selected != null) {
			activity.categoryId = selected.cat_id;
			activity.typeText.setText(selected.cat_name);
		}
	}
}
