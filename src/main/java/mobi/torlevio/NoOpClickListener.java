package mobi.torlevio;

import android.view.View;

/**
 * Click handler that does nothing.
 */
class NoOpClickListener implements View.OnClickListener {

	/** The SetActivity that owns this listener. */
	final SetActivity activity;

	NoOpClickListener(SetActivity activity) {
		this.activity = activity;
	}

	/**
	 * Setting this listener still makes the view clickable.
	 */
	@Override
	public void onClick(View v) {
		// do nothing
	}
}
