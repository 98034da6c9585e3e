package mobi.torlevio.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-reads the typed size when the height changes. The change made by readSizeInput itself (flagged
 * by heightClamped) is skipped once, so the clamp does not read again.
 */
class HeightTextWatcher implements TextWatcher {
	final CustomOrderPopup popup;

	HeightTextWatcher(CustomOrderPopup popup) {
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
		if (popup.heightClamped) {
			popup.heightClamped = false;
			return;
		}
		popup.readSizeInput();
	}
}
