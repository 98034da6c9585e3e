package mobi.torlevio;

import android.support.v4.view.ViewPager;

/**
 * On page select updates the selected radio item.
 */
class StarPageChangeListener implements ViewPager.OnPageChangeListener {

	/** The StarActivity that owns this listener. */
	final StarActivity activity;

	StarPageChangeListener(StarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// do nothing
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// do nothing
	}

	@Override
	public void onPageSelected(int position) {
		// Updates only when positions differ, so a page already matching the radio group causes no
		// redundant selection.
		if (position != activity.radioGroup.getSelectPosition()) {
			activity.radioGroup.setSelectPosition(position);
		}
	}
}
