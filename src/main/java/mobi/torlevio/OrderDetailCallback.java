package mobi.torlevio;

import mobi.torlevio.pay.PayHelper;

/**
 * Reloads the order details on any payment callback.
 */
class OrderDetailCallback implements PayHelper.PayCallback {

    /** The OrderDetailActivity that owns this callback instance. */
    final OrderDetailActivity activity;

    OrderDetailCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Pending and finished payments both reload the order, and the success flag is ignored.
     */
    @Override
    public void onPending() {
        activity.loadOrderDetail();
    }

    @Override
    public void onResult(boolean success) {
        activity.loadOrderDetail();
    }
}
