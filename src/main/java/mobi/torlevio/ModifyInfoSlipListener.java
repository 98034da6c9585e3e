package mobi.torlevio;

import mobi.zenbeno.onecode.view.SlipBtView;

/**
 * Clears the password input fields and enables them based on the switch state.
 */
class ModifyInfoSlipListener implements SlipBtView.SlipChangeListener {

    /** The ModifyInfoActivity that owns this listener. */
    final ModifyInfoActivity activity;

    ModifyInfoSlipListener(ModifyInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Both fields are cleared in either state, so no half-typed password survives a disable or
     * re-enable.
     */
    @Override
    public void onChange(boolean isOn, boolean fromUser) {
        activity.newPwdEdit.setText("");
        activity.confirmPwdEdit.setText("");
        activity.newPwdEdit.setEnabled(isOn);
        activity.confirmPwdEdit.setEnabled(isOn);
    }
}
