/*
 * Loads images into ImageViews through AQuery, using the cached bitmap when there is one and
 * downloading only when asked. The overloads all pass into the five-argument loadImage, with width
 * 0 and no progress view by default. When an OnImageLoadListener is set, it receives each bitmap
 * in place of the view being set, and it is told of failed downloads. cancel stops pending AQuery
 * callbacks.
 */
package mobi.zenbeno.onecode.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AbstractAjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

import java.io.File;

import mobi.zenbeno.onecode.helper.StringUtils;

public class ImageLoader {
	AQuery aQuery;

	public static void cancel() {
		AbstractAjaxCallback.cancel();
	}

	public ImageLoader(Context context) {
		// aQuery is bound to this context and is retargeted to a view on each load.
		aQuery = new AQuery(context);
	}

	public AQuery loadImage(final String url, ImageView imageView, boolean isDownload) {
		return loadImage(url, imageView, isDownload, null);
	}

	static void toggleProgressBar(View progressBar, boolean isVisible) {
		// A null progress view is ignored, and a hidden view uses GONE, so it takes no layout
		// space.
		if (progressBar != null)
			progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	public AQuery loadImage(String url, ImageView imageView, boolean isDownload, final View progressBar) {
		return loadImage(url, imageView, 0, isDownload, progressBar);
	}

	public AQuery loadImage(String url, ImageView imageView, int width, boolean isDownload) {
		return loadImage(url, imageView, width, isDownload, null);
	}

	public AQuery loadImage(final String url, ImageView imageView, int width, boolean isDownload, final View progressBar) {
		// With no view given, a throwaway view becomes the target, so the bitmap only reaches a
		// listener.
		if (imageView == null)
			imageView = new ImageView(aQuery.getContext());

		AQuery aq = aQuery.id(imageView);

		if (progressBar != null)
			aq.progress(progressBar);

		// A URL that fails this check loads nothing, but aq is still returned.
		if (StringUtils.startWithHttp(url)) {
			Bitmap bmp = aq.getCachedImage(url, width);
			// A cache hit needs no network, so the progress view is not shown.
			if (bmp != null) {
				if (null != listener)
					listener.onImageLoad(imageView, bmp, url);
				else if (imageView != null)
					imageView.setImageBitmap(bmp);
			} else if (isDownload) {
				toggleProgressBar(progressBar, true);

				// The memory cache is off and the file cache is on for this request.
				aq.image(url, false, true, width, 0, new BitmapAjaxCallback() {
					@Override
					protected void callback(String url, ImageView iv, Bitmap bmp, AjaxStatus status) {

						toggleProgressBar(progressBar, false);
						Log.d(status.getCode() + "", url);

						// A success needs both a bitmap and code 200, so a 404, or a 200 with a
						// null bitmap, goes to the error branch.
						if (bmp != null && status.getCode() == 200) {

							if (null != listener)
								listener.onImageLoad(iv, bmp, url);
							else if (iv != null)
								iv.setImageBitmap(bmp);
						} else {

							if (null != listener) {
								listener.onLoadError(url);
							}
							// The failed request is aborted and its url dropped from the cache so
							// a later call fetches it again; other requests go on. Any errors here
							// are ignored.
							try {
								abort();
								aQuery.invalidate(url);
							} catch (Exception e) {

							}
						}

					}

				});
			}
		}
		return aq;
	}

	public Bitmap getCachedImage(final String url) {
		return aQuery.getCachedImage(url);
	}

	public File getCachedFile(String originalUrl) {
		return aQuery.getCachedFile(originalUrl);
	}

	/**
	 * The listener is read when the callback runs, so a change made after a request starts still
	 * applies to its result.
	 */
	OnImageLoadListener listener;

	public void setOnImageLoadListener(OnImageLoadListener listener) {
		this.listener = listener;
	}

	public interface OnImageLoadListener {
		void onImageLoad(ImageView imageView, Bitmap bmp, final String url);

		void onLoadError(String url);
	}

}
