package mobi.torlevio.util;

import android.view.View;

import mobi.torlevio.model.Space;

/**
 * A preset size button of the popup: its tag is the size's Space, which becomes the selection.
 */
class SizeOptionClickListener implements View.OnClickListener {
	final CustomOrderPopup popup;

	SizeOptionClickListener(CustomOrderPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		if (v != null && v.getTag() instanceof Space) {
			popup.selectSize(((Space) v.getTag()).spec_value_id);
		}
	}
}
