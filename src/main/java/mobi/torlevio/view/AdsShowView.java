/*
 * Shows a horizontally swiping banner of ad images with a row of position dots along its bottom
 * edge. setAds stores the list and either hides everything for an empty list or calls populate.
 * populate installs a fresh adapter, rebuilds one dot per ad, and attaches page-change and touch
 * helpers built with this view. With two or more ads it also posts an auto-scroll task on the
 * shared handler. updatePoint moves the highlighted dot, and stopAutoScroll cancels a pending
 * auto-scroll task.
 */
package mobi.torlevio.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.R;
import mobi.torlevio.model.Ads;
import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;

public class AdsShowView extends FrameLayout {

    ViewPager pager;

    private LinearLayout pointContainer;

    List<Ads> ads;

    private ImageLoaderUtils imageLoader;

    /**
     * Set only by populate when there are at least two ads; until then it is null, which
     * stopAutoScroll checks for.
     */
    private Runnable autoScrollTask;

    private View.OnClickListener itemClickListener;

    View.OnTouchListener galleryTouchListener;

    private int currentPosition = 0;

    private int placeholderResId = 0;

    Handler handler = new Handler();

    public AdsShowView(Context context) {
        super(context);
        init();
    }

    public AdsShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AdsShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        removeAllViews();

        pager = new ViewPager(getContext());
        pager.setBackgroundColor(Color.TRANSPARENT);

        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        pointContainer = new LinearLayout(getContext());
        pointContainer.setOrientation(LinearLayout.HORIZONTAL);
        pointContainer.setBackgroundColor(Color.TRANSPARENT);
        // Bottom padding is 10 dp converted to pixels, so with density 2.0 the dots sit 20 px
        // above the bottom edge.
        pointContainer.setPadding(0, 0, 0, (int) ((10) * getResources()
                .getDisplayMetrics().density));
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        this.addView(pointContainer, lp);

        imageLoader = new ImageLoaderUtils(getContext());

    }

    public void stopAutoScroll() {
        if (handler != null && autoScrollTask != null) {
            handler.removeCallbacks(autoScrollTask);
        }
    }

    public void setAds(List<Ads> ads, int placeholderResId,
                       View.OnClickListener listener) {
        // The previous cycle is cancelled first because populate posts a new task; otherwise two
        // tasks could be pending at once.
        stopAutoScroll();
        this.ads = ads;
        this.itemClickListener = listener;
        this.placeholderResId = placeholderResId;

        // A null list becomes empty, so the hidden-state branch handles it and later size calls
        // never see null.
        if (this.ads == null) {
            this.ads = new ArrayList<Ads>();
        }

        if (this.ads != null && this.ads.size() > 0) {
            // A single ad shows no dots, since there is nothing to page through.
            pointContainer.setVisibility(this.ads.size() > 1 ? View.VISIBLE
                    : View.GONE);
            pager.setVisibility(View.VISIBLE);
            populate();
        } else {
            // populate is skipped here, so the previous adapter stays attached while its pager is
            // hidden.
            pager.setVisibility(View.GONE);
            pointContainer.setVisibility(View.GONE);
        }

    }

    private void populate() {

        // Setting a new adapter makes the pager drop the pages it built for the earlier list.
        pager.setAdapter(new AdsPagerAdapter());
        if (pointContainer.getChildCount() > 0) {
            pointContainer.removeAllViews();
        }
        currentPosition = 0;
        for (int i = 0; i < ads.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, not dp, so the dot spacing looks smaller on denser screens.
            lp.setMargins(5, 0, 5, 0);
            imageView.setLayoutParams(lp);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.promote_point_cur);
            } else {
                imageView.setBackgroundResource(R.drawable.promote_point);
            }
            pointContainer.addView(imageView);
        }

        pager.setOnPageChangeListener(new AdsPageChangeListener(this));
        pager.setOnTouchListener(new AdsTouchListener(this));

        if (ads.size() > 1) {
            autoScrollTask = new AdsAutoScrollTask(this);
            // The first automatic advance happens 5000 ms after populating; a single ad never
            // scrolls.
            handler.postDelayed(autoScrollTask, 5000);
        }
    }

    /**
     * position is a dot index from 0 to size-1. For 3 ads with dot 0 current, updatePoint(2)
     * resets dot 0 and marks dot 2. If an index is past the last dot, getChildAt returns null and
     * nothing changes.
     */
    final void updatePoint(int position) {
        View curPoint = pointContainer.getChildAt(currentPosition);
        View newPoint = pointContainer.getChildAt(position);
        if (curPoint == null || newPoint == null) {
            return;
        }
        curPoint.setBackgroundResource(R.drawable.promote_point);
        newPoint.setBackgroundResource(R.drawable.promote_point_cur);
        currentPosition = position;
    }

    public View.OnTouchListener getOnGalleryTouchListener() {
        return galleryTouchListener;
    }

    public void setOnGalleryTouchListener(
            View.OnTouchListener galleryTouchListener) {
        this.galleryTouchListener = galleryTouchListener;
    }

    private class AdsPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // With more than one ad the pager loops endlessly; pages map back via position % size
            return ads.size() > 1 ? Integer.MAX_VALUE : ads.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object == null || !(object instanceof ImageView)
                    || container == null) {
                return;
            }
            container.removeView((ImageView) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            // The page position wraps onto the list: with 3 ads, page 7 shows ad 7 % 3 = 1. The ad
            // is stored as the tag because every page shares one click listener.
            imageView.setTag(ads.get(position % ads.size()));

            imageView.setScaleType(ScaleType.FIT_XY);
            imageView.setContentDescription("");
            // Only http addresses go to the image loader; anything else falls back to the
            // placeholder if one was given.
            if (StringUtils.startWithHttp(ads.get(position % ads.size()).image)) {
                imageLoader.showImage(
                        ads.get(position % ads.size()).image,
                        imageView, true);
            } else if (placeholderResId != 0) {
                imageView.setImageResource(placeholderResId);
            }
            if (itemClickListener != null) {
                imageView.setOnClickListener(itemClickListener);
            }
            container.addView(imageView);
            return imageView;
        }
    }

}
