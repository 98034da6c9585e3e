package mobi.torlevio;

import android.content.DialogInterface;

import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UiHelper;

/**
 * Dialog buttons handler: the first item deletes the selected address
 * (showing progress), the second opens it for editing.
 */
class AddressDialogListener implements DialogInterface.OnClickListener {

    /** The AddressActivity that owns this listener. */
    final AddressActivity activity;

    AddressDialogListener(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 0 deletes and 1 edits with request code 88. activity.selectedIndex must point into
        // activity.items, or get throws.
        if (which == 0) {
            // Delete
            UiHelper.showProgress(activity, true);
            activity.apiClient = activity.getApi().setCache(true);
            activity.apiClient.requestKillAddress(
                activity.items.get(activity.selectedIndex).address_id);
        } else if (which == 1) {
            // Edit
            Navigator.openAddressEdit(activity,
                activity.items.get(activity.selectedIndex), true, 88);
        }
    }
}
