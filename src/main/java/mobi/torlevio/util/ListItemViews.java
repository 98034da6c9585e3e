/*
 * Builds and refills the row views used by Android list adapters. Each bind method takes an
 * optional recycled convertView and reuses it when its tag already holds the matching holder
 * class. Otherwise it inflates a fresh layout, looks up the child views once and stores them in a
 * new holder set as the view's tag. After that, the method copies the model's fields into the held
 * views and attaches click listeners, putting the row's model or id on the clicked view's tag so
 * the listener can tell rows apart. Image URLs go through toAbsoluteUrl, avatars go through
 * loadAvatar, and every method builds its own ImageLoaderUtils when given null.
 */
package mobi.torlevio.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.torlevio.R;
import mobi.torlevio.model.Article;
import mobi.torlevio.model.Artist;
import mobi.torlevio.model.Arts;
import mobi.torlevio.model.ArtsGroup;
import mobi.torlevio.model.Search;
import mobi.torlevio.model.Star;
import mobi.torlevio.view.FilletLayout;
import mobi.torlevio.view.ScaleImageView;
import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;
import mobi.zenbeno.onecode.view.CircularImage;
import mobi.zenbeno.onecode.view.FilletBtView;

/**
 * list item createor
 * 
 */
public class ListItemViews {

	/**
	 * 博主view
	 */
	public static class StarHolder {
		/**
		 * Set on every bind, so code holding this holder can reach the Star the row currently
		 * shows.
		 */
		public Star star;
		public ImageView likeView;
		public CircularImage avatarView;
		public TextView numView;
		public TextView nameView;
		public TextView descView;
		public TextView lookCountView;
		public TextView likeCountView;
	}

	/**
	 * 画廊组view
	 */
	public static class ArtsGroupHolder {
		public TextView nameView;
		public TextView countView;
		/**
		 * Container rebuilt on every bind with one ImageView per artwork in the group.
		 */
		public LinearLayout showLayout;
		/**
		 * Header area that carries the group id as a Long tag and receives groupHeaderListener.
		 */
		public View groupView;
	}

	/**
	 * 搜索view
	 */
	public static class SearchHolder {
		public TextView firstTextView;
		public TextView secondTextView;
		public CircularImage headView;
		public ImageView imageView;
	}

	/**
	 * 艺术家view
	 */
	public static class ArtistHolder {
		public CircularImage headView;
		public TextView nameView;
	}

	public static class ArtsLikeHolder {
		public ImageView imageView;
		public ImageView iconView;
		public CircularImage avatarView;
		public TextView firstTextView;
		public TextView secondTextView;
		public FilletBtView buttonView;
	}

	/**
	 * 画廊view
	 */
	public static class ArtsHolder {
		/**
		 * Whole-row view whose tag is the bound Arts model and which receives the item click
		 * listener.
		 */
		public View itemView;
		public ScaleImageView imageView;
		public TextView artistView;
		public TextView nameView;
		public TextView priceView;
		/**
		 * Shown only while a like listener is supplied; otherwise set to GONE.
		 */
		public ImageView likeView;
	}

	/**
	 * 圆角图片view
	 */
	public static class FilletImageHolder {
		public ImageView imageView;
		/**
		 * Background color comes from the bkColor argument on each bind.
		 */
		public FilletLayout timeLayout;
		public TextView dayView;
		public TextView monthYearView;
	}

	/**
	 * 详情view
	 */
	public static class ArticleHolder {
		public ImageView imageView;
		public TextView nameView;
		public TextView timeView;
	}

	public static class FilletDetailHolder {
		public boolean selected;
		public ScaleImageView imageView;
		public ImageView firstIconView, secondIconView;
		public CircularImage avatarView;
		public TextView firstTextView, secondTextView;
		public FilletBtView buttonView;
		public View rootView;
	}

	/**
	 * 获取博主item view
	 * 
	 * @param context
	 *            上下文
	 * @param convertView
	 *            convertView
	 * @param imageLoaderUtils
	 *            图片加载器
	 * @param likeClickListener
	 *            喜欢点击事件
	 * @param data
	 *            博主对象
	 * @param index
	 *            item index
	 * @return
	 */

