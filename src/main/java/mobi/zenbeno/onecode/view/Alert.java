/*
 * Builds a themed dialog from an inflated layout with an icon, a message and up to two buttons,
 * close and ok. The builder's setters store titles, listeners and flags and return the builder for
 * chaining; create() reads them once to wire the views, and createShow() runs create and then
 * show. Each button dismisses the dialog before calling its listener. A button with an empty title
 * is hidden, and the divider line shows only when both buttons do.
 */
package mobi.zenbeno.onecode.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.torlevio.R;
import mobi.zenbeno.onecode.helper.StringUtils;

public class Alert extends Dialog {

	public static class Builder {

		private Context context;
		private String okTitle;
		private String closeTitle;
		DialogInterface.OnClickListener closeClickListener;
		DialogInterface.OnClickListener okClickListener;
		private String message;
		private OnDismissListener dismissListener;
		private int icon;
		private OnCancelListener cancelListener;
		private OnShowListener showListener;
		private OnKeyListener keyListener;
		/**
		 * Defaults to false, so touches outside the dialog do not cancel it unless enabled.
		 */
		private boolean canceledTouchOutside = false;
		/**
		 * Defaults to false, so the dialog cannot be cancelled with the back key unless
		 * setCancelable(true) is called.
		 */
		private boolean cancel;

		public Builder(Context context) {
			this.context = context;
			// Used as the icon when none is given; create() also falls back to it for a
			// non-positive icon id.
			this.icon = R.drawable.alert_ch_icon_gantanhao;
		}

		public Builder(Context context, int icon) {
			this.context = context;
			this.icon = icon;
		}

		public Builder setOnDismissListener(OnDismissListener dismissListener) {
			this.dismissListener = dismissListener;
			return this;
		}

		public Builder setOnCancelListener(OnCancelListener cancelListener) {
			this.cancelListener = cancelListener;
			return this;
		}

		public Builder setOnShowListener(OnShowListener showListener) {
			this.showListener = showListener;
			return this;
		}

		public Builder setOnKeyListener(OnKeyListener keyListener) {
			this.keyListener = keyListener;
			return this;
		}

		public Builder setCanceledOnTouchOutside(boolean canceledTouchOutside) {
			this.canceledTouchOutside = canceledTouchOutside;
			return this;
		}

		public Builder setCancelable(boolean cancel) {
			this.cancel = cancel;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int resId) {
			// getText returns a CharSequence, so the cast to String holds only for plain, unstyled
			// resource text.
			this.message = (String) context.getText(resId);
			return this;
		}

		public Builder setOkButton(int titleResId, DialogInterface.OnClickListener onClickListener) {
			this.okTitle = (String) context.getText(titleResId);
			this.okClickListener = onClickListener;
			return this;
		}

		public Builder setOkButton(String title, DialogInterface.OnClickListener onClickListener) {
			this.okTitle = title;
			this.okClickListener = onClickListener;
			return this;
		}

		public Builder setCloseButton(int titleResId, DialogInterface.OnClickListener onClickListener) {
			this.closeTitle = (String) context.getText(titleResId);
			this.closeClickListener = onClickListener;
			return this;
		}

		public Builder setCloseButton(String title, DialogInterface.OnClickListener onClickListener) {
			this.closeTitle = title;
			this.closeClickListener = onClickListener;
			return this;
		}

		public void createShow() {
			this.create().show();
		}

		public Alert create() {
			final Alert alert = new Alert(context, R.style.DialogAlert);
			View layout = View.inflate(context, R.layout.alert_ch, null);
			// The layout is sized in raw pixels, 460 by 276, regardless of screen density.
			alert.addContentView(layout, new ViewGroup.LayoutParams(460, 276));

			icon = icon <= 0 ? R.drawable.alert_ch_icon_gantanhao : icon;
			((ImageView) layout.findViewById(R.id.alert_club_icon)).setImageResource(icon);
			// Counts the visible buttons; only a count of 2 shows the divider, so one or zero
			// buttons leave it hidden.
			int bts = 0;
			if (StringUtils.isEmpty(this.closeTitle)) {
				layout.findViewById(R.id.alert_club_close).setVisibility(View.GONE);
			} else {
				layout.findViewById(R.id.alert_club_close).setVisibility(View.VISIBLE);
				((Button) layout.findViewById(R.id.alert_club_close)).setText(closeTitle);
				layout.findViewById(R.id.alert_club_close).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissing first means any dismiss listener runs before the close
						// listener receives BUTTON_NEGATIVE.
						alert.dismiss();
						if (closeClickListener != null) {
							// The close button reports BUTTON_NEGATIVE and the ok button reports
							// BUTTON_POSITIVE as the "which" argument.
							closeClickListener.onClick(alert, DialogInterface.BUTTON_NEGATIVE);
						}
					}
				});
				bts += 1;
			}
			if (StringUtils.isEmpty(this.okTitle)) {
				layout.findViewById(R.id.alert_club_ok).setVisibility(View.GONE);
			} else {
				layout.findViewById(R.id.alert_club_ok).setVisibility(View.VISIBLE);
				((Button) layout.findViewById(R.id.alert_club_ok)).setText(okTitle);
				layout.findViewById(R.id.alert_club_ok).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						if (okClickListener != null) {
							okClickListener.onClick(alert, DialogInterface.BUTTON_POSITIVE);
						}
					}
				});
				bts += 1;
			}
			if (bts == 2) {
				layout.findViewById(R.id.alert_club_line).setVisibility(View.VISIBLE);
			} else {
				layout.findViewById(R.id.alert_club_line).setVisibility(View.GONE);
			}
			// An empty or null message is replaced by a fixed placeholder so the text view never
			// shows blank.
			if (StringUtils.isEmpty(this.message)) {
				this.message = "未知提示";
			}
			((TextView) layout.findViewById(R.id.alert_club_msg)).setText(this.message);

			alert.setCanceledOnTouchOutside(canceledTouchOutside);
			if (dismissListener != null) {
				alert.setOnDismissListener(dismissListener);
			}
			if (cancelListener != null) {
				alert.setOnCancelListener(cancelListener);
			}
			if (showListener != null) {
				alert.setOnShowListener(showListener);
			}
			if (keyListener != null) {
				alert.setOnKeyListener(keyListener);
			}
			// Cancelability is applied after the listeners; with cancel false the back key leaves
			// the dialog open and the cancel listener is not reached that way.
			alert.setCancelable(cancel);
			alert.setContentView(layout);
			return alert;
		}
	}

	public Alert(Context context, int theme) {
		super(context, theme);
	}

	public Alert(Context context) {
		super(context);
	}

}
