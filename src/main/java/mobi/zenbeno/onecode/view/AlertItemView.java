package mobi.zenbeno.onecode.view;

import android.content.Context;
import android.widget.TextView;

/**
 * One row of an item dialog (AlertIdItem, AlertItem).
 */
public class AlertItemView extends TextView {

	public AlertItemView(Context context) {
		super(context);
	}
}
