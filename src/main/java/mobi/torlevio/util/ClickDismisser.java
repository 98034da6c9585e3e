/*
 * Click listener that closes whatever image ImagePopup is showing.
 */
package mobi.torlevio.util;

import android.view.View;

final class ClickDismisser implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		ImagePopup.dismiss();
	}
}
