/*
 * Builds a dialog listing text items vertically, each tagged with the id at the same index;
 * tapping an item dismisses the dialog and passes that id as the "which" argument of the click
 * listener. setData must run before create, since create reads the stored lists and does not check
 * them for null. Rows are separated by one-pixel lines, with none after the last. Row width comes
 * from the screen width and row height from display density.
 */
package mobi.zenbeno.onecode.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import mobi.torlevio.R;

/**
 * 条目对话框，点击时回调条目对应的id
 */
public class AlertIdItem extends Dialog {

	public static class Builder {

		private Context context;
		DialogInterface.OnClickListener clickListener;
		private OnDismissListener dismissListener;
		private OnCancelListener cancelListener;
		private OnShowListener showListener;
		private OnKeyListener keyListener;
		private boolean canceledTouchOutside = false;
		/**
		 * Defaults to true, so the back key cancels the dialog unless turned off.
		 */
		private boolean cancel = true;
		// data
		private List<Integer> ids;
		private List<String> items;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setCancelable(boolean cancel) {
			this.cancel = cancel;
			return this;
		}

		public Builder setCanceledOnTouchOutside(boolean canceledTouchOutside) {
			this.canceledTouchOutside = canceledTouchOutside;
			return this;
		}

		public Builder setOnKeyListener(OnKeyListener keyListener) {
			this.keyListener = keyListener;
			return this;
		}

		public Builder setOnShowListener(OnShowListener showListener) {
			this.showListener = showListener;
			return this;
		}

		public Builder setOnCancelListener(OnCancelListener cancelListener) {
			this.cancelListener = cancelListener;
			return this;
		}

		public Builder setOnDismissListener(OnDismissListener dismissListener) {
			this.dismissListener = dismissListener;
			return this;
		}

		public Builder setData(List<Integer> ids, List<String> items, DialogInterface.OnClickListener onClickListener) {
			// Equal sizes keep ids.get(i) in range for every item in create; empty lists pass and
			// yield a dialog with no rows.
			if (ids == null || items == null || ids.size() != items.size()) {
				throw new IllegalStateException("ids or items must not null and ids.length=items.length");
			}
			this.ids = ids;
			this.items = items;
			this.clickListener = onClickListener;
			return this;
		}

		public void createShow() {
			this.create().show();
		}

		public AlertIdItem create() {

			// items is null here if setData was never called, and the loop below then throws.
			final AlertIdItem item = new AlertIdItem(context, R.style.DialogAlert);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundResource(R.drawable.alert_items_layout_bg);

			final float density = context.getResources().getDisplayMetrics().density;
			// Rows take 66 percent of the screen width, e.g. 1080 px gives 712; a zero result
			// falls back to 190 dp, which is 380 px at density 2.
			int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.66);
			width = width > 0 ? width : (int) (190 * density);
			// 按条目大小设定
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int) (45 * density));
			// Separators share the row width and are 1 px tall regardless of density; rows are 45
			// dp, e.g. 135 px at density 3.
			LinearLayout.LayoutParams linparams = new LinearLayout.LayoutParams(width, 1);
			for (int i = 0; i < items.size(); i++) {
				AlertItemView tv = new AlertItemView(context);
				tv.setBackgroundColor(Color.TRANSPARENT);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(Color.parseColor("#cfcfcf"));
				tv.setLayoutParams(params);
				tv.setText(items.get(i));
				// The id travels on the view's tag and is read back on click by parsing its string
				// form, so each id returns as the same integer.
				tv.setTag(ids.get(i));
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						item.dismiss();
						// The dialog is dismissed even when no listener is set; the listener only
						// runs when both the tag and the listener are present.
						if (view.getTag() != null && clickListener != null) {
							int id = Integer.parseInt(view.getTag().toString());
							clickListener.onClick(item, id);
						}
					}
				});
				layout.addView(tv);
				// 添加分隔线，最后一个不需
				if (i < items.size() - 1) {
					// Added only between rows, so n items get n - 1 separators and a single item
					// gets none.
					TextView line = new TextView(context);
					line.setLayoutParams(linparams);
					line.setBackgroundColor(Color.parseColor("#99676767"));
					layout.addView(line);
				}
			}

			item.addContentView(layout, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			item.setCanceledOnTouchOutside(canceledTouchOutside);
			if (dismissListener != null) {
				item.setOnDismissListener(dismissListener);
			}
			if (cancelListener != null) {
				item.setOnCancelListener(cancelListener);
			}
			if (showListener != null) {
				item.setOnShowListener(showListener);
			}
			if (keyListener != null) {
				item.setOnKeyListener(keyListener);
			}
			item.setCancelable(cancel);
			item.setContentView(layout);
			return item;
		}
	}

	public AlertIdItem(Context context, int theme) {
		super(context, theme);
	}

	public AlertIdItem(Context context) {
		super(context);
	}

}
