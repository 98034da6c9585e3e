/*
 * Adjusts each Wechat or WechatMoments share just before it is sent. When ShareHelper's one-shot
 * flag is set, one share goes out as an image and the flag is reset; other shares go as web pages.
 * Moments shares also use the text as their title.
 */
package mobi.torlevio.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

final class ShareCustomizer implements ShareContentCustomizeCallback {

	@Override
	public void onShare(Platform platform, Platform.ShareParams params) {

		if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())) {

			if (ShareHelper.wechatSingleShot) {
				ShareHelper.wechatSingleShot = false;
				params.setShareType(Platform.SHARE_IMAGE);
			} else {
				params.setShareType(Platform.SHARE_WEBPAGE);
			}

			if (WechatMoments.NAME.equals(platform.getName())) {
				params.setTitle(params.getText());
			}
		}

	}
}
