/*
 * Handles taps in the photo popup, where only the default-photo item has an effect.
 */
package mobi.torlevio;

import android.view.View;

class DefaultPhotoClickListener implements View.OnClickListener {

	final ImageShowActivity activity;
	
	DefaultPhotoClickListener(ImageShowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(v == null) return;
		// That item calls selectPhoto with an empty string; taps on views with other ids are
		// ignored.
		if(v.getId() == R.id.get_photo_popu_default) {
			activity.selectPhoto("");
			return;
		}
	}
	
}
