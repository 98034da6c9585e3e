package mobi.torlevio;

import mobi.torlevio.pay.PayHelper;

/**
 * Callback for payment responses: marks the payment as paid and refreshes the view.
 */
class PayMoneyCallback implements PayHelper.PayCallback {

    /** The PayMoneyInfoActivity that owns this callback. */
    final PayMoneyInfoActivity activity;

    PayMoneyCallback(PayMoneyInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * A pending payment is shown as paid, the same as a success. activity.payMoney must be
     * non-null.
     */
    @Override
    public void onPending() {
        activity.payMoney.is_paid = 1;
        activity.showPayMoney();
    }

    @Override
    public void onResult(boolean success) {
        // A failed payment leaves the paid flag and the view unchanged.
        if (success) {
            activity.payMoney.is_paid = 1;
            activity.showPayMoney();
        }
    }
}
