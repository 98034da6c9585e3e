package mobi.torlevio;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

/** Test support: starts screens as the app does and reads or works their views, dialogs, popups and toasts. */
public final class Screens {

	/** Starts the screen the Navigator call opens from a fresh host, with the Intent it builds. */
	static Activity open(Consumer<Activity> navigate) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		navigate.accept(from);
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** Builds and sets up the activity the intent names. */
	static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static void tab(Activity activity, int index) {
		((ViewGroup) activity.findViewById(R.id.radio_list_rg)).getChildAt(index).performClick();
	}

	/** The list's row at index (after its headers), as its adapter builds it. */
	static View row(ListView list, int index) {
		return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
	}

	static void click(ListView list, int index) {
		int position = index + list.getHeaderViewsCount();
		list.performItemClick(row(list, index), position, list.getAdapter().getItemId(position));
	}

	/** Clicks the item of the open menu dialog. */
	static void menu(String label) {
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
	}

	private static boolean click(View v, String label) {
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
			return v.performClick();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (click(((ViewGroup) v).getChildAt(i), label)) {
				return true;
			}
		}
		return false;
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static boolean progressShowing() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing();
	}

	static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The texts the view and its children show, each followed by a space. */
	static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append(' ');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}

	/** The text of the latest toast, an icon toast's (UiHelper.showIconToast) included; null if none. */
	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		TextView msg = toast.getView() != null ? toast.getView().findViewById(R.id.toast_msg) : null;
		return msg != null ? msg.getText().toString() : ShadowToast.getTextOfLatestToast();
	}
}
