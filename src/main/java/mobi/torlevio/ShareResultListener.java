package mobi.torlevio;

import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

import mobi.torlevio.util.UiHelper;

/**
 * Indicates the result of a platform action. In case of success, it refreshes the UI after a delay.
 */
class ShareResultListener implements PlatformActionListener {

	/** The SetActivity that owns this listener. */
	final SetActivity activity;

	ShareResultListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(Platform plat, int action) {
		
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		UiHelper.showProgress(activity, true);
		// new Handler() binds to the calling thread's looper, so onComplete must run on a thread
		// that has one. The refresh waits 2000 ms.
		new Handler().postDelayed(new ShareCompleteTask(this), 2 * 1000);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// A cancel shows nothing; only an error shows a toast.
		UiHelper.showIconToast(activity, "操作失败", R.drawable.alert_ch_icon_cha);
	}
}
