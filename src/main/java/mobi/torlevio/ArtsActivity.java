/*
 * Shows a paged waterfall of artworks, 20 per page. It filters by category, artist, gallery, type
 * and price range, all read once from the intent. Each load sends all six filters with the page
 * number, and artsSuccess appends the returned list through onDataSuccess.
 */
package mobi.torlevio;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.base.RefreshWaterfallActivity;
import mobi.torlevio.util.ListItemViews;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.model.Arts;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;

/**
 * 作品列表Activity
 */
public class ArtsActivity extends RefreshWaterfallActivity<Arts> {
    private long categoryId;
    private long artistId;
    private long galleryId;
    private long typeId;
    private int priceMin;
    private int priceMax;
    private ImageLoaderUtils imageLoader;


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutAndPageSize(R.layout.activity_waterfall, 20);
        super.onCreate(savedInstanceState);
        // Every absent extra defaults to 0.
        categoryId = getIntent().getLongExtra("category", 0);
        artistId = getIntent().getLongExtra("artist", 0);
        galleryId = getIntent().getLongExtra("gallery", 0);
        typeId = getIntent().getLongExtra("type", 0);
        priceMin = getIntent().getIntExtra("price_min", 0);
        priceMax = getIntent().getIntExtra("price_max", 0);

        imageLoader = new ImageLoaderUtils(ArtsActivity.this);
        items = new ArrayList<Arts>();
        adapter = new RefreshWaterfallAdapter(items);
        listView.setAdapter(adapter);
        requestData(false, true);
    }

    @Override
    public void requestData(boolean loadMore, boolean createNew) {
        request = getApi().setCache(true);
        super.requestData(loadMore, createNew);
        if (loadMore) {
            // The next page follows the loaded ones. With 20 per page, 40 items give 2 with no
            // remainder, then 3.
            page = items.size() / pageSize;
            if (items.size() % pageSize != 0) {
                page++;
            }
            page++;
        } else {
            // A refresh restarts at page 1 and shows a blocking progress indicator.
            page = 1;
            UiHelper.showProgress(this, true);
        }
        request.requestArts(categoryId, artistId, galleryId, typeId, page, pageSize, priceMin, priceMax);
    }

    public void artsSuccess(List<Arts> more) {
        onDataSuccess(more);
    }

    /**
     * One listener is made for this activity and shared by every row.
     */
    private OnClickListener itemClickListener = new ArtsItemClickListener(this);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passes no like listener and false for the collection flag, unlike the artist screen.
        return ListItemViews.bindArtsItem(this, convertView, items.get(position), imageLoader, itemClickListener, null, false);
    }
}
