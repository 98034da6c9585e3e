package mobi.torlevio;

import android.view.View;

import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.OptionsCache;
import mobi.torlevio.util.UiHelper;

/**
 * On click opens the payment type selection if the order is neither
 * confirmed nor paid, otherwise tells why it can't be changed.
 */
class OrderPayMethodClickListener implements View.OnClickListener {

	/** The OrderDetailActivity that owns this listener. */
	final OrderDetailActivity activity;

	OrderPayMethodClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The pay type can be changed only while order and pay status are both 0. A null
		// orderDetail takes the toast branch.
		if (activity.orderDetail != null
				&& activity.orderDetail.order_status == 0
				&& activity.orderDetail.pay_status == 0) {
			// Request code 66 marks the result of the pay type screen.
			Navigator.openPayMoneyType(activity,
					OptionsCache.getInstance().findPayCode(activity,
							activity.orderDetail.pay_id),
					66, true);
		} else {
			UiHelper.showIconToast(
					activity,
					"订单支付方式无法修改\n可能原因：订单已确认或已取消、支付已确认",
					R.drawable.alert_ch_icon_cha);
		}
	}
}
