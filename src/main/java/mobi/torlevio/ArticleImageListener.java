/*
 * Receives bitmaps loaded for images inside article HTML and turns each into a drawable scaled to
 * the screen width less 100 pixels. It caches the drawable by URL in the activity, then re-renders
 * the article text. Load errors are ignored.
 */
package mobi.torlevio;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;

class ArticleImageListener implements ImageLoaderUtils.OnBitmapLoadListener {

	final ArticleInfoActivity activity;
	
	ArticleImageListener(ArticleInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFileLoad(String url, Bitmap bitmap) {
		if(bitmap != null) {
			try {
				Drawable draw = new BitmapDrawable(bitmap);
				if(draw != null) { 
					int intrinsicWidth = 0;
					int intrinsicHeight = 0;
					try {
						// scale to the screen width minus a margin, keeping the aspect ratio
						int screenW =  activity.getResources().getDisplayMetrics().widthPixels; 
						screenW = screenW - 100;
						float ratio = ((float)draw.getIntrinsicHeight()) / (float)draw.getIntrinsicWidth();
						float height = screenW * ratio;
						// The float height is truncated to an int by cutting its string form at
						// the decimal point, e.g. screen 1080 gives width 980, and a 400x300 image
						// gives ratio 0.75 and height 735.0, so 735.
						String s = height + "";
						int index = s.indexOf(".");
						if (index >= 0) {
							s = s.substring(0, s.indexOf("."));
							intrinsicHeight = Integer.parseInt(s);
						} else {
							intrinsicHeight = Integer.parseInt(s);
						}
						intrinsicWidth = screenW;
					} catch (Exception e) {
						// If scaling throws, for example when a zero intrinsic width makes the
						// height Infinity and parseInt fails, the drawable keeps its natural size.
						intrinsicWidth = draw.getIntrinsicWidth();
						intrinsicHeight = draw.getIntrinsicHeight();
					}
					draw.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
					activity.drawableCache.put(url, draw);
					if (StringUtils.isNotEmpty(activity.content)) {
						// Re-parses the stored HTML with the activity's image getter, so the text
						// is rebuilt after this drawable has been cached; this is skipped while
						// content is empty.
						activity.contentView.setText(Html.fromHtml(activity.content, activity.imageGetter, null));
					}
				}
			} catch(Exception e) {}
		}
	}
	
	@Override
	public void onLoadError(String url) {}
	
}
