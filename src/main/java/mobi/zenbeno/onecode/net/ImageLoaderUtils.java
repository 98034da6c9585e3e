package mobi.zenbeno.onecode.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import mobi.zenbeno.onecode.helper.StringUtils;

/**
 * Shows and fetches images through ImageLoader (AQuery, file cache). Urls that do not start with
 * http load nothing.
 */
public class ImageLoaderUtils {

	private final Context context;
	private final ImageLoader loader;

	public ImageLoaderUtils(Context context) {
		this.context = context;
		loader = new ImageLoader(context);
	}

	/**
	 * Shows a cached image at once; otherwise downloads it into the view when isDownload is true.
	 */
	public void showImage(String url, ImageView imageView, boolean isDownload) {
		loader.loadImage(url, imageView, isDownload);
	}

	/**
	 * placeholderRes (0 for none) is shown until the image arrives, and stays when it fails or the
	 * url is not http.
	 */
	public void showImage(String url, ImageView imageView, int placeholderRes) {
		Bitmap cached = StringUtils.startWithHttp(url) ? loader.getCachedImage(url) : null;
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		loader.loadImage(url, imageView, true);
		// Set after the load starts, since AQuery clears the view when a download begins.
		if (placeholderRes != 0)
			imageView.setImageResource(placeholderRes);
		else
			imageView.setImageDrawable(null);
	}

	/**
	 * Shows the image with its corners rounded by radius pixels.
	 */
	public void showFilletImage(String url, ImageView imageView, final int radius) {
		ImageLoader filletLoader = new ImageLoader(context);
		filletLoader.setOnImageLoadListener(new ImageLoader.OnImageLoadListener() {
			@Override
			public void onImageLoad(ImageView view, Bitmap bmp, String url) {
				if (view != null)
					view.setImageBitmap(radius > 0 ? round(bmp, radius) : bmp);
			}

			@Override
			public void onLoadError(String url) {
			}
		});
		filletLoader.loadImage(url, imageView, true);
	}

	/**
	 * Fetches the image into the cache without showing it.
	 */
	public void loadImage(String url) {
		loader.loadImage(url, null, true);
	}

	/**
	 * Fetches the image and hands it to the listener; a url that is not http is reported as an
	 * error.
	 */
	public void loadImage(String url, final OnBitmapLoadListener listener) {
		if (!StringUtils.startWithHttp(url)) {
			if (listener != null)
				listener.onLoadError(url);
			return;
		}
		ImageLoader bitmapLoader = new ImageLoader(context);
		bitmapLoader.setOnImageLoadListener(new ImageLoader.OnImageLoadListener() {
			@Override
			public void onImageLoad(ImageView view, Bitmap bmp, String url) {
				if (listener != null)
					listener.onFileLoad(url, bmp);
			}

			@Override
			public void onLoadError(String url) {
				if (listener != null)
					listener.onLoadError(url);
			}
		});
		bitmapLoader.loadImage(url, null, true);
	}

	static Bitmap round(Bitmap source, float radius) {
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
		return output;
	}

	public interface OnBitmapLoadListener {
		void onFileLoad(String url, Bitmap bitmap);

		void onLoadError(String url);
	}
}
