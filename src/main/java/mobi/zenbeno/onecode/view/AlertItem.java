package mobi.zenbeno.onecode.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.torlevio.R;

/**
 * 条目对话框，点击时回调条目的位置
 */
public class AlertItem extends Dialog {

	/**
	 * setItems must be called before createShow.
	 */
	public static class Builder {

		private Context context;
		private String[] items;
		private DialogInterface.OnClickListener clickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setItems(String[] items, DialogInterface.OnClickListener onClickListener) {
			this.items = items;
			this.clickListener = onClickListener;
			return this;
		}

		public void createShow() {
			this.create().show();
		}

		public AlertItem create() {
			final AlertItem dialog = new AlertItem(context, R.style.DialogAlert);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundResource(R.drawable.alert_items_layout_bg);

			final float density = context.getResources().getDisplayMetrics().density;
			// Rows take 66% of the screen width, falling back to 190 dp, as in AlertIdItem.
			int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.66);
			width = width > 0 ? width : (int) (190 * density);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int) (45 * density));
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(width, 1);
			for (int i = 0; i < items.length; i++) {
				final int position = i;
				AlertItemView tv = new AlertItemView(context);
				tv.setBackgroundColor(Color.TRANSPARENT);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(Color.parseColor("#cfcfcf"));
				tv.setLayoutParams(params);
				tv.setText(items[i]);
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// The listener gets the row position as "which", after the dialog is
						// dismissed.
						dialog.dismiss();
						if (clickListener != null)
							clickListener.onClick(dialog, position);
					}
				});
				layout.addView(tv);
				if (i < items.length - 1) {
					TextView line = new TextView(context);
					line.setLayoutParams(lineParams);
					line.setBackgroundColor(Color.parseColor("#99676767"));
					layout.addView(line);
				}
			}
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(true);
			dialog.setContentView(layout);
			return dialog;
		}
	}

	public AlertItem(Context context, int theme) {
		super(context, theme);
	}
}
