/*
 * Selects a radio group entry from the clicked view's tag. It rebuilds the group and notifies its
 * select listener only when the chosen position differs from the current one.
 */
package mobi.torlevio.view;

import android.view.View;

/**
 * RadioGroup正文的点击监听器
 */
class RadioGroupClickListener implements View.OnClickListener {

	final TorlevioRadioGroup radioGroup;

	RadioGroupClickListener(TorlevioRadioGroup group) {
		this.radioGroup = group;
	}

	@Override
	public void onClick(View view) {
		if (view == null || view.getTag() == null) {
			return;
		}
		// The tag must hold integer text such as "3". Any other text makes parseInt throw
		// NumberFormatException.
		int position = Integer.parseInt(view.getTag().toString());
		if (position != this.radioGroup.selectedPosition) {
			// The position is stored before rebuild so the rebuilt group reflects the new
			// selection.
			this.radioGroup.selectedPosition = position;
			this.radioGroup.rebuild();
			if (this.radioGroup.selectListener != null) {
				this.radioGroup.selectListener.onSelect(this.radioGroup.selectedPosition, false);
			}
		}
	}

}
