/*
 * Shared base screen for showing one artwork: it binds the detail layout, routes every tap through
 * one onClick, and leaves fetching to the subclass. onCreate binds all views and then calls
 * initData followed by loadData, which subclasses implement. When their data arrives, they fill
 * the screen through the public setters here (image, counts, like state, share text, brand and the
 * action button). Like and unlike taps send requests with goodsId. likeSuccess and unlikeSuccess
 * then close the progress indicator and update the icon. ShareHelper is configured through static
 * calls, both when data is set and again right before the share menu opens.
 */
package mobi.torlevio;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.torlevio.base.BaseActivity;
import mobi.torlevio.util.CustomOrderPopup;
import mobi.torlevio.util.ImagePopup;
import mobi.torlevio.util.ListItemViews;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.ShareHelper;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.util.UserStore;
import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;
import mobi.zenbeno.onecode.view.CircularImage;
import mobi.zenbeno.onecode.view.FilletBtView;

public abstract class ArtsInfoActivity extends BaseActivity
		implements View.OnClickListener {
	private CircularImage artistHeadView;
	private TextView artistNameView;
	private ImageButton likeButton;
	private TextView lookCountView;
	private TextView likeCountView;
	private FilletBtView actionButton;
	private ImageView imageView;
	/**
	 * goodsId is sent with like and unlike requests; brandId is what a tap on the artist name or
	 * avatar opens.
	 */
	public long goodsId, brandId;
	public LinearLayout contentLayout;
	public int imageWidth, imageHeight;
	/**
	 * imageUrl is the picture shown on screen, originalImageUrl is preferred for the full-size
	 * popup, and thumbUrl is preferred as the share image.
	 */
	public String originalImageUrl, imageUrl, thumbUrl;
	private String shareUrl, shareText;
	public ImageLoaderUtils imageLoader;
	/**
	 * Decides whether a like tap sends a like or an unlike request; setLiked keeps it in step with
	 * the button icon.
	 */
	private boolean liked;
	public String brandName, goodsName;
	private FilletBtView customButton;
	/**
	 * Created lazily by a subclass's initDialog, and only after a logged-in tap on the custom
	 * button.
	 */
	public CustomOrderPopup actionDialog;
	public double bidPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoaderUtils(this);
		setContentView(R.layout.activity_arts_info);
		actionButton = (FilletBtView) findViewById(R.id.arts_info_action_bt);
		customButton = (FilletBtView) findViewById(R.id.arts_info_action_custom);
		imageView = (ImageView) findViewById(R.id.arts_info_image);
		lookCountView = (TextView) findViewById(R.id.arts_info_lookCount);
		likeCountView = (TextView) findViewById(R.id.arts_info_likeCount);
		artistNameView = (TextView) findViewById(R.id.arts_info_artist_name);
		artistHeadView = (CircularImage) findViewById(R.id.arts_info_artist_head);
		likeButton = (ImageButton) findViewById(R.id.arts_info_like);
		contentLayout = (LinearLayout) findViewById(R.id.arts_info_content);
		customButton.setText(R.string.coustom_title);
		actionButton.setOnClickListener(this);
		artistNameView.setOnClickListener(this);
		artistHeadView.setOnClickListener(this);
		likeButton.setOnClickListener(this);
		customButton.setOnClickListener(this);
		imageView.setOnClickListener(this);
		findViewById(R.id.arts_info_share).setOnClickListener(this);
		findViewById(R.id.arts_info_show).setOnClickListener(this);
		findViewById(R.id.arts_info_refresh).setOnClickListener(this);
		// initData runs before loadData so a subclass can read its intent extras before the first
		// request. Both run after every view is bound, so their callbacks may call any setter.
		initData();
		loadData();
	}

	abstract public void initData();

	abstract public void loadData();

	public void setGoodsId(long id) {
		this.goodsId = id;
	}

	public void setImageInfo(int width, int height, String imageUrl,
			String originalUrl, String thumbnail) {
		imageHeight = height;
		imageWidth = width;
		originalImageUrl = originalUrl;
		thumbUrl = thumbnail;
		// The display URL falls back to the original when the given one does not start with http.
		// For example, an empty imageUrl with an http original shows the original. If neither
		// starts with http, the placeholder icon stays.
		this.imageUrl = StringUtils.startWithHttp(imageUrl) ? imageUrl
				: originalImageUrl;
		if (StringUtils.startWithHttp(this.imageUrl))
			imageLoader.showImage(this.imageUrl, imageView, R.drawable.load_icon);
		else {
			imageView.setImageResource(R.drawable.load_icon);
		}
		// The share image prefers the thumbnail and otherwise uses the same URL as the displayed
		// image.
		ShareHelper
				.setImageUrl(StringUtils.startWithHttp(thumbUrl) ? thumbUrl
						: this.imageUrl);
		// The original URL is also handed to the loader's loadImage, apart from what is displayed.
		imageLoader.loadImage(originalImageUrl);
	}

	public void setLookCount(String count) {
		lookCountView.setText(count);
	}

	public void setLikeCount(String count) {
		likeCountView.setText(count);
	}

	public void setLiked(boolean like) {
		liked = like;
		likeButton.setImageResource(liked ? R.drawable.like_press_icon
				: R.drawable.like_defult_icon);
	}

	public void setShareInfo(String text, String url) {
		this.shareUrl = url;
		this.shareText = text;
		ShareHelper.setUrl(shareUrl);
		ShareHelper.setText(shareText);
	}

	public void setBrandInfo(long id, String headImage, String name) {
		this.brandId = id;
		brandName = name;
		artistNameView.setText(name);
		artistNameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		ListItemViews.loadAvatar(headImage, imageLoader, artistHeadView);
	}

	// true hides the refresh button
	public void setRefreshGone(boolean gone) {
		findViewById(R.id.arts_info_refresh).setVisibility(
				gone ? View.GONE : View.VISIBLE);
	}

	// true hides the custom order button
	public void setCustomGone(boolean gone) {
		customButton.setVisibility(gone ? View.GONE : View.VISIBLE);
	}

	public void setInfoContent(View v) {
		// Clears the container first, so each reload replaces the previous content block instead
		// of stacking a new one under it.
		contentLayout.removeAllViews();
		contentLayout.addView(v);
	}

	public void setActionButton(String name, int color) {
		actionButton.setText(name);
		actionButton.setTextColor(Color.WHITE);
		actionButton.setBgColor(color, Color.parseColor("#a5a5a5"));
	}

	public void setGoodsInfo(String name, double price) {
		this.bidPrice = price;
		this.goodsName = name;
	}

	@Override
	public void onClick(View v) {
		// The action, custom and like taps all require a logged-in user; otherwise they show the
		// same login toast and do nothing else.
		switch (v.getId()) {
		case R.id.arts_info_action_bt:
			if (UserStore.isLoggedIn(this)) {
				onActionClick();
			} else {
				UiHelper.showIconToast(this, "请先登录",
						R.drawable.alert_ch_icon_gantanhao);
			}
			break;
		case R.id.arts_info_action_custom:
			if (UserStore.isLoggedIn(this))
				initDialog();
			else
				UiHelper.showIconToast(this, "请先登录",
						R.drawable.alert_ch_icon_gantanhao);
			break;
		case R.id.arts_info_image:
			// The popup prefers the original image, while the show button below prefers the
			// display URL. Each falls back to the other when its first choice does not start with
			// http.
			ImagePopup
					.show(this, imageLoader,
							StringUtils.startWithHttp(originalImageUrl) ? originalImageUrl
									: imageUrl, true, contentLayout, imageWidth,
							imageHeight);
			break;
		case R.id.arts_info_share:
			// The share values are applied again just before the menu opens, since ShareHelper
			// holds them through static setters rather than per screen.
			ShareHelper.setUrl(shareUrl);
			ShareHelper.setText(shareText);
			ShareHelper
					.setImageUrl(StringUtils.startWithHttp(thumbUrl) ? thumbUrl
							: imageUrl);
			ShareHelper.showShareMenu(this, contentLayout);
			break;
		case R.id.arts_info_like:
			if (UserStore.isLoggedIn(this)) {
				// The progress shown here stays up until likeSuccess or unlikeSuccess dismisses
				// it.
				api = getApi().setCache(true);
				UiHelper.showProgress(this, true);
				if (liked) {
					api.requestUnlike(goodsId);
				} else {
					api.requestLike(goodsId);
				}
			} else {
				UiHelper.showIconToast(this, "请先登录",
						R.drawable.alert_ch_icon_gantanhao);
			}
			break;
		case R.id.arts_info_show:
			Navigator.openImageShow(
					this,
					StringUtils.startWithHttp(imageUrl) ? imageUrl
							: originalImageUrl);
			break;
		case R.id.arts_info_artist_head:
		case R.id.arts_info_artist_name:
			Navigator.openArtistInfo(this, brandId);
			break;
		case R.id.arts_info_refresh:
			// Refresh simply reruns the subclass's loadData.
			loadData();
			break;
		}
	}

	abstract public void onActionClick();

	abstract public void initDialog();

	/**
	 * Closes the progress indicator from the like tap and switches the button to the liked icon.
	 */
	public void likeSuccess(Boolean madeIt) {
		UiHelper.dismissProgress();
		setLiked(true);
	}

	public void unlikeSuccess(Boolean madeIt) {
		UiHelper.dismissProgress();
		setLiked(false);
	}

	@Override
	protected void onDestroy() {
		// The image popup is dismissed before the activity is torn down, so it is not left
		// attached to a destroyed screen.
		ImagePopup.dismiss();
		super.onDestroy();
	}
}
