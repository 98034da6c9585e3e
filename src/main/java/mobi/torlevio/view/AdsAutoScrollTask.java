/*
 * Advances the ads pager one page with animation, then reposts itself on the view's handler so the
 * pager moves again every five seconds.
 */
package mobi.torlevio.view;

/**
 * 自动滚动任务
 */
class AdsAutoScrollTask implements Runnable {

	final AdsShowView adsView;

	AdsAutoScrollTask(AdsShowView view) {
		this.adsView = view;
	}

	@Override
	public void run() {
		this.adsView.pager.setCurrentItem(this.adsView.pager.getCurrentItem() + 1, true);
		this.adsView.handler.postDelayed(this, 5000L);
	}

}
