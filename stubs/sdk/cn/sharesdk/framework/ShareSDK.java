// Stand-in for the ShareSDK share/sign-in service (not on any registry): only the members this app calls. Nothing is sent.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
		// nothing to set up: no platform is available here
	}

	/** A platform of that name that is not authorised and cannot be. */
	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
