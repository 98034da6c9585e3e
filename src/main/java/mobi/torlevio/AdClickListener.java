/*
 * Handles taps on ad views by reading the Ads object in the view's tag and either opening an event
 * screen, when an event id can be pulled from the ad URL, or opening the URL itself.
 */
package mobi.torlevio;

import android.view.View;

import mobi.torlevio.model.Ads;
import mobi.torlevio.util.Navigator;
import mobi.zenbeno.onecode.helper.StringUtils;

class AdClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	AdClickListener(MainActivity  activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if(v == null || v.getTag() == null ||
				!(v.getTag() instanceof Ads)) return;
		Ads ads = (Ads)v.getTag();
		if(ads != null && StringUtils.isNotEmpty(ads.url)) {
			long eventId = 0;
			try {
				// Takes the text between "event-" and ".html" as the id, e.g. ".../event-42.html"
				// gives 42; if the substring or the parse throws, eventId stays 0 and the URL is
				// opened.
				eventId = Long.parseLong(ads.url.substring(ads.url.indexOf("event-") + 6, ads.url.indexOf(".html")));
			} catch (Exception e) {}
			if(eventId > 0) {
				Navigator.openEventInfo(activity, eventId);
			} else {
				Navigator.openUrl(activity, ads.url);
			}
		}
	}
	
}
