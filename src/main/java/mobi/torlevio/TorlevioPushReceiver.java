/*
 * Receives broadcasts from the push SDK and turns pass-through messages into status-bar
 * notifications. For action 10001 it sends feedback code 90001 for the task and message, decodes
 * the payload bytes, and builds a notification only when the text parses as a NoticeResp JSON
 * object. Tapping the notification opens MainActivity with the isNoticeAction, noticeActionData
 * and noticeType extras that MainActivity.handleIntent reads. The notice type is both the
 * PendingIntent request code and the notification id, so a newer notice of the same type replaces
 * the older one.
 */
package mobi.torlevio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.androidquery.util.AQUtility;
import com.igexin.sdk.PushManager;

import java.lang.reflect.Field;

import mobi.torlevio.model.NoticeResp;
import mobi.zenbeno.onecode.BaseApplication;
import mobi.zenbeno.onecode.helper.StringUtils;

public class TorlevioPushReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The "action" extra picks the branch; codes other than 10001 and 10002 are ignored.
        switch (bundle.getInt("action")) {
            // pass-through message from the push service
            case 10001:
                byte[] payload = bundle.getByteArray("payload");
                String taskId = bundle.getString("taskid");
                String messageId = bundle.getString("messageid");
                // Feedback is sent before the payload is checked, so a message is acknowledged
                // even when its payload is empty.
                PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
                if (payload != null) {
                    // The bytes are decoded with the platform's default charset.
                    String data = new String(payload);
                    try {
                        showNotification(data, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // client id assigned by the push service
            case 10002:
                String cid = bundle.getString("clientid");
                break;
            default:
                break;
        }

    }

    private void showNotification(String message, Context context) {
        // The raw message is logged only in debug builds, with a placeholder text when it is
        // empty.
        if (AQUtility.isDebug()) {
            Log.i("http_透传推送内容", StringUtils.isNotEmpty(message) ? message : "没有推送数据");
        }

        NoticeResp payloadObject = null;

        // Only text that starts with "{" is parsed; if parsing throws, payloadObject stays null
        // and no notification is shown.
        if (StringUtils.isNotEmpty(message) && message.startsWith("{")) {

            try {
                payloadObject = new NoticeResp(message);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (payloadObject != null) {

            NotificationManager nm = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("noticeActionData", payloadObject.getActionData());
            intent.putExtra("isNoticeAction", true);
            intent.putExtra("noticeType", payloadObject.type);
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code,
            // so a tap carries the newest notice's extras for that type.
            PendingIntent pi = PendingIntent.getActivity(context, payloadObject.type, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // An empty title falls back to "ARTAPP" and an empty message falls back to a default
            // notice text.
            String title = StringUtils.isNotEmpty(payloadObject.title) ? payloadObject.title : "ARTAPP";
            String content = StringUtils.isNotEmpty(payloadObject.msg) ? payloadObject.msg : "您有一条新的通知";
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher)
                    // text shown in the status bar
                    .setTicker(title)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pi)
                    .setNumber(0)
                    .getNotification();

            // On Lollipop and later the accent colour is set by reflection, and a failure there is
            // only printed; both branches set the same icon.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                notification.icon = R.drawable.ic_launcher;
            } else {
                // set the notification's accent color through reflection
                try {
                    Field colorField = notification.getClass().getDeclaredField("color");
                    colorField.setAccessible(true);
                    colorField.set(notification, Color.BLACK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                notification.icon = R.drawable.ic_launcher;
            }
            // 点击后消失
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // 声音,闪光,及震动效果
            notification.defaults = Notification.DEFAULT_ALL;

            // Using the type as the id keeps one notification per notice type on screen.
            nm.notify(payloadObject.type, notification); // 发送通知
        }
    }
}
