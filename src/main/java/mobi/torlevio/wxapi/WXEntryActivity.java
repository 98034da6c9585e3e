/*
 * Receives WeChat callbacks through ShareSDK's handler activity. A request for an app message
 * relaunches this app. A shown message carrying app extension data displays that data's extra info
 * in a short toast.
 */
package mobi.torlevio.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    /**
     * 处理微信发出的向第三方应用请求app message，这里只是打开自己
     */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // The incoming message is not read; the app's launcher intent is started as it is.
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }

    /**
     * 处理微信向第三方应用发起的消息，将应用的自定义信息用Toast展示出来
     */
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) (msg.mediaObject);
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
