/*
 * Builds one debug log line describing an Intent's action, data, type, target class and extras,
 * and writes it at debug level.
 */
package mobi.zenbeno.onecode.helper;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;

public class LogUtils {

    /**
     * Each part is added as name=value; only when present, so an intent with action VIEW and extra
     * id=5 logs "action=android.intent.action.VIEW;extras->id:5".
     */
    public static void debugIntent(Intent intent) {

        StringBuilder ic = new StringBuilder();
        if (StringUtils.isNotEmpty(intent.getAction())) {
            ic.append("action").append('=').append(intent.getAction())
                    .append(";");
        }
        if (StringUtils.isNotEmpty(intent.getDataString())) {
            ic.append("data").append('=').append(intent.getDataString())
                    .append(";");
        }
        if (StringUtils.isNotEmpty(intent.getType())) {
            ic.append("type").append('=').append(intent.getType()).append(";");
        }
        if (intent.getComponent() != null) {
            ic.append("class").append('=')
                    .append(intent.getComponent().getShortClassName())
                    .append(";");
        }
        Bundle ex = intent.getExtras();
        if (ex != null) {
            // Entries follow the bundle's key-set iteration order, and each value is appended
            // through String.valueOf, so a null value prints as "null".
            Iterator<String> it = ex.keySet().iterator();
            ic.append("extras->");
            while (it.hasNext()) {
                String key = it.next();
                Object val = ex.get(key);
                ic.append(key).append(':').append(val);
            }
        }
        // The tag CHIntent lets these lines be filtered in logcat.
        Log.d("CHIntent", ic.toString());
    }

}
