// Stand-in for the Getui push SDK (not on any registry): only the members this app calls. Nothing is sent
// and no message arrives; the alias is only kept here.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	/** The alias last bound, or null. */
	private String alias;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
	}

	public synchronized boolean bindAlias(Context context, String alias) {
		this.alias = alias;
		return true;
	}

	public synchronized boolean unBindAlias(Context context, String alias, boolean isSelf) {
		if (alias != null && alias.equals(this.alias)) {
			this.alias = null;
		}
		return true;
	}

	/** Nothing is sent back; answers false. */
	public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		return false;
	}
}
