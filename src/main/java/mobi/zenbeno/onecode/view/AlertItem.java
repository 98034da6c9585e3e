/*
 * Builds an item dialog by handing everything to AlertIdItem.Builder. setItems pairs each string
 * with its own index as its id, so the click listener receives the tapped row's position;
 * createShow only forwards to the wrapped builder.
 */
package mobi.zenbeno.onecode.view;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 条目对话框，点击时回调条目的位置: AlertIdItem's dialog with each row's position as its id.
 */
public class AlertItem {

	/**
	 * setItems must be called before createShow.
	 */
	public static class Builder {

		private final AlertIdItem.Builder builder;

		public Builder(Context context) {
			builder = new AlertIdItem.Builder(context);
		}

		public Builder setItems(String[] items, DialogInterface.OnClickListener onClickListener) {
			// Ids run from 0 to length minus 1 in array order, so three items get ids 0, 1 and 2;
			// a null array throws here on items.length.
			List<Integer> positions = new ArrayList<Integer>();
			for (int i = 0; i < items.length; i++) {
				positions.add(i);
			}
			builder.setData(positions, Arrays.asList(items), onClickListener);
			return this;
		}

		public void createShow() {
			builder.createShow();
		}
	}
}
