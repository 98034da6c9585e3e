/*
 * Supplies drawables for images in ArticleInfoActivity's HTML text. An image already in the
 * activity's cache is returned at once. Any other image is handed to the image loader with the
 * activity's callback, and a default background drawable is shown in its place meanwhile.
 */
package mobi.torlevio;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

import mobi.zenbeno.onecode.helper.StringUtils;

class HtmlImageGetter implements Html.ImageGetter {
    final ArticleInfoActivity activity;

    HtmlImageGetter(ArticleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        // A relative source gets the site's fixed host prepended, so the http check below passes
        // for it as well.
        if (!StringUtils.startWithHttp(source)) {
            source = "http://www.artsite.example" + source;
        }
        Log.i("loadImage", source);
        if (StringUtils.startWithHttp(source)) {
            if (activity.drawableCache != null && activity.drawableCache.get(source) != null) {
                drawable = activity.drawableCache.get(source);
            } else {
                activity.imageLoader.loadImage(source, activity.imageLoadCallback);
            }
        }
        // The placeholder needs bounds taken from its intrinsic size, because a drawable's bounds
        // start empty and Html would draw it with no size.
        if (drawable == null) {
            drawable = activity.getResources().getDrawable(
                    R.drawable.main_bg_default);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
