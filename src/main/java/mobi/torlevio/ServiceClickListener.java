package mobi.torlevio;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the customer service number shown on the row.
 */
class ServiceClickListener implements View.OnClickListener {

	/** The SetActivity that owns this listener. */
	final SetActivity activity;

	ServiceClickListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// ACTION_DIAL only fills in the number; the user still places the call.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000-000-000")));
	}
}