	public static View bindStarItem(Context context, View convertView,
			ImageLoaderUtils imageLoaderUtils, OnClickListener likeClickListener, Star data, int index) {
		// A null loader is replaced by one built for this context, so the image calls below never
		// receive null.
		if (imageLoaderUtils == null)
			imageLoaderUtils = new ImageLoaderUtils(context);
		StarHolder holder = null;
		// Reuse only when the tag is a StarHolder; no tag, or a holder for another row type, falls
		// through to a fresh item_star inflate.
		if (convertView != null && convertView.getTag() != null
				&& convertView.getTag() instanceof StarHolder) {
			holder = (StarHolder) convertView.getTag();
		} else {
			holder = new StarHolder();
			convertView = View.inflate(context, R.layout.item_star, null);

			holder.likeView = (ImageView) convertView.findViewById(R.id.item_star_like);
			holder.descView = (TextView) convertView.findViewById(R.id.item_star_desc);
			holder.numView = (TextView) convertView.findViewById(R.id.item_star_num);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_star_name);
			holder.avatarView = (CircularImage) convertView.findViewById(R.id.item_star_image);
			holder.likeCountView = (TextView) convertView.findViewById(R.id.item_star_likeCount);
			holder.lookCountView = (TextView) convertView.findViewById(R.id.item_star_lookCount);

			// Storing the holder as the tag lets the next recycle of this view skip every
			// findViewById lookup.
			convertView.setTag(holder);
		}

		holder.star = data;
		holder.numView.setText(index + "");
		holder.nameView.setText(data.name);
		holder.descView.setText(data.identity);
		loadAvatar(data.avatar, imageLoaderUtils, holder.avatarView);
		holder.likeCountView.setText(formatCount(data.fans_count));
		holder.lookCountView.setText(formatCount(data.click_count));
		// Rank text appears only for a positive index: index 3 shows "3", while index 0 hides the
		// view with GONE so it takes no space.
		holder.numView.setVisibility((index > 0 ? View.VISIBLE : View.GONE));

		// followed == 0 picks the unfilled icon; any other value, negatives included, picks the
		// pressed icon.
		holder.likeView.setImageResource(data.followed == 0 ? R.drawable.like_defult_icon : R.drawable.like_press_icon);

