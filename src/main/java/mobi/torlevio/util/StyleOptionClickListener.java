package mobi.torlevio.util;

import android.view.View;

import mobi.torlevio.model.Space;

/**
 * A style (frame) button of the popup: its tag is the style's Space, which becomes the selection.
 */
class StyleOptionClickListener implements View.OnClickListener {
	final CustomOrderPopup popup;

	StyleOptionClickListener(CustomOrderPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		if (v != null && v.getTag() instanceof Space) {
			popup.selectStyle(((Space) v.getTag()).spec_value_id);
		}
	}
}
