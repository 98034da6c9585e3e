/*
 * Main-thread side of a payment: receives the SDK result string posted by PayRunnable, parses its
 * status with PayResult and reports to the stored PayCallback. Status 9000 counts as success, 8000
 * as pending, and anything else as failure.
 */
package mobi.torlevio.pay;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import mobi.torlevio.R;
import mobi.torlevio.util.UiHelper;
import mobi.zenbeno.onecode.helper.StringUtils;

class PayHandler extends Handler {

	final PayHelper helper;

	PayHandler(PayHelper helper) {
		this.helper = helper;
	}

	@SuppressWarnings("unused")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 1 is the only what value handled; PayRunnable sends it with the raw result string in
		// obj.
		case 1: {
			UiHelper.dismissProgress();
			String result = (String) msg.obj;
			Log.i("orderAil_result", result);
			PayResult payResult = new PayResult(result);
			String resultInfo = payResult.getResultStatus();
			String msg_left = "";

			if (StringUtils.isNotEmpty(resultInfo)
					&& resultInfo.equals("9000")) {
				msg_left = "支付成功";
				UiHelper.showIconToast(helper.activity, msg_left,
						R.drawable.alert_ch_icon_ok);
				if (helper.callback != null) {
					helper.callback.onResult(true);
				}
			} else if (StringUtils.isNotEmpty(resultInfo)
					&& resultInfo.equals("8000")) {
				msg_left = "支付结果确认中...";
				UiHelper.showToast(helper.activity, msg_left);
				if (helper.callback != null) {
					helper.callback.onPending();
				}
			} else {
				// A failure shows the result's memo when it has one, otherwise a fixed retry
				// message.
				msg_left = StringUtils.isNotEmpty(payResult.getMemo()) ? payResult.getMemo()
						: "支付失败\n请稍候重试";
				UiHelper.showIconToast(helper.activity, msg_left,
						R.drawable.alert_ch_icon_cha);
				if (helper.callback != null) {
					helper.callback.onResult(false);
				}
			}
		}
			break;
		}
	}
}
