/*
 * Abstract transition effect with five hooks that ActivityAnimationTool calls: prepare before an
 * activity starts, then animate, cancel with clean, and prepareAnimation.
 */
package mobi.zenbeno.onecode.animation;

import android.app.Activity;

public abstract class BaseEffect {

	abstract public void prepare(Activity activity);

	abstract public void animate(final Activity activity, int time);

	abstract public void cancel();

	abstract public void clean(Activity activity);

	abstract public void prepareAnimation(Activity activity);
}
