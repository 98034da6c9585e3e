/*
 * Shows a paged list of all artists, 20 per page. requestData asks for a page, and
 * all_artistsSuccess parses the "result" array and passes it to onDataSuccess. Tapping a row opens
 * that artist's info screen by id.
 */
package mobi.torlevio;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;

import mobi.torlevio.base.RefreshListActivity;
import mobi.torlevio.util.ListItemViews;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.model.Artist;
import mobi.zenbeno.onecode.json.JSONArrayParser;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;

/**
 * 艺术家列表
 */
public class ArtistsActivity extends RefreshListActivity<Artist> {

    private ImageLoaderUtils imageLoader;

    /**
     * {@inheritDoc}
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutAndPageSize(R.layout.activity_common_list, 20);
        super.onCreate(savedInstanceState);
        imageLoader = new ImageLoaderUtils(ArtistsActivity.this);
        listView.setCacheColorHint(Color.WHITE);
        listView.setDividerHeight(0);
        items = new ArrayList<Artist>();
        requestData(false, true);
    }

    @Override
    public void requestData(boolean loadMore, boolean createNew) {
        super.requestData(loadMore, createNew);
        // A new cached request object is made for every load.
        request = getApi().setCache(true);
        if (loadMore) {
            // The next page comes from the loaded count. With 20 per page and 45 items, 45/20 = 2,
            // the remainder raises it to 3, and adding one gives 4.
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
        request.requestAllArtists(page, pageSize, "");
    }

    public void all_artistsSuccess(JSONObject o) {
        JSONArrayParser<Artist> parser = new JSONArrayParser<Artist>();
        onDataSuccess(parser.parse(o.getJSONArray("result"), Artist.class));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // List positions run one ahead of items, so position 1 maps to items[0]. Positions out of
        // range are ignored.
        position = position - 1;
        if (position >= 0 && position < items.size()) {
            Navigator.openArtistInfo(this, items.get(position).id);
        }
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Artist item = items.get(position);
        return ListItemViews.bindArtistItem(this, convertView, imageLoader, item);
    }
}
