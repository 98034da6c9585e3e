/*
 * Ticks an event's countdown on the activity's handler once per second, splitting the remaining
 * seconds into days, hours, minutes and seconds for four views. When the time runs out it shows
 * zeros, reloads data if it ticked at least once, and stops reposting itself.
 */
package mobi.torlevio;

class EventCountdownTask implements Runnable {

	final EventInfoActivity activity;
	
	EventCountdownTask(EventInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// The count is decremented before display, so a value of 2 shows 1 second and the next
		// run, seeing 1, takes the finished branch.
		if (activity.countdown > 1) {
			activity.countdownTicked = true;
			activity.countdown --;
			// Example: countdown 90061 gives 1 day, 3661 left gives 1 hour, then 61 gives 1 minute
			// and 1 second.
			long days = activity.countdown / (3600 * 24);
			if (days < 0) days = 0;
			long hours = (activity.countdown - days * (3600 * 24)) / 3600;
			if (hours < 0) hours = 0;
			if (hours > 24) hours = 24;
			long minutes = (activity.countdown - days * (3600 * 24) - hours * 3600) / 60;
			if (minutes < 0) minutes = 0;
			if (minutes > 60) minutes = 60;
			long seconds = activity.countdown - days * (3600 * 24) - hours * 3600 - minutes * 60;
			if (seconds < 0) seconds = 0;
			if (seconds > 60) seconds = 60;
			activity.setTimeText(days, activity.daysView);
			activity.setTimeText(hours, activity.hoursView);
			activity.setTimeText(minutes, activity.minutesView);
			activity.setTimeText(seconds, activity.secondsView);
			// Reposting itself continues the countdown, while the clamps above keep each field
			// within range.
			activity.handler.postDelayed(this, 1000);
		} else {
			activity.daysView.setText("00");
			activity.hoursView.setText("00");
			activity.minutesView.setText("00");
			activity.secondsView.setText("00");
			// countdownTicked becomes true only after at least one tick, so a countdown that starts at 1
			// or less never reloads.
			if (activity.countdownTicked) {
				activity.requestData(false, true);
			}
			// Removing callbacks drops any pending post of this task still queued on the handler.
			activity.handler.removeCallbacks(this);
		}
	}
	
}
