package mobi.torlevio;

import mobi.zenbeno.onecode.view.SlipBtView;

class ModifyInfoSwitchListener implements SlipBtView.SlipChangeListener {

	final ModifyInfoActivity activity;
	
	ModifyInfoSwitchListener(ModifyInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onChange(boolean open, boolean fromUser) {
		// Open maps to 1 and closed to 0, whatever fromUser is.
		activity.showData = open ? 1 : 0;
	}
	
}