		if (likeClickListener != null) {
			// The Star goes on likeView's tag so one shared listener can tell which row's like was
			// tapped.
			holder.likeView.setTag(data);
			holder.likeView.setOnClickListener(likeClickListener);
		}
		return convertView;
	}

	/**
	 * 获取搜索item view
	 * 
	 * @param context
	 *            上下文
	 * @param convertView
	 *            convertView
	 * @param imageLoaderUtils
	 *            图片加载器
	 * @param isSearchArtist
	 *            为 true 时显示作品图片及艺术家名，否则显示头像及年份
	 * @param data
	 *            搜索对象
	 * @return
	 */

	public static View bindSearchItem(Context context, View convertView,
			ImageLoaderUtils imageLoaderUtils, boolean isSearchArtist, Search data) {
		if (imageLoaderUtils == null)
			imageLoaderUtils = new ImageLoaderUtils(context);
		SearchHolder holder = null;
		if (convertView != null && convertView.getTag() != null
				&& convertView.getTag() instanceof SearchHolder) {
			holder = (SearchHolder) convertView.getTag();
		} else {
			holder = new SearchHolder();
			convertView = View.inflate(context, R.layout.item_search, null);
			holder.headView = (CircularImage) convertView.findViewById(R.id.item_search_head);
			holder.imageView = (ImageView) convertView.findViewById(R.id.item_search_image);
			holder.firstTextView = (TextView) convertView.findViewById(R.id.item_search_text_1);
			holder.secondTextView = (TextView) convertView.findViewById(R.id.item_search_text_2);

			convertView.setTag(holder);
		}
		holder.firstTextView.setText(data.name);
		// Artist search shows the artwork image with the artist name and hides headView with
		// INVISIBLE, which keeps its space; the other branch removes the image with GONE and shows
		// an avatar with a year range.
		if (isSearchArtist) {
			holder.secondTextView.setText(data.artist);
			holder.headView.setVisibility(View.INVISIBLE);
			holder.imageView.setVisibility(View.VISIBLE);
			imageLoaderUtils.showImage(data.image, holder.imageView, R.drawable.load_icon);
		} else {
			holder.headView.setVisibility(View.VISIBLE);
			holder.imageView.setVisibility(View.GONE);
			loadAvatar(data.image, imageLoaderUtils, holder.headView);
			// The dead year is appended only when positive: year 1850 with dead 1910 gives
			// "1850—1910", while dead 0 gives just "1850".
			holder.secondTextView.setText(data.year + (data.dead > 0 ? "—" + data.dead : ""));
		}
		return convertView;
	}

	/**
	 * 获取画廊组item view
	 * 
	 * @param context
	 *            上下文
	 * @param convertView
	 *            convertView
	 * @param artsClickListener
	 *            画点击事件
	 * @param groupHeaderListener
	 *            画廊组点击事件
	 * @param imageLoaderUtils
	 *            图片加载器
	 * @param data
	 *            画廊组对象
	 * @return
	 */

	public static View bindArtsGroupItem(Context context, View convertView,
			OnClickListener artsClickListener, OnClickListener groupHeaderListener,
			ImageLoaderUtils imageLoaderUtils, ArtsGroup data) {
		if (imageLoaderUtils == null)
			imageLoaderUtils = new ImageLoaderUtils(context);
		ArtsGroupHolder holder = null;
		if (convertView != null && convertView.getTag() != null
				&& convertView.getTag() instanceof ArtsGroupHolder) {
			holder = (ArtsGroupHolder) convertView.getTag();
		} else {
			holder = new ArtsGroupHolder();
			convertView = View.inflate(context, R.layout.item_arts_group, null);
			holder.groupView = convertView.findViewById(R.id.item_art_group);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_art_group_name);
			holder.countView = (TextView) convertView.findViewById(R.id.item_art_group_count);
			holder.showLayout = (LinearLayout) convertView.findViewById(R.id.item_art_group_show);

			convertView.setTag(holder);
		}

		// The group id is boxed as a Long so the header listener can read it back from the tag.
		holder.groupView.setTag(Long.valueOf(data.id));
		holder.nameView.setText(data.name);
		holder.countView.setText(data.count + "");

		// A recycled row still holds the previous group's thumbnails, so without this clear they
		// would pile up on every bind.
		holder.showLayout.removeAllViews();

		if (groupHeaderListener != null)
			holder.groupView.setOnClickListener(groupHeaderListener);

		if (data.arts != null && data.arts.size() > 0) {
			// Thumbnail height is 100 dp in pixels; at density 2.0 that is 200 px for every image
			// in the row.
			int defaultHeight = (int) (100 * context.getResources().getDisplayMetrics().density);
			for (Arts arts : data.arts) {
				// Width follows each image's imgwid/imghei ratio at that height: imgwid 300 and
				// imghei 200 give prop 1.5, so a 200 px high view is 300 px wide.
				double prop = arts.imgwid * 1.0 / arts.imghei;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						(int) (defaultHeight * prop), defaultHeight);

				// 5 dp on the left and right only, giving 10 dp between neighbouring thumbnails.
				int margin = (int) (5 * context.getResources().getDisplayMetrics().density);
				params.setMargins(margin, 0, margin, 0);
				ImageView imageView = new ImageView(context);
				// artsClickListener gets the artwork's goods_id from this Long tag.
				imageView.setTag(Long.valueOf(arts.goods_id));
				imageView.setLayoutParams(params);
				imageView.setContentDescription("");
				imageView.setScaleType(ScaleType.FIT_CENTER);
				imageView.setBackgroundColor(Color.TRANSPARENT);
				imageLoaderUtils.showImage(arts.goods_img, imageView, R.drawable.load_icon);
				if (artsClickListener != null)
					imageView.setOnClickListener(artsClickListener);

				holder.showLayout.addView(imageView);
			}
		}

		return convertView;
	}

	/**
	 * 获取详情item view
	 * 
	 * @param context
	 *            上下文
	 * @param convertView
	 *            convertView
	 * @param imageLoaderUtils
	 *            图片加载器
	 * @param data
	 *            详情对象
	 * @return
	 */

	public static View bindArticleItem(Context context, View convertView,
			ImageLoaderUtils imageLoaderUtils, Article data) {
		if (imageLoaderUtils == null)
			imageLoaderUtils = new ImageLoaderUtils(context);
		ArticleHolder holder = null;
		if (convertView != null && convertView.getTag() != null
				&& convertView.getTag() instanceof ArticleHolder) {
			holder = (ArticleHolder) convertView.getTag();
		} else {
			// Size is worked out only when inflating: screen width minus 40 dp, height 0.563 of
			// that. A 1080 px screen at density 3 gives 960 by 540 px.
			int margin = (int) (40 * context.getResources().getDisplayMetrics().density);
			int width = context.getResources().getDisplayMetrics().widthPixels - margin;
			int height = (int) (0.563 * width);
			holder = new ArticleHolder();
			convertView = View.inflate(context, R.layout.item_article, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.item_article_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_article_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.item_article_time);

			// The cast requires the image's parent in item_article to be a LinearLayout; params
			// from the layout are reused and just resized.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
			if (params == null) {
				params = new LinearLayout.LayoutParams(width, height);
			}
			params.width = width;
			params.height = height;
			holder.imageView.setLayoutParams(params);
			convertView.setTag(holder);
		}

		imageLoaderUtils.showImage(data.image, holder.imageView, R.drawable.main_bg_pressed);
		holder.nameView.setText(data.title);
		// add_time is multiplied by 1000L, turning seconds into milliseconds in long arithmetic
		// before formatting as year, month and day.
		holder.timeView.setText(DateFormatter.getInstance().format(data.add_time * 1000L, "yyyy年MM月dd日"));
		return convertView;
	}

	/**
	 * 获取艺术家item view
	 * 
	 * @param context
	 *            上下文
	 * @param convertView
	 *            convertView
	 * @param imageLoaderUtils
	 *            图片加载器
	 * @param data
	 *            艺术家对象
	 * @return
	 */

	public static View bindArtistItem(Context context, View convertView,
			ImageLoaderUtils imageLoaderUtils, Artist data) {
		if (imageLoaderUtils == null)
			imageLoaderUtils = new ImageLoaderUtils(context);
		ArtistHolder holder = null;
		if (convertView != null && convertView.getTag() != null
				&& convertView.getTag() instanceof ArtistHolder) {
			holder = (ArtistHolder) convertView.getTag();
		} else {
			holder = new ArtistHolder();
			convertView = View.inflate(context, R.layout.item_artist, null);
			holder.headView = (CircularImage) convertView.findViewById(R.id.item_artist_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_artist_name);

			convertView.setTag(holder);
		}
		loadAvatar(data.image, imageLoaderUtils, holder.headView);
		// Name on the first line, then the same year-range rule as bindSearchItem, for example
		// "name\n1850—1910".
		holder.nameView.setText(data.name + "\n" + data.year + (data.dead > 0 ? "—" + data.dead : ""));
		return convertView;
	}

	/**
	 * 获取圆角图片item view
	 * 
	 * @param context
	 *            上下文
	 * @param convertView
	 *            convertView
	 * @param imageLoaderUtils
	 *            图片加载器
	 * @param imageUrl
	 *            圆角图片
	 * @param bkColor
	 *            背景色
	 * @param data
	 *            日期文本（日、年月）
	 * @return
	 */

	public static View bindFilletImageItem(Context context, View convertView,
			ImageLoaderUtils imageLoaderUtils, String imageUrl, int bkColor, String[] data) {
		if (imageLoaderUtils == null)
			imageLoaderUtils = new ImageLoaderUtils(context);
		// Computed on every call, not only at inflate time, because it is also passed to
		// showFilletImage on each bind.
		int margin = (int) (20 * context.getResources().getDisplayMetrics().density);
		FilletImageHolder holder = null;
		if (convertView != null && convertView.getTag() != null
				&& convertView.getTag() instanceof FilletImageHolder) {
			holder = (FilletImageHolder) convertView.getTag();
		} else {
			// Width is screen width minus the 20 dp margin, and height is 0.563 of that width, the
			// same ratio bindArticleItem uses.
			int width = context.getResources().getDisplayMetrics().widthPixels - margin;
			int height = (int) (0.563 * width);
			holder = new FilletImageHolder();
			convertView = View.inflate(context, R.layout.item_fillet_image, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.item_fillet_image_image);
			holder.dayView = (TextView) convertView.findViewById(R.id.item_fillet_image_time_d);
			holder.monthYearView = (TextView) convertView.findViewById(R.id.item_fillet_image_time_my);
			holder.timeLayout = (FilletLayout) convertView.findViewById(R.id.item_fillet_image_time_layout);
			// Here the cast requires a RelativeLayout parent, unlike the LinearLayout cast in
			// bindArticleItem.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
			if (params == null) {
				params = new RelativeLayout.LayoutParams(width, height);
			}
			params.width = width;
			params.height = height;
			holder.imageView.setLayoutParams(params);
			convertView.setTag(holder);
		}
		imageLoaderUtils.showFilletImage(imageUrl, holder.imageView, margin);
		holder.timeLayout.setBgColor(bkColor);
		// data must hold at least two entries: the day text first, then the month-and-year text.
		holder.dayView.setText(data[0]);
		holder.monthYearView.setText(data[1]);
		return convertView;
	}

	/**
	 * 获取画廊item view
	 * 
	 * @param context
	 *            上下文
	 * @param convertView
	 *            convertView
	 * @param data
	 *            画廊对象
	 * @param imageLoaderUtils
	 *            图片加载器
	 * @param itemClickListener
	 *            画廊点击事件
	 * @param likeClickListener
	 *            喜欢点击事件
	 * @param alwaysLiked
	 *            为 true 时始终显示已喜欢图标
	 * @return
	 */

	public static View bindArtsItem(Context context, View convertView, Arts data,
			ImageLoaderUtils imageLoaderUtils, OnClickListener itemClickListener,
			OnClickListener likeClickListener, boolean alwaysLiked) {
		if (imageLoaderUtils == null)
			imageLoaderUtils = new ImageLoaderUtils(context);
		ArtsHolder holder = null;
		if (convertView != null && convertView.getTag() != null
				&& convertView.getTag() instanceof ArtsHolder) {
			holder = (ArtsHolder) convertView.getTag();
		} else {
			holder = new ArtsHolder();
			convertView = View.inflate(context, R.layout.item_arts, null);
			holder.itemView = convertView.findViewById(R.id.item_arts);
			holder.likeView = (ImageView) convertView.findViewById(R.id.item_arts_like);
			holder.priceView = (TextView) convertView.findViewById(R.id.item_arts_price);
			holder.artistView = (TextView) convertView.findViewById(R.id.item_arts_artist);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_arts_name);
			holder.imageView = (ScaleImageView) convertView.findViewById(R.id.item_arts_image);

			convertView.setTag(holder);
		}
		// The row's tag is the Arts model itself, so itemClickListener receives the whole object,
		// not an id.
		holder.itemView.setTag(data);
		if (itemClickListener != null) {
			holder.itemView.setOnClickListener(itemClickListener);
		}
		// The source width and height are passed to the ScaleImageView before the image loads.
		holder.imageView.setImageWidth(data.imgwid);
		holder.imageView.setImageHeight(data.imghei);
		// Only this method makes the artwork URL absolute; bindSearchItem and bindArtsGroupItem
		// pass image URLs to the loader as given.
		imageLoaderUtils.showImage(toAbsoluteUrl(data.getImage()), holder.imageView, 0);
		holder.artistView.setText(data.getArtistName());
		holder.nameView.setText(data.getName());
		// The ￥ prefix is shown only for a positive price; a price of 0 or less leaves the text
		// empty.
		holder.priceView.setText(data.getPrice() > 0 ? "￥" + data.getPrice() : "");
		if (likeClickListener != null) {
			// With alwaysLiked set, the liked icon always shows, whatever liked holds.
			if (data.liked == 0 && !alwaysLiked) {
				holder.likeView.setImageResource(R.drawable.like_defult_icon);
			} else {
				holder.likeView.setImageResource(R.drawable.like_press_icon);
			}
			holder.likeView.setTag(data);
			holder.likeView.setVisibility(View.VISIBLE);
			holder.likeView.setOnClickListener(likeClickListener);
		} else {
			// Hiding the icon here stops a recycled row that once had a like listener from still
			// showing the icon.
			holder.likeView.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * 获取apphome item view
	 * 
	 * @param context
	 *            上下文
	 * @param imageLoaderUtils
	 *            图片加载器
	 * @param artist
	 *            艺术家对象
	 * @param artistClickListener
	 *            艺术家点击事件
	 * @return
	 */
	public static View createArtistHomeItem(Context context, ImageLoaderUtils imageLoaderUtils, Artist artist,
			OnClickListener artistClickListener) {
		if (imageLoaderUtils == null)
			imageLoaderUtils = new ImageLoaderUtils(context);
		// Always inflates a new view; unlike the bind methods there is no convertView reuse or
		// holder.
		View view = View.inflate(context, R.layout.item_artist_apphome, null);
		CircularImage circularImage = (CircularImage) view.findViewById(R.id.item_artist_apphome_image);
		((TextView) view.findViewById(R.id.item_artist_apphome_name)).setText(artist.name);
		// The artist id rides on the avatar's tag for artistClickListener.
		circularImage.setTag(Long.valueOf(artist.id));
		if (artistClickListener != null)
			circularImage.setOnClickListener(artistClickListener);
		loadAvatar(artist.image, imageLoaderUtils, circularImage);
		return view;
	}

	public static void loadAvatar(String url, ImageLoaderUtils imageLoaderUtils, ImageView view) {
		// A null loader or view makes this return without touching anything.
		if (imageLoaderUtils == null || view == null)
			return;
		String surl = toAbsoluteUrl(url);
		// Only a URL that passes the http check is handed to the loader; any other value gets the
		// placeholder set directly, with no load request.
		if (StringUtils.startWithHttp(surl)) {
			imageLoaderUtils.showImage(surl, view, R.drawable.user_null_icon_w);
		} else {
			view.setImageResource(R.drawable.user_null_icon_w);
		}
	}

	/**
	 * 获取绝对路径
	 * 
	 * @param url
	 *            相对的url
	 * @return
	 */
	public static String toAbsoluteUrl(String url) {
		// URLs already starting with http come back unchanged. A non-empty relative path gets the
		// site base prepended, with a slash added only when missing, so "img/a.jpg" and
		// "/img/a.jpg" give the same result. Empty input becomes an empty string.
		if (!StringUtils.startWithHttp(url)) {
			if (StringUtils.isNotEmpty(url))
				url = "http://www.gallery.example" + (url.startsWith("/") ? url : ("/" + url));
			else
				url = "";
		}
		return url;
	}

	/**
	 * 格式展示
	 * 
	 * @param i
	 *            正整数
	 * @return
	 */
	public static String formatCount(int i) {
		// Negative counts show as "0". From 1000 up, the value is divided by 1000 and the text is
		// cut after the first decimal before "k" is added. For example, 999 gives "999", 1000 gives
		// "1.0k", 1234 gives "1.2k" and 12345 gives "12.3k".
		i = i < 0 ? 0 : i;
		String text = i + "";
		if (i >= 1000) {
			text = (i / 1000.0) + "";
			// Cutting at indexOf('.') + 2 keeps one digit after the point with no rounding, so
			// 1999 gives "1.999" and is cut to "1.9".
			text = text.substring(0, text.indexOf('.') + 2);
			text += "k";
		}
		return text;
	}

}
