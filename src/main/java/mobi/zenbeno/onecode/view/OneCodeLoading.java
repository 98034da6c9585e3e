/*
 * Alternates the image between two drawable resources every half second while the view is
 * attached. init stores both ids and shows the dark one. Attaching starts a runnable that reposts
 * itself, and detaching removes it. Blinking only starts on attach, so init must run before the
 * view is attached for the logos to alternate.
 */
package mobi.zenbeno.onecode.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * The loading view: while on screen it shows the dark and the light logo in turn.
 */
public class OneCodeLoading extends ImageView {

	private static final long BLINK_MS = 500;

	private int darkLogoRes;
	private int lightLogoRes;
	private boolean showingDark = true;

	/**
	 * Each run flips the flag, shows the matching logo and queues itself again, so one post keeps
	 * blinking until the callbacks are removed.
	 */
	private final Runnable blink = new Runnable() {
		@Override
		public void run() {
			showingDark = !showingDark;
			setImageResource(showingDark ? darkLogoRes : lightLogoRes);
			postDelayed(this, BLINK_MS);
		}
	};

	public OneCodeLoading(Context context) {
		super(context);
	}

	public void init(int darkLogoRes, int lightLogoRes) {
		this.darkLogoRes = darkLogoRes;
		this.lightLogoRes = lightLogoRes;
		showingDark = true;
		setImageResource(darkLogoRes);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first keeps a repeated attach from queuing a second chain of blinks.
		removeCallbacks(blink);
		// A zero id means init has not set that logo, so nothing is posted and the view stays
		// still.
		if (darkLogoRes != 0 && lightLogoRes != 0)
			postDelayed(blink, BLINK_MS);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(blink);
		super.onDetachedFromWindow();
	}
}
