/*
 * Runs the blocking Alipay PayTask call off the main thread and posts its result string to the
 * helper's handler as a what 1 message.
 */
package mobi.torlevio.pay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {

	final PayHelper helper;

	PayRunnable(PayHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		PayTask alipay = new PayTask(helper.activity);
		String result = alipay.pay(helper.orderInfo, true);
		msg.obj = result;
		this.helper.handler.sendMessage(msg);
	}
}
