/*
 * Counts an auction's remaining seconds down by one per run and splits them into day, hour, minute
 * and second fields. Each run reschedules itself one second later while time remains. Once the
 * count is zero or below, it writes "00" to every field and posts nothing further.
 */
package mobi.torlevio.view;

/**
 * 计时器任务
 */
class AuctionCountdownTask implements Runnable {

	final AuctionTimeView timeView;

	AuctionCountdownTask(AuctionTimeView view) {
		this.timeView = view;
	}

	@Override
	public void run() {
		if (this.timeView.endTime > 0) {
			// The value is decremented before display, so 90061 becomes 90060, which shows as 1
			// day, 1 hour, 1 minute and 0 seconds.
			this.timeView.endTime -= 1;
			long days = this.timeView.endTime / 86400;
			// The clamps hold each field between zero and its cap. For the whole seconds the
			// division produces they leave the values unchanged.
			days = days < 0 ? 0 : days;
			long hours = (this.timeView.endTime - 86400 * days) / 3600;
			hours = hours < 0 ? 0 : hours;
			hours = hours > 24 ? 24 : hours;
			long minutes = (this.timeView.endTime - 86400 * days - 3600 * hours) / 60;
			minutes = minutes < 0 ? 0 : minutes;
			minutes = minutes > 60 ? 60 : minutes;
			long seconds = this.timeView.endTime - 86400 * days - 3600 * hours - minutes * 60;
			seconds = seconds < 0 ? 0 : seconds;
			seconds = seconds > 60 ? 60 : seconds;
			// Days, hours, minutes and seconds go to dayView, hourView, minuteView and secondView
			// in that order.
			this.timeView.setDigits(days, this.timeView.dayView);
			this.timeView.setDigits(hours, this.timeView.hourView);
			this.timeView.setDigits(minutes, this.timeView.minuteView);
			this.timeView.setDigits(seconds, this.timeView.secondView);
			// The else branch is the only place this loop stops, since it neither reposts nor
			// leaves a pending callback.
			this.timeView.handler.postDelayed(this, 1000);
		} else {
			this.timeView.dayView.setText("00");
			this.timeView.hourView.setText("00");
			this.timeView.minuteView.setText("00");
			this.timeView.secondView.setText("00");
			this.timeView.handler.removeCallbacks(this);
		}
	}
}
