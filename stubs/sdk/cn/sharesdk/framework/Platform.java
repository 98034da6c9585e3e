// Stand-in for the ShareSDK share/sign-in service (not on any registry): only the members this app calls. Nothing is sent.
package cn.sharesdk.framework;

/** A share platform. None is available here: it is never authorised, and authorize() reports an error to its listener. */
public class Platform {

	public static final int SHARE_WEBPAGE = 4;
	public static final int SHARE_IMAGE = 2;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isAuthValid() {
		return false;
	}

	public void removeAccount(boolean removeCookie) {
		// no account is ever kept here
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	/** Reports at once (action 1, authorising) that the platform is not available here. */
	public void authorize() {
		if (listener != null) {
			listener.onError(this, 1, new UnsupportedOperationException(name + " is not available here"));
		}
	}

	/** What a share sends; filled in only by a ShareContentCustomizeCallback. */
	public static class ShareParams {
		private String title;
		private String text;
		private int shareType;

		public String getText() {
			return text;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
