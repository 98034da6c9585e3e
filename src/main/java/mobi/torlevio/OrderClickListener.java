/*
 * Opens the order detail screen, with request code 44, for the order id stored as text in the
 * clicked view's tag.
 */
package mobi.torlevio;

import android.view.View;

import mobi.torlevio.util.Navigator;
import mobi.zenbeno.onecode.helper.StringUtils;

class OrderClickListener implements View.OnClickListener {
    final UserOrderActivity activity;

    OrderClickListener(UserOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A tag that is not a valid long makes parseLong throw, and the empty catch swallows it,
        // so nothing opens.
        if (StringUtils.isNotEmpty(v.getTag().toString())) {
            try {
                long orderId = Long.parseLong(v.getTag().toString());

                Navigator.openOrderDetail(activity, orderId, 44);
            } catch (Exception ex) {

            }
        }
    }
}
