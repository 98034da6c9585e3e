/*
 * Static facade over one BaseEffect set by init(). init must run before any other method, since
 * each call goes straight to mEffect.
 */
package mobi.zenbeno.onecode.animation;

import android.app.Activity;
import android.content.Intent;

public class ActivityAnimationTool {

	private static BaseEffect mEffect;

	public static void init(BaseEffect effect) {
		mEffect = effect;
	}

	public static void startActivity(Activity activity, Intent intent) {
		mEffect.prepare(activity);
		activity.startActivity(intent);
		// Passing 0, 0 turns off the system transition, so only the effect prepared above is
		// shown.
		activity.overridePendingTransition(0, 0);
	}

	public static void animate(Activity activity, int time) {
		mEffect.animate(activity, time);
	}

	public static void cancel(Activity activity) {
		mEffect.cancel();
		mEffect.clean(activity);
	}

	public static void prepareAnimation(Activity activity) {
		mEffect.prepareAnimation(activity);
	}
}
