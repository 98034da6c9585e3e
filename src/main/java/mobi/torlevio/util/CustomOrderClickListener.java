/*
 * Routes clicks inside the custom-order popup back into CustomOrderPopup: the custom-size view
 * switches to custom sizing, submit hands the computed key, price and size text to the popup's
 * callback and closes it, and close only dismisses.
 */
package mobi.torlevio.util;

import android.view.View;

import mobi.torlevio.R;
import mobi.zenbeno.onecode.helper.StringUtils;

class CustomOrderClickListener implements View.OnClickListener {
	final CustomOrderPopup popup;

	CustomOrderClickListener(CustomOrderPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.order_custom_size_edit:
			popup.selectSize(10);
			break;

		case R.id.order_custom_submit: {

			// refreshSummary adds "|" and the style id only when a style is picked and a size key
			// exists, so without the separator the popup stays open and a toast asks for a size.
			if (StringUtils.isNotEmpty(popup.optionKey)
					&& popup.optionKey.contains("|")) {

				if (popup.callback != null) {
					popup.callback.onConfirm(popup.optionKey,popup.totalPrice,popup.sizeText);
				}
				popup.dismiss();
			}else {
				UiHelper.showToast(popup.activity,"请输入合适的定制尺寸");
			}
		}
			break;

		case R.id.order_custom_close:
			popup.dismiss();
			break;

		default:
			break;
		}

	}

}
