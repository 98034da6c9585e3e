/*
 * Rebuilds the owning StarShowView on click, passing true when the clicked view has a non-empty
 * tag and false otherwise.
 */
package mobi.torlevio.view;

import android.view.View;

import mobi.zenbeno.onecode.helper.StringUtils;

class StarShowClickHandler implements View.OnClickListener {

	final StarShowView starShowView;

	StarShowClickHandler(StarShowView starShowView) {
		this.starShowView = starShowView;
	}

	@Override
	public void onClick(View v) {
		if (StringUtils.isNotEmpty(v.getTag())) {
			this.starShowView.rebuildLayout(true);
		} else {
			this.starShowView.rebuildLayout(false);
		}
	}
}
