/*
 * Confirms the exit dialog by finishing the main screen and ending the process.
 */
package mobi.torlevio;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	ExitDialogListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		// System.exit(0) ends the whole process, not just this activity.
		System.exit(0);
	}
	
}
