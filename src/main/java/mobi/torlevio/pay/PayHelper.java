/*
 * pay shows progress, stores the order and callback, then runs PayRunnable on a new thread;
 * PayHandler receives the result.
 */
package mobi.torlevio.pay;

import android.app.Activity;
import android.os.Handler;

import mobi.torlevio.util.UiHelper;

public class PayHelper {
	PayCallback callback;

	Activity activity;
	Handler handler;

	private final int mode = 1;
	String orderInfo;

	public PayHelper(Activity activity) {
		// Handler binds to the constructing thread's Looper, so construct this on the main thread.
		this.handler = new PayHandler(this);
		this.activity = activity;
	}

	public void pay(String orderInfo, PayCallback callback) {
		UiHelper.showProgress(activity, true);
		this.orderInfo = orderInfo;
		this.callback = callback;
		new Thread(new PayRunnable(this)).start();
	}

	public interface PayCallback {
		void onResult(boolean success);

		void onPending();
	}

}
