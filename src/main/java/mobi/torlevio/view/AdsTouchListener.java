/*
 * Forwards every touch on the ads view to an optional gallery touch listener without consuming the
 * event.
 */
package mobi.torlevio.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸监听器
 */
class AdsTouchListener implements View.OnTouchListener {

	final AdsShowView adsView;

	AdsTouchListener(AdsShowView view) {
		this.adsView = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (this.adsView.galleryTouchListener != null) {
			this.adsView.galleryTouchListener.onTouch(v, event);
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
