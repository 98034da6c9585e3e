/*
 * Shows or hides the image screen's top, bottom and side menus and its share button when the
 * sticker view reports a visibility change.
 */
package mobi.torlevio;

import android.view.View;

import mobi.torlevio.view.StickerView;

class StickerVisibilityListener implements StickerView.VisibilityListener {

	final ImageShowActivity activity;
	
	StickerVisibilityListener(ImageShowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onVisibilityChanged(boolean visible) {
		// when true all menus are shown; otherwise each one toggles
		activity.topMenu.setVisibility(visible || 
				activity.topMenu.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
		// With visible false, a GONE view becomes VISIBLE and any other state, INVISIBLE included,
		// becomes GONE; each view toggles on its own state, so views that were out of step stay
		// out of step.
		activity.bottomMenu.setVisibility(visible || 
				activity.bottomMenu.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
		activity.sideMenu.setVisibility(visible || 
				activity.sideMenu.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
		activity.shareButton.setVisibility(visible || 
				activity.shareButton.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
	}
	
}
