/*
 * Photo tap listener that closes the current ImagePopup wherever the image is tapped.
 */
package mobi.torlevio.util;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

final class PhotoTapDismisser implements PhotoViewAttacher.OnPhotoTapListener {
	@Override
	public void onPhotoTap(View view, float x, float y) {
		ImagePopup.dismiss();
	}
}
