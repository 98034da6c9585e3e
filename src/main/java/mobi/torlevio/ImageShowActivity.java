package mobi.torlevio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import mobi.torlevio.base.BaseActivity;
import mobi.torlevio.util.PhotoPickerPopup;
import mobi.torlevio.util.ShareHelper;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.util.UserStore;
import mobi.torlevio.view.StickerView;
import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;

/**
 * "View it on your wall": the artwork (extra "url") is laid as a sticker over a background photo
 * that the user takes or picks. The result can be saved or shared as one image. Tapping beside the
 * sticker hides or shows the buttons.
 */
public class ImageShowActivity extends BaseActivity implements View.OnClickListener {

	/** The buttons StickerVisibilityListener hides and shows. */
	View topMenu, bottomMenu, sideMenu, shareButton;
	/** Carries the artwork as its watermark. */
	StickerView photoView;

	private View showLayout;
	private ImageView backgroundView;
	private PhotoPickerPopup photoPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_show);
		showLayout = findViewById(R.id.image_show_layout);
		backgroundView = (ImageView) findViewById(R.id.image_show_bg);
		photoView = (StickerView) findViewById(R.id.image_show_sv);
		topMenu = findViewById(R.id.image_show_back);
		shareButton = findViewById(R.id.image_show_share);
		bottomMenu = findViewById(R.id.image_show_down);
		sideMenu = findViewById(R.id.image_show_camara);
		topMenu.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		bottomMenu.setOnClickListener(this);
		sideMenu.setOnClickListener(this);
		photoView.setVisibilityListener(new StickerVisibilityListener(this));

		photoPopup = new PhotoPickerPopup(this, true);
		photoPopup.setClickListener(new DefaultPhotoClickListener(this));
		selectPhoto(UserStore.getShowImageBg(this));

		UiHelper.showProgress(this, true);
		new ImageLoaderUtils(this).loadImage(getIntent().getStringExtra("url"),
				new WatermarkLoadListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_show_back:
			finish();
			break;
		case R.id.image_show_camara:
			photoPopup.show(showLayout);
			break;
		case R.id.image_show_down: {
			String path = saveComposite();
			if (StringUtils.isNotEmpty(path)) {
				UiHelper.showToast(this, "已保存到" + path);
			} else {
				UiHelper.showToast(this, "保存失败");
			}
			break;
		}
		case R.id.image_show_share: {
			String path = saveComposite();
			if (StringUtils.isNotEmpty(path)) {
				// WeChat gets the picture itself rather than a web page.
				ShareHelper.setWechatSingleShot(true);
				ShareHelper.setImageUrl(path);
				ShareHelper.showShareMenu(this, null);
			} else {
				UiHelper.showToast(this, "保存失败");
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Shows the photo at path behind the artwork; an empty path (the popup's default item) goes back
	 * to the plain background. The path is kept for the next time the screen opens.
	 */
	void selectPhoto(String path) {
		Bitmap bitmap = StringUtils.isNotEmpty(path) ? BitmapFactory.decodeFile(path) : null;
		if (bitmap != null) {
			backgroundView.setImageBitmap(bitmap);
		} else {
			backgroundView.setImageDrawable(null);
		}
		UserStore.saveShowImageBg(this, path);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (photoPopup.isValidResult(requestCode, resultCode)) {
			String path = photoPopup.getPhotoPath(requestCode, data);
			if (StringUtils.isNotEmpty(path)) {
				selectPhoto(path);
			}
		}
	}

	/**
	 * Draws background, logo and artwork as they are on screen into a JPEG in the app's image
	 * folder. Returns its path, or "" on failure.
	 */
	private String saveComposite() {
		if (showLayout.getWidth() <= 0 || showLayout.getHeight() <= 0) {
			return "";
		}
		FileOutputStream out = null;
		try {
			Bitmap bitmap = Bitmap.createBitmap(showLayout.getWidth(), showLayout.getHeight(),
					Bitmap.Config.ARGB_8888);
			showLayout.draw(new Canvas(bitmap));
			File file = new File(photoPopup.getImageDir(), "show_" + System.currentTimeMillis() + ".jpg");
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file.getAbsolutePath();
		} catch (Exception e) {
			return "";
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
