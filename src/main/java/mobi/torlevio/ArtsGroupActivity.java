/*
 * Shows every artwork category in one list without paging. Each load requests all categories at
 * once, and all_categoriesSuccess hands the list to onDataSuccess. Rows are bound by ListItemViews
 * with two listeners: one for the group and one for its thumbnails.
 */
package mobi.torlevio;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.base.RefreshListActivity;
import mobi.torlevio.util.ListItemViews;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.model.ArtsGroup;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;

public class ArtsGroupActivity extends RefreshListActivity<ArtsGroup> {

    private ImageLoaderUtils imageLoader;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The page size is 100, but requestData ignores page numbers and asks for all categories
        // in one call.
        setLayoutAndPageSize(R.layout.activity_common_list, 100);
        super.onCreate(savedInstanceState);
        imageLoader = new ImageLoaderUtils(ArtsGroupActivity.this);
        listView.setCacheColorHint(Color.WHITE);
        listView.setDividerHeight(0);
        items = new ArrayList<ArtsGroup>();
        requestData(false, true);
    }

    @Override
    public void requestData(boolean loadMore, boolean createNew) {
        super.requestData(loadMore, createNew);
        // Every load, whether refresh or load-more, shows the progress indicator and repeats the
        // same full request.
        UiHelper.showProgress(this, true);
        request = getApi().setCache(true);
        request.requestAllCategories();
        reloading = true;
    }

    public void all_categoriesSuccess(List<ArtsGroup> list) {
        // hasMore is set false on both sides of onDataSuccess, so it is false once this handler
        // returns, whatever the base class sets.
        hasMore = false;

        onDataSuccess(list);
        hasMore = false;
    }

    /**
     * Both listeners are made once and shared by every row.
     */
    private OnClickListener groupClickListener = new ArtsGroupItemClickListener(this);
    private OnClickListener thumbClickListener = new ArtsGroupThumbClickListener(this);

    /**
     * This only delegates. Taps on a group and on its thumbnails are handled by the listeners given
     * to bindArtsGroupItem.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArtsGroup item = items.get(position);
        return ListItemViews.bindArtsGroupItem(this, convertView, thumbClickListener, groupClickListener, imageLoader, item);
    }

}
