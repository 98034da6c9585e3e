/*
 * Full-screen popup that asks for a password, with cancel and submit buttons. show stores the
 * caller's pending object, and submit hands it back with the typed text to
 * PasswordCallback.onSubmit. An empty field shows a toast instead. Every dismissal clears the
 * field through onDismiss, so the next show starts blank.
 */
package mobi.torlevio.util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import mobi.torlevio.R;
import mobi.zenbeno.onecode.helper.StringUtils;

public class PasswordPopup implements OnClickListener, OnDismissListener {

	private PopupWindow popupWindow;

	private Activity activity;
	private EditText passwordInput;
	private PasswordCallback callback;
	private Object pendingData;

	/**
	 * The view and window are built once, so the same popup can be shown again with different
	 * pending objects.
	 */
	public PasswordPopup(Activity activity, PasswordCallback callback) {

		this.activity = activity;
		this.callback = callback;

		View view = View.inflate(activity, R.layout.pwd_pop_layout, null);
		passwordInput = (EditText) view.findViewById(R.id.pwd_text);
		view.findViewById(R.id.pwd_cancel).setOnClickListener(this);
		view.findViewById(R.id.pwd_submit).setOnClickListener(this);

		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setOnDismissListener(this);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.update();
	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * pendingData is replaced even when parent is null and nothing is shown.
	 */
	public void show(View parent, Object pending) {

		dismiss();
		pendingData = pending;

		if (parent != null) {
			popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.pwd_cancel:
			dismiss();
			break;

		case R.id.pwd_submit:

			// The callback runs before dismiss, so it receives the text before onDismiss clears
			// the field.
			if (StringUtils.isNotEmpty(passwordInput.getText())) {
				if (callback != null) {
					callback.onSubmit(passwordInput.getText().toString(), pendingData);
				}
				dismiss();
			} else {
				UiHelper.showToast(activity, "请输入密码");
			}

			break;
		}
	}

	@Override
	public void onDismiss() {
		passwordInput.setText("");
	}

	public static interface PasswordCallback {
		public void onSubmit(String pwd, Object pending);
	}
}
