package mobi.torlevio;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import mobi.torlevio.base.BaseActivity;

/**
 * The launcher: plays the splash slideshow, then opens the main screen. A deep link
 * (mobiartapp://…?schemeName=..&schemeId=..) or the extras schemeName/schemeId are handed on to
 * the main screen. A tap on the splash skips to the main screen at once.
 */
public class AppStartActivity extends BaseActivity {

	final Handler handler = new Handler();
	/** The deep link's schemeName and schemeId, or null. */
	String scheme;
	String schemeData;
	ImageView showImage;
	/** Slides shown so far (SplashSlideshow counts it up to 4). */
	int showIndex;
	/** The tag a view must carry for SkipClickListener to skip. */
	int skipIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_start);

		Uri data = getIntent().getData();
		if (data != null && data.isHierarchical()) {
			scheme = data.getQueryParameter("schemeName");
			schemeData = data.getQueryParameter("schemeId");
		} else {
			scheme = getIntent().getStringExtra("schemeName");
			schemeData = getIntent().getStringExtra("schemeId");
		}

		// The checkout options (shipping, packing, payment, invoice) are loaded into OptionsCache
		// once, here where the app starts.
		getApi().requestOptions();

		showImage = (ImageView) findViewById(R.id.app_start_image);
		showImage.setTag(skipIndex);
		showImage.setOnClickListener(new SkipClickListener(this));
		handler.postDelayed(new SplashSlideshow(this), 600);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A skip finishes before the slideshow ends; its pending run must not open a second main
		// screen.
		handler.removeCallbacksAndMessages(null);
	}
}
