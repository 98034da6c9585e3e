/*
 * Handles every photo-popup button. It first forwards the click to the caller's listener, starts
 * the camera or gallery for those two buttons, and then dismisses the popup on every click.
 */
package mobi.torlevio.util;

import android.view.View;

import mobi.torlevio.R;

class PhotoPopupClickListener implements View.OnClickListener {

	final PhotoPickerPopup photoPopup;

	PhotoPopupClickListener(PhotoPickerPopup popup) {
		photoPopup = popup;
	}

	@Override
	public void onClick(View v) {
		if (photoPopup.clickListener != null) {
			photoPopup.clickListener.onClick(v);
		}
		switch (v.getId()) {
		case R.id.get_photo_popu_camre:
			photoPopup.takePhoto();
			break;
		case R.id.get_photo_popu_select:
			photoPopup.pickPhoto();
			break;
		default:
			break;
		}
		photoPopup.dismiss();
	}

}
