/*
 * Keeps one shared list of open activities so they can all be closed together. Screens register
 * with addActivity and leave with removeActivity, and finishAll finishes every tracked activity.
 * MainActivity is never added, so it survives finishAll.
 */
package mobi.torlevio.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.MainActivity;

/**
 * 管理活动页面
 */
public class ActivityStack {

	private static ActivityStack instance;
	private List<Activity> activities;

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	/**
	 * The constructor also overwrites the shared instance, so a later new ActivityStack() replaces
	 * the one getInstance returns and drops its list.
	 */
	public ActivityStack() {
		instance = this;
	}

	public void addActivity(Activity activity) {
		if (activities == null) {
			activities = new ArrayList<Activity>();
		}

		if (activity != null && !(activity instanceof MainActivity)) {
			activities.add(activity);
		}
	}

	public void finishAll() {
		if (activities != null && activities.size() > 0) {
			for (Activity activity : activities) {
				if (activity != null && !(activity instanceof MainActivity)) {
					if (!activity.isFinishing()) {
						activity.finish();
					}
				}
			}
			// The list is emptied after finishing, so the closed activities are no longer held or
			// finished again.
			activities.clear();
		}
	}

	public void removeActivity(Activity activity) {
		if (activities != null && activities.size() > 0) {
			activities.remove(activity);
		}
	}
}
