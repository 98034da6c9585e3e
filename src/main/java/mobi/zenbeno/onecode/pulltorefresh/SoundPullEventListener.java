/*
 * Satisfies the pull-event listener interface with empty bodies, so constructing it, adding or
 * clearing sounds, and receiving pull events all do nothing.
 */
package mobi.zenbeno.onecode.pulltorefresh;

import android.content.Context;
import android.view.View;

public class SoundPullEventListener<V extends View> implements PullToRefreshBase.OnPullEventListener<V> {

	public SoundPullEventListener(Context context) {
	}

	public void addSoundEvent(PullToRefreshBase.State state, int resId) {
	}

	public void clearSounds() {
	}

	@Override
	public final void onPullEvent(PullToRefreshBase<V> refreshView, PullToRefreshBase.State state,
			PullToRefreshBase.Mode direction) {
	}
}
