/*
 * Applies a loaded watermark bitmap to the photo view, closing the progress indicator in every
 * case and showing a load-failed toast when no bitmap arrives.
 */
package mobi.torlevio;

import android.graphics.Bitmap;

import mobi.torlevio.util.UiHelper;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;

class WatermarkLoadListener implements ImageLoaderUtils.OnBitmapLoadListener {

	final ImageShowActivity activity;
	
	WatermarkLoadListener(ImageShowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadError(String url) {
		UiHelper.dismissProgress();
		UiHelper.showToast(activity, "图片加载失败..");
	}
	
	@Override
	public void onFileLoad(String url, Bitmap bitmap) {
		UiHelper.dismissProgress();
		// A null bitmap is treated as a failure, with the same toast as onLoadError.
		if (bitmap != null) {
			activity.photoView.setWaterMark(bitmap);
		} else {
			UiHelper.showToast(activity, "图片加载失败..");
		}
	}
	
}
