/*
 * Switch handler for the registration password field: on shows the typed characters, off masks
 * them again, and the cursor is then moved to the end.
 */
package mobi.torlevio;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;

import mobi.zenbeno.onecode.view.SlipBtView;

class PasswordVisibilityListener implements SlipBtView.SlipChangeListener {

	/** The RegisterActivity that owns this listener. */
	final RegisterActivity activity;

	PasswordVisibilityListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChange(boolean isOn, boolean fromUser) {
		activity.pwdInput.setInputType(isOn ?
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
						: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// After the input type changes, the cursor is placed after the last character so that
		// further typing appends to the text; a null text is left alone.
		Editable editable = activity.pwdInput.getText();
		if (editable != null) {
			Selection.setSelection(editable, editable.length());
		}
	}
}
