/*
 * Lays out star avatars as circular images in rows of seven, with a toggle image to expand or
 * collapse the full set. setStars shows the collapsed form: a single row in which the seventh slot
 * becomes the toggle when there are more than seven stars. The expanded form splits the stars into
 * rows of seven and puts the toggle in the slot after the last star. Avatar and toggle clicks go
 * to handler objects built with this view.
 */
package mobi.torlevio.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import mobi.torlevio.R;
import mobi.torlevio.model.Star;
import mobi.torlevio.util.ListItemViews;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;
import mobi.zenbeno.onecode.view.CircularImage;

/**
 * 明星展示视图
 */
public class StarShowView extends LinearLayout {

	private List<Star> stars;
	private ImageLoaderUtils imageLoader;
	private LayoutParams itemParams;
	private OnClickListener avatarClickListener = new AvatarClickHandler(this);
	private OnClickListener toggleClickListener = new StarShowClickHandler(this);

	public StarShowView(Context context) {
		super(context);
	}

	public StarShowView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void setStars(List<Star> stars) {
		this.stars = stars;
		rebuildLayout(false);
	}

	void rebuildLayout(boolean isShowAll) {
		this.removeAllViews();
		// 判断合法性
		if (stars == null || stars.size() <= 0) {
			return;
		}
		// 创建需要的对象
		if (imageLoader == null) {
			imageLoader = new ImageLoaderUtils(getContext());
		}
		// Each square cell is 55% of the screen width divided by seven. A 1080px screen gives 594
		// / 7 = 84px, with 5dp margins on every side.
		int per = (int) ((double) getResources().getDisplayMetrics().widthPixels * 0.55) / 7;
		int sep = (int) (5 * getResources().getDisplayMetrics().density);
		itemParams = new LayoutParams(per, per);
		itemParams.setMargins(sep, sep, sep, sep);
		// When expanded, 15 stars give 3 rows with the toggle after star 15. 14 stars also give 3
		// rows, because a full last row leaves no slot for the toggle.
		int rows = stars.size() / 7;
		if ((stars.size() % 7) > 0) {
			rows += 1;
		} else if (isShowAll) {
			rows += 1;
		}
		// Collapsed mode always uses one row, whatever the star count.
		if (!isShowAll) {
			rows = 1;
		}
		// 判断是否需要换行
		if (rows <= 1) {
			this.setOrientation(LinearLayout.HORIZONTAL);
			// 不需换行, 放在当前容器
			for (int i = 0; i < stars.size(); i++) {
				if (i < 7) {
					// With more than seven stars the seventh slot holds the open toggle, so only
					// six avatars show.
					if (stars.size() > 7 && i == 6) {
						this.addView(createToggleView(!isShowAll));
					} else {
						this.addView(createStarView(stars.get(i)));
					}
				}
			}
		} else {
			this.setOrientation(LinearLayout.VERTICAL);
			// 需要换行, 分子容器
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			for (int j = 0; j < rows; j++) {
				LinearLayout row = new LinearLayout(getContext());
				row.setLayoutParams(layoutParams);
				int end = 7 * (j + 1);
				// The loop runs one index past the last star so that index stars.size() places the
				// toggle. Indexes at or beyond this row's end are skipped.
				for (int i = 7 * j; i <= stars.size(); i++) {
					if (i < end) {
						if (i == stars.size()) {
							row.addView(createToggleView(!isShowAll));
						} else {
							row.addView(createStarView(stars.get(i)));
						}
					}
				}
				this.addView(row, j);
			}
		}
	}

	private CircularImage createStarView(Star star) {
		CircularImage starView = new CircularImage(getContext());
		starView.setTag(star);
		starView.setContentDescription("");
		starView.setLayoutParams(itemParams);
		starView.setOnClickListener(avatarClickListener);
		starView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ListItemViews.loadAvatar(star.avatar, imageLoader, starView);
		starView.setBackgroundColor(Color.TRANSPARENT);
		return starView;
	}

	private ImageView createToggleView(boolean isOpen) {
		ImageView toggleView = new ImageView(getContext());
		// The tag is "bb" for the open toggle and empty for the close toggle.
		toggleView.setTag(isOpen ? "bb" : "");
		toggleView.setContentDescription("");
		toggleView.setLayoutParams(itemParams);
		toggleView.setOnClickListener(toggleClickListener);
		toggleView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		int imgId = isOpen ? R.drawable.item_star_detail_show_open : R.drawable.item_star_detail_show_close;
		toggleView.setImageResource(imgId);
		toggleView.setBackgroundColor(Color.TRANSPARENT);
		return toggleView;
	}

}
