/*
 * Application subclass that holds process-wide static state: the instance itself, the application
 * context, and the screen size captured in onCreate. It also offers helpers for a foreground check
 * and for version info. getContext(), mScreenWidth and mScreenHeight are filled only in onCreate,
 * so they read null or zero before it runs.
 */
package mobi.zenbeno.onecode;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.util.List;

public class BaseApplication extends Application {

    public static String sharedToken;
    public static String sharedText;
    private static Context mContext;
    public static BaseApplication INSTANCE;
    public static final float scaleRatio = 0.5625f;
    public static int mScreenWidth;
    public static int mScreenHeight;

    public BaseApplication() {
        // The constructor, not onCreate, sets INSTANCE, so the field is set as soon as the system
        // creates the application object.
        INSTANCE = this;
    }

    public static BaseApplication getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BaseApplication();
        }
        return INSTANCE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        // keep portrait orientation: width is always the shorter side
        if (mScreenWidth > mScreenHeight) {
            // Example: a 1920x1080 landscape reading is swapped to width 1080 and height 1920.
            mScreenWidth = dm.heightPixels;
            mScreenHeight = dm.widthPixels;
        }
    }

    public static Context getContext() {
        return mContext;
    }

    public boolean isRunningInForeground() {

        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);

        // Only the top task is requested; the app counts as foreground when that task's top
        // activity belongs to this package.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);

        if (!runningTaskInfo.isEmpty()) {
            ComponentName topActivity = runningTaskInfo.get(0).topActivity;
            return topActivity.getPackageName().equals(getApplicationContext().getPackageName());
        } else {
            return false;
        }
    }

    public String getVersionName() {
        PackageInfo pInfo;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package yields an empty name here and a code of 0 in getVersionCode,
            // instead of an exception.
            return "";
        }
        return pInfo.versionName;
    }

    public int getVersionCode() {
        PackageInfo pInfo;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
        return pInfo.versionCode;
    }
}
