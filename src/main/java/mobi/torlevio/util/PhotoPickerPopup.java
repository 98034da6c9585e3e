/*
 * Shows a full-screen popup with camera, gallery, cancel and an optional default button. Camera
 * and gallery picks go through the activity with request codes 1001 and 1002. The caller passes
 * its activity results to isValidResult and then getPhotoPath. getPhotoPath returns an existing
 * file path or an empty string, and shows a failure toast when the path is empty. Clicks go
 * through PhotoPopupClickListener, which also notifies the caller's clickListener.
 */
package mobi.torlevio.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.io.File;

import mobi.torlevio.R;
import mobi.zenbeno.onecode.helper.StringUtils;

public class PhotoPickerPopup {

	private PopupWindow popupWindow;
	private Activity activity;

	/**
	 * Set by takePhoto and read by getPhotoPath for request 1001, so the same object must handle
	 * both calls.
	 */
	private String imagePath;

	/**
	 * Optional; when set it receives every button click before the popup acts on it.
	 */
	OnClickListener clickListener;
	private OnClickListener clickHandler = new PhotoPopupClickListener(this);

	/**
	 * isShowDefault shows or hides the default button; its click only reaches clickListener.
	 */
	public PhotoPickerPopup(final Activity activity, boolean isShowDefault) {

		this.activity = activity;
		View popView = View.inflate(this.activity, R.layout.get_photo_popu,
				null);
		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		popView.findViewById(R.id.get_photo_popu_camre).setOnClickListener(
				clickHandler);
		popView.findViewById(R.id.get_photo_popu_select).setOnClickListener(
				clickHandler);
		popView.findViewById(R.id.get_photo_popu_cancel).setOnClickListener(
				clickHandler);
		popView.findViewById(R.id.get_photo_popu_default).setOnClickListener(
				clickHandler);
		popView.findViewById(R.id.get_photo_popu_default).setVisibility(
				isShowDefault ? View.VISIBLE : View.GONE);

		popupWindow.setAnimationStyle(R.style.get_pohoto_popu_anim_style);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);

		popupWindow.update();

	}

	public void show(View parentView) {
		if (popupWindow != null && !popupWindow.isShowing() && !activity.isFinishing()) {
			popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);

			// The staggered entry animation is attached only when the root view is a
			// RelativeLayout. Children start in order, half the animation's duration apart, with
			// an overshoot at the end.
			if (popupWindow.getContentView() instanceof RelativeLayout) {

				Animation animation = AnimationUtils.loadAnimation(activity,
						R.anim.anim_get_photo_popu_item);
				animation.setInterpolator(new OvershootInterpolator());

				LayoutAnimationController controller = new LayoutAnimationController(
						animation);
				controller.setOrder(LayoutAnimationController.ORDER_NORMAL); 
				controller.setDelay(0.5f);
				((RelativeLayout) popupWindow.getContentView())
						.setLayoutAnimation(controller);

			}
		}
	}

	public void setClickListener(OnClickListener listener) {
		clickListener = listener;
	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Returns an empty string when the folder under external storage neither exists nor can be
	 * created.
	 */
	public String getImageDir() {
		File f = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/torlevio/images/");

		String str = "";
		if (!f.exists()) {
			if (f.mkdirs()) {
				str = f.getAbsolutePath();
			}
		} else {
			str = f.getAbsolutePath();
		}
		return str;
	}

	/**
	 * The output path is kept in imagePath because getPhotoPath(1001, ...) reads it from there,
	 * not from the result intent. A failed launch shows the same failure toast as getPhotoPath.
	 */
	public void takePhoto() {
		try {
			// The millisecond timestamp gives each capture its own file name.
			imagePath = getImageDir() + File.separator + System.currentTimeMillis() + ".jpg";

			Intent cameraintent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			
			File temp = new File(imagePath);
			temp.getParentFile().mkdirs();
			
			cameraintent
					.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,Uri.fromFile(temp))
					.putExtra("return-data", true).putExtra("autofocus", true);
			// The result arrives in the activity's onActivityResult with request code 1001.
			activity.startActivityForResult(cameraintent,
					1001);

		} catch (Exception e) {
			UiHelper.showIconToast(activity, "获取照片失败，请重试!",R.drawable.alert_ch_icon_cha);
		}

	}

	public void pickPhoto() {
		Intent photointent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		photointent.setType("image/*");
		activity.startActivityForResult(photointent,
				1002);
	}

	/**
	 * Accepts only RESULT_OK for one of the two request codes this class starts.
	 */
	public boolean isValidResult(int requestCode, int resultCode) {
		return resultCode == Activity.RESULT_OK
				&& (requestCode == 1001 || requestCode == 1002);
	}

	/**
	 * For 1001, the path returned is the one saved by takePhoto. For 1002, the file path is read
	 * from the picked URI's DATA column. In both cases, an empty string is returned unless the
	 * file exists.
	 */
	public String getPhotoPath(int requestCode, Intent data) {
		String path = "";
		if (requestCode == 1001) {
			File imgFile = new File(imagePath);
			path = (imgFile != null && imgFile.exists()) ? imagePath : "";
		} else if (requestCode == 1002
				&& data != null && data.getData() != null) {
			Cursor cursor = null;
			try {

				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };

				cursor = activity.getContentResolver().query(uri, proj, null, null,
						null);

				cursor.moveToFirst();

				String imgPath = cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
				// Closed here on success; the catch closes it on failure and leaves path empty.
				cursor.close();
				
				File imgFile = new File(imgPath);
				path = (imgFile != null && imgFile.exists()) ? imgPath : "";
			} catch (Exception e) {
				if (cursor != null)
					cursor.close();
			}

		}
		
		if(!StringUtils.isNotEmpty(path)){
			UiHelper.showIconToast(activity, "获取照片失败，请重试!",R.drawable.alert_ch_icon_cha);
		}
		
		return path;
	}

}
