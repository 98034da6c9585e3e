/*
 * Holds the pending share content in static fields and opens ShareSDK's one-key share dialog with
 * it. Empty fields get defaults, a fixed set of platforms is hidden, and per-platform tweaks go
 * through ShareCustomizer. Callers set content with setContent or the single setters, then call
 * showShareMenu. The values stay until replaced, so a later share without new content reuses them.
 * The class also checks and toggles one platform's authorization through ShareSDK.
 */
package mobi.torlevio.util;

import android.content.Context;
import android.view.View;

import cn.sharesdk.demo.CustomShareFieldsPage;
import cn.sharesdk.demo.LaiwangCustomize;
import cn.sharesdk.dropbox.Dropbox;
import cn.sharesdk.evernote.Evernote;
import cn.sharesdk.facebookmessenger.FacebookMessenger;
import cn.sharesdk.flickr.Flickr;
import cn.sharesdk.foursquare.FourSquare;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.instapaper.Instapaper;
import cn.sharesdk.kaixin.KaiXin;
import cn.sharesdk.kakao.story.KakaoStory;
import cn.sharesdk.kakao.talk.KakaoTalk;
import cn.sharesdk.line.Line;
import cn.sharesdk.linkedin.LinkedIn;
import cn.sharesdk.mingdao.Mingdao;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.pinterest.Pinterest;
import cn.sharesdk.pocket.Pocket;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sohu.suishenkan.SohuSuishenkan;
import cn.sharesdk.system.bluetooth.Bluetooth;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.tumblr.Tumblr;
import cn.sharesdk.vkontakte.VKontakte;
import cn.sharesdk.whatsapp.WhatsApp;
import cn.sharesdk.yixin.friends.Yixin;
import cn.sharesdk.yixin.moments.YixinMoments;
import cn.sharesdk.youdao.YouDao;

import mobi.torlevio.R;
import mobi.zenbeno.onecode.helper.StringUtils;

public class ShareHelper {

	/** 分享标题 */
	private static String shareTitle;
	/** 分享内容 */
	private static String shareText;
	/** 分享地址 */
	private static String shareUrl;
	/** 分享图片 */
	private static String shareImageUrl;

	/**
	 * One-shot flag read by ShareCustomizer: when true, the next Wechat or moments share is sent
	 * as an image and the flag is cleared.
	 */
	static boolean wechatSingleShot;
	public static void setWechatSingleShot(boolean value) {
		ShareHelper.wechatSingleShot = value;
	}

	public static void setTitle(String title) {
		shareTitle = title;
	}
	public static void setText(String text) {
		shareText = text;
	}
	public static void setUrl(String url) {
		shareUrl = url;
	}
	public static void setImageUrl(String imageUrl) {
		shareImageUrl = imageUrl;
	}
	public static void setContent(String title, String text, String url, String imageurl) {
		setTitle(title);
		setText(text);
		setUrl(url);
		setImageUrl(imageurl);
	}

