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
		// endTime is in seconds and drops by one each tick. 90061 becomes 90060, which is 1 day, 1
		// hour, 1 minute and 0 seconds.
		if (this.timeView.endTime > 0) {
			this.timeView.endTime -= 1;
			long d1 = this.timeView.endTime / 86400;
			d1 = d1 < 0 ? 0 : d1;
			long d2 = (this.timeView.endTime - 86400 * d1) / 3600;
			d2 = d2 < 0 ? 0 : d2;
			d2 = d2 > 24 ? 24 : d2;
			long d3 = (this.timeView.endTime - 86400 * d1 - 3600 * d2) / 60;
			d3 = d3 < 0 ? 0 : d3;
			d3 = d3 > 60 ? 60 : d3;
			long d4 = this.timeView.endTime - 86400 * d1 - 3600 * d2 - d3 * 60;
			d4 = d4 < 0 ? 0 : d4;
			d4 = d4 > 60 ? 60 : d4;
			// Days, hours, minutes and seconds go to hourView, minuteView, secondView and tailView
			// in that order.
			this.timeView.setDigits(d1, this.timeView.hourView);
			this.timeView.setDigits(d2, this.timeView.minuteView);
			this.timeView.setDigits(d3, this.timeView.secondView);
			this.timeView.setDigits(d4, this.timeView.tailView);
			this.timeView.handler.postDelayed(this, 1000);
		} else {
			// At zero, all fields show "00" and the task is not posted again.
			this.timeView.hourView.setText("00");
			this.timeView.minuteView.setText("00");
			this.timeView.secondView.setText("00");
			this.timeView.tailView.setText("00");
			this.timeView.handler.removeCallbacks(this);
		}
	}
}
