package mobi.torlevio;

import static mobi.torlevio.Screens.start;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app in Robolectric, its host here, as a launcher would: starts the manifest's launch intent, lets the splash
 * open the next screen, starts that screen and prints what it shows once the backend has answered. The host's part
 * only: start the stand-in backend first and pass its address as -Dtorlevio.server (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

	@Test
	public void launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("mobi.torlevio");
		Activity splash = start(intent);
		System.out.println("Started " + splash.getClass().getSimpleName());
		Intent next = null;
		for (int i = 0; i < 60 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			next = shadowOf(splash).getNextStartedActivity();
		}
		Activity home = start(next);
		StubBackend.waitUntil(() -> !Screens.progressShowing());
		System.out.println("The splash opened " + home.getClass().getSimpleName() + ", which shows:");
		print(home.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
