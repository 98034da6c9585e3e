/*
 * Shows one image full screen in a PopupWindow centred on a parent view, loading it through
 * ImageLoaderUtils. Only one popup is kept, in a static field, and each show first dismisses the
 * previous one. Tapping the photo or clicking the content view closes it through the shared
 * dismiss listeners.
 */
package mobi.torlevio.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import mobi.torlevio.R;
import mobi.torlevio.view.ScaleImageView;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 展示图片
 */
public class ImagePopup {

	/**
	 * Holds the most recently shown popup; dismiss acts on it, and the field is not cleared
	 * afterwards.
	 */
	private static PopupWindow popup;
	private static PhotoViewAttacher.OnPhotoTapListener photoTapListener = new PhotoTapDismisser();
	private static View.OnClickListener clickListener = new ClickDismisser();

	/**
	 * 展示图片
	 */
	public static void show(Activity activity, ImageLoaderUtils imageLoaderUtils, String url, boolean isPhoto, View parent, int imageWidth,
			int imageHeight) {

		dismiss();

		// Nothing is shown without an activity or an anchor view, or while the activity is
		// finishing, but an earlier popup has already been dismissed by then.
		if (activity == null || parent == null) {
			return;
		}

		if (activity.isFinishing()) {
			return;
		}

		if (imageLoaderUtils == null) {
			imageLoaderUtils = new ImageLoaderUtils(activity);
		}

		// When isPhoto is true, the image goes into a zoomable PhotoView on black. Otherwise it
		// goes into an inflated layout whose ScaleImageView is given the image's width and height.
		if (isPhoto) {

			PhotoView photoView = new PhotoView(activity);
			photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			photoView.setOnPhotoTapListener(photoTapListener);
			photoView.setBackgroundColor(Color.BLACK);

			imageLoaderUtils.showImage(url, photoView, true);

			popup = new PopupWindow(photoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		} else {

			View view = View.inflate(activity, R.layout.show_image_popu, null);
			ScaleImageView imageView = (ScaleImageView) view.findViewById(R.id.show_image_view);
			imageView.setImageWidth(imageWidth);
			imageView.setImageHeight(imageHeight);

			imageLoaderUtils.showImage(url, imageView, true);

			popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}

		popup.setAnimationStyle(R.style.show_image_popu_anim_style);
		popup.getContentView().setOnClickListener(clickListener);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(false);
		popup.setFocusable(true);
		popup.setTouchable(true);
		popup.update();
		popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * 取消
	 */
	public static void dismiss() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}
}
