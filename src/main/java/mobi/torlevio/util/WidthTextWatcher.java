package mobi.torlevio.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-reads the typed size when the width changes. The change made by readSizeInput itself (flagged
 * by widthClamped) is skipped once, so the clamp does not read again.
 */
class WidthTextWatcher implements TextWatcher {
	final CustomOrderPopup popup;

	WidthTextWatcher(CustomOrderPopup popup) {
		this.popup = popup;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (popup.widthClamped) {
			popup.widthClamped = false;
			return;
		}
		popup.readSizeInput();
	}
}
