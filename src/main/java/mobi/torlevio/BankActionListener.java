package mobi.torlevio;

import android.content.DialogInterface;

import mobi.torlevio.util.UiHelper;

class BankActionListener implements DialogInterface.OnClickListener {
    final UserBankActivity activity;

    BankActionListener(UserBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the chosen dialog item: 0 sets the default bank, 1 deletes it, and other values
        // do nothing. selectedPosition must index into items, or get throws.
        if (which == 0) {
            UiHelper.showProgress(activity, true);
            activity.api = activity.getApi().setCache(true);
            activity.api
                    .requestDefaultBank(activity.items.get(activity.selectedPosition).bank_id);
        } else if (which == 1) {
            UiHelper.showProgress(activity, true);
            activity.api = activity.getApi().setCache(true);
            activity.api
                    .requestKillBank(activity.items.get(activity.selectedPosition).bank_id);

        }
    }
}
