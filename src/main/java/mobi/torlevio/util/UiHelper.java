/*
 * Small UI helpers: a single shared loading dialog, centred toasts, keyboard hiding, screen size
 * and point distance. The loading dialog lives in one static field, so showProgress always
 * dismisses any earlier dialog and dismissProgress closes whichever is current. Most helpers
 * swallow exceptions, so a failure shows nothing instead of throwing.
 */
package mobi.torlevio.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import mobi.torlevio.R;
import mobi.zenbeno.onecode.view.OneCodeLoading;

public class UiHelper {

	private static Dialog progressDialog;

	/**
	 * 显示加载框
	 * 
	 * @param context
	 * @param cancelable
	 *            是否可取消
	 */
	public static void showProgress(Context context, boolean cancelable) {

		dismissProgress();

		try {

			progressDialog = new Dialog(context, R.style.CustomProgressDialog);
			OneCodeLoading loading = new OneCodeLoading(context);
			loading.init(R.drawable.data_icon_b, R.drawable.data_icon_w);

			progressDialog.setContentView(loading);
			progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(cancelable);

			// For an activity that is already finishing, the dialog is dropped unshown and the
			// field is left null, so dismissProgress has nothing to close. Other contexts show it
			// directly.
			if (context instanceof Activity) {
				if (!((Activity) context).isFinishing()) {
					progressDialog.show();
				} else {
					progressDialog = null;
				}
			} else {
				progressDialog.show();
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 关闭加载内容
	 * 
	 * @return
	 */
	public static boolean dismissProgress() {

		boolean canceled = false;

		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				// The field is cleared only when the dialog was showing; a dialog that was never
				// shown stays referenced, and the method returns false.
				progressDialog.cancel();
				canceled = true;
				progressDialog = null;
			}
		} catch (Exception e) {
			canceled = false;
		}

		return canceled;
	}

	/**
	 * 弹出Toast
	 * 
	 * @param context
	 * @param message
	 */
	public static void showToast(Context context, String message) {
		try {
			Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 图标Toast
	 * 
	 * @param context
	 * @param message
	 * @param iconRes
	 */
	public static void showIconToast(Context context, String message, int iconRes) {
		try {
			// The width is 150 dp converted to pixels, so at density 2.0 it is 300 px, and the
			// height wraps the content.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (150 * context.getResources().getDisplayMetrics().density), RelativeLayout.LayoutParams.WRAP_CONTENT);
			View layout = View.inflate(context, R.layout.toast_icon, null);
			TextView msg = (TextView) layout.findViewById(R.id.toast_msg);
			ImageView icon = (ImageView) layout.findViewById(R.id.toast_icon);
			layout.setLayoutParams(layoutParams);
			msg.setText(message);
			icon.setImageResource(iconRes);
			// The empty text only satisfies makeText; the custom layout set below is what appears.
			Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setView(layout);
			toast.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param activity
	 */
	public static void hideKeyboard(Activity activity) {
		try {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null && imm.isActive()) {
				// If nothing has focus, getCurrentFocus returns null and the exception is caught,
				// so the keyboard is left as it is.
				imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
			}
		} catch (Exception e) {
		}
	}

	private static Point screenSize = null;

	/**
	 * 获取屏幕显示尺寸
	 * 
	 * @param context
	 * @return
	 */
	public static Point getScreenSize(Context context) {
		// The context must be an Activity, or the cast throws. The same Point is returned and
		// refilled on each call, so callers holding it see later sizes.
		Activity activity = (Activity) context;
		WindowManager wm = activity.getWindowManager();
		if (screenSize == null) {
			screenSize = new Point();
		}
		// Read on every call, so a rotation gives the new size.
		wm.getDefaultDisplay().getSize(screenSize);
		return screenSize;
	}

	/**
	 * 计算两点间的距离
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return
	 */
	public static double distance(double x1, double y1, double x2, double y2) {
		// Euclidean distance: from (0,0) to (3,4) it gives 5.0.
		return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}
}
