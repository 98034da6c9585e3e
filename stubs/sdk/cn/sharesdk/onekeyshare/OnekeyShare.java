// Stand-in for the ShareSDK share/sign-in service (not on any registry): only the members this app calls. Nothing is sent.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/** The share menu. The content set here is not kept: show() only says that sharing is not available here. */
public class OnekeyShare {

	public void setTitle(String title) {}
	public void setTitleUrl(String titleUrl) {}
	public void setText(String text) {}
	public void setImageUrl(String imageUrl) {}
	public void setImagePath(String imagePath) {}
	public void setUrl(String url) {}
	public void setComment(String comment) {}
	public void setSite(String site) {}
	public void setSiteUrl(String siteUrl) {}
	public void setVenueName(String venueName) {}
	public void setVenueDescription(String venueDescription) {}
	public void setLatitude(float latitude) {}
	public void setLongitude(float longitude) {}
	public void setSilent(boolean silent) {}
	public void setShareFromQQAuthSupport(boolean support) {}
	public void setTheme(OnekeyShareTheme theme) {}
	public void setDialogMode() {}
	public void disableSSOWhenAuthorize() {}
	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {}
	public void addHiddenPlatform(String platform) {}
	public void setEditPageBackground(View background) {}

	public void show(Context context) {
		Toast.makeText(context, "分享平台在此不可用", Toast.LENGTH_SHORT).show();
	}
}
