package mobi.torlevio;

import android.graphics.Color;

/**
 * Countdown task used to display the delay before the code can be resent.
 */
class CountdownTask implements Runnable {

	/** The RegisterActivity that owns this task. */
	final RegisterActivity activity;

	CountdownTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Incremented first, so countdown 1 shows "59秒后可重发". It runs every 1000 ms up to 60.
		activity.countdown++;
		if (activity.countdown < 60) {
			activity.checkCodeButton.setText((60 - activity.countdown) + "秒后可重发");
			// Reposts activity.countdownTask, so that field must hold this task for
			// removeCallbacks(this) to stop it.
			activity.handler.postDelayed(activity.countdownTask, 1000);
		} else {
			activity.handler.removeCallbacks(this);
			activity.checkCodeButton.setText("重新发送");
			activity.checkCodeButton.setBgColor(Color.BLACK, activity.getResources()
					.getColor(R.color.color_333333));
			// Reset so the next send starts a full 60 seconds again.
			activity.countdown = 0;
		}
	}
}
