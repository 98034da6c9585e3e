/*
 * Shows a paged list of shows. requestData computes the page and asks for it, and showsSuccess
 * passes each page to onDataSuccess. Tapping a row opens that show's details with its topic id and
 * title.
 */
package mobi.torlevio;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.base.RefreshListActivity;
import mobi.torlevio.model.Show;
import mobi.torlevio.util.DateFormatter;
import mobi.torlevio.util.ListItemViews;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UiHelper;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;

/**
 * 展览列表
 *
 * Paged list of shows. Tapping one opens its details with its id and title.
 */
public class ShowsActivity extends RefreshListActivity<Show> {
    private ImageLoaderUtils imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutAndPageSize(R.layout.activity_common_list, 20);
        super.onCreate(savedInstanceState);
        imageLoader = new ImageLoaderUtils(this);
        listView.setCacheColorHint(Color.WHITE);
        listView.setDividerHeight(0);
        // The list starts empty, and the requestData call below loads page 1.
        items = new ArrayList<Show>();
        requestData(false, true);
    }

    @Override
    public void requestData(boolean append, boolean clear) {
        super.requestData(append, clear);
        api = getApi().setCache(true);
        if (append) {
            // Page from item count: with pageSize 20, 40 items give page 3 and 45 items give page
            // 4.
            page = items.size() / pageSize;
            if (items.size() % pageSize != 0)
                page++;
            page++;
        } else {
            page = 1;
            UiHelper.showProgress(ShowsActivity.this, true);
        }
        api.requestShows(page, pageSize);
    }

    public void showsSuccess(List<Show> data) {
        onDataSuccess(data);
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View v, int position, long id) {
        super.onItemClick(listView, v, position, id);
        // Rows are offset by one from items, so position 1 maps to items[0], and out-of-range
        // positions are ignored.
        int index = position - 1;
        if (index >= 0 && index < items.size()) {
            Navigator.openShowDetails(this, items.get(index).topic_id, items.get(index).title);
        }
    }

    @Override
    public View getView(int i, View v, ViewGroup parent) {
        final Show show = items.get(i);
        // Each row shows the image, a color from DateFormatter.statusColor based on the start and
        // end times, and a day-and-month label from the start time.
        return ListItemViews.bindFilletImageItem(this, v, imageLoader, show.image, DateFormatter
                .getInstance().statusColor(show.start_time, show.end_time), DateFormatter
                .getInstance().dayAndMonth(show.start_time));
    }
}
