/*
 * Relays page selections from the ads pager to the view's point indicator and ignores scroll
 * progress and state events.
 */
package mobi.torlevio.view;

import android.support.v4.view.ViewPager;

/**
 * 滚动页面切换监听器
 */
class AdsPageChangeListener implements ViewPager.OnPageChangeListener {

	final AdsShowView adsView;

	AdsPageChangeListener(AdsShowView view) {
		this.adsView = view;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Reduces the page index modulo the number of ads, so page 7 with 5 ads marks point 2 and
		// the pager can count past the last ad.
		this.adsView.updatePoint(position % this.adsView.ads.size());
	}

}
