// Stand-in for the ShareSDK share/sign-in service (not on any registry): only the members this app calls. Nothing is sent.
package cn.sharesdk.demo;

/** The share settings page; no setting is stored here, so every read answers its default. */
public class CustomShareFieldsPage {

	public static String getString(String key, String def) {
		return def;
	}

	public static boolean getBoolean(String key, boolean def) {
		return def;
	}
}
