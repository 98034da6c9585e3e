/*
 * Counts up once per second to keep the resend-code button waiting for 60 seconds, showing the
 * seconds left, then resets the button.
 */
package mobi.torlevio;

import android.graphics.Color;

class ResendCodeCountdownTask implements Runnable {

	final FogotActivity activity;
	
	ResendCodeCountdownTask(FogotActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.countdown++;
		if (activity.countdown < 60) {
			// The label shows 60 minus the count as seconds left, e.g. count 1 shows 59.
			activity.sendCodeButton.setText((60 - activity.countdown) + "秒后可重发");
			activity.handler.postDelayed(activity.countdownTask, 1000);
		} else {
			activity.handler.removeCallbacks(this);
			activity.sendCodeButton.setText("重新发送");
			activity.sendCodeButton.setBgColor(Color.BLACK, activity.getResources().getColor(R.color.color_333333));
			// Resetting to 0 lets the next run start a fresh 60-second wait.
			activity.countdown = 0;
		}
	}
}