	/**
	 * Defaults are written back into the static fields, so they persist for later calls until a
	 * setter replaces them.
	 */
	public static void showShareMenu(final Context context, View editPageBg) {

		if (StringUtils.isEmpty(shareTitle)) {
			shareTitle = "ARTSPACE";
		}

		if (StringUtils.isEmpty(shareText)) {
			shareText = "ARTSPACE分享";
		}

		if (StringUtils.isEmpty(shareUrl)) {
			shareUrl = "http://www.artspace.example/";
		}

		if (StringUtils.isEmpty(shareImageUrl)) {
			shareImageUrl = "http://www.artspace.example/images/upload/Image/1200x675artweek(1).jpg";
		}

		OnekeyShare oks = new OnekeyShare();

		// title标题
		oks.setTitle(shareTitle);

		// titleUrl是标题的网络链接
		oks.setTitleUrl(shareUrl);

		// text是分享文本
		oks.setText(shareText);

		// 网络地址作为imageUrl，否则作为本地图片路径
		if (StringUtils.startWithHttp(shareImageUrl)) {
			// Values that start with http are passed as a remote image URL; anything else is
			// treated as a local file path.
			oks.setImageUrl(shareImageUrl);
		} else {
			oks.setImagePath(shareImageUrl);
		}

		oks.setUrl(shareUrl);

		// comment是我对这条分享的评论
		oks.setComment(shareText);

		// site是分享此内容的网站名称
		oks.setSite(context.getString(R.string.app_name));

		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(shareUrl);

		// venueName是分享社区名称
		oks.setVenueName("北京");

		// venueDescription是分享社区描述
		oks.setVenueDescription("朝阳区");

		// latitude是纬度数据
		oks.setLatitude(23.056082f);

		// longitude是经度数据
		oks.setLongitude(113.385710f);

		// 是否直接分享（true则直接分享）
		oks.setSilent(false);

		oks.setShareFromQQAuthSupport(false);

		// setTheme设置显示的风格，可以选择经典和天蓝，默认为经典风格
		String theme = CustomShareFieldsPage.getString("theme", "classic");
		// The theme comes from a stored setting that defaults to classic, and only a value equal
		// to the lower-cased SKYBLUE name selects sky blue.
		if (OnekeyShareTheme.SKYBLUE.toString().toLowerCase().equals(theme)) {
			oks.setTheme(OnekeyShareTheme.SKYBLUE);
		} else {
			oks.setTheme(OnekeyShareTheme.CLASSIC);
		}

		oks.setDialogMode();

		// 授权时是否使用SSO
		if (!CustomShareFieldsPage.getBoolean("enableSSO", true)) {
			// SSO stays enabled unless the stored enableSSO setting is false.
			oks.disableSSOWhenAuthorize();
		}

		oks.setShareContentCustomizeCallback(new ShareCustomizer());

		// Every platform added here is left out of the share menu.
		oks.addHiddenPlatform(TencentWeibo.NAME);
		oks.addHiddenPlatform(QQ.NAME);
		oks.addHiddenPlatform(QZone.NAME);
		oks.addHiddenPlatform(Renren.NAME);
		oks.addHiddenPlatform(KaiXin.NAME);
		oks.addHiddenPlatform(YouDao.NAME);
		oks.addHiddenPlatform(SohuSuishenkan.NAME);
		oks.addHiddenPlatform(Evernote.NAME);
		oks.addHiddenPlatform(LinkedIn.NAME);
		oks.addHiddenPlatform(GooglePlus.NAME);
		oks.addHiddenPlatform(FourSquare.NAME);
		oks.addHiddenPlatform(Pinterest.NAME);
		oks.addHiddenPlatform(Flickr.NAME);
		oks.addHiddenPlatform(Tumblr.NAME);
		oks.addHiddenPlatform(Dropbox.NAME);
		oks.addHiddenPlatform(VKontakte.NAME);
		oks.addHiddenPlatform(Instagram.NAME);
		oks.addHiddenPlatform(Yixin.NAME);
		oks.addHiddenPlatform(YixinMoments.NAME);
		oks.addHiddenPlatform(Mingdao.NAME);
		oks.addHiddenPlatform(Line.NAME);
		oks.addHiddenPlatform(KakaoTalk.NAME);
		oks.addHiddenPlatform(KakaoStory.NAME);
		oks.addHiddenPlatform(WhatsApp.NAME);
		oks.addHiddenPlatform(Bluetooth.NAME);
		oks.addHiddenPlatform(Pocket.NAME);
		oks.addHiddenPlatform(Instapaper.NAME);
		oks.addHiddenPlatform(FacebookMessenger.NAME);
		oks.addHiddenPlatform(LaiwangCustomize.NAME);

		oks.setEditPageBackground(editPageBg);

		// 显示快捷分享菜单
		oks.show(context);
	}

	/**
	 * 检查平台是否存在并授权
	 */
	public static boolean isAuthorized(Context context, String platformName) {

		// Returns true only when the platform exists and holds a valid authorization. Any
		// exception from the lookup counts as not authorized.
		boolean authorized = false;

		try {
			Platform platform = ShareSDK.getPlatform(context, platformName);
			if (platform != null && platform.isAuthValid()) {
				authorized = true;
			}
		} catch (Exception e) {
			// failed
		}

		return authorized;
	}

	/**
	 * 添加 或取消平台授权
	 */
	public static void toggleAuthorization(Context context, String platformName, PlatformActionListener listener) {

		// With a valid authorization, the account is removed and the listener is told at once with
		// action code 0. Otherwise the listener is attached and an SSO authorization starts, and
		// its result reaches the listener later. A thrown exception goes to onError with a null
		// platform. A null platform from the lookup does nothing and calls no listener.
		try {
			Platform platform = ShareSDK.getPlatform(context, platformName);
			if (platform != null) {

				if (platform.isAuthValid()) {

					// valid - remove
					platform.removeAccount(true);
					listener.onComplete(platform, 0, null);

				} else {

					// not valid - add
					// 设置分享事件回调
					platform.setPlatformActionListener(listener);
					platform.SSOSetting(true);
					// 执行授权
					platform.authorize();
				}

			}

		} catch (Exception e) {
			// failed
			listener.onError(null, 0, e);
		}
	}
}
