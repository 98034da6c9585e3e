/*
 * Loads one show's details in a single request and shows them in a waterfall list under a header.
 * show_detailsSuccess reads the topic for the header and share content. It flattens the grouped
 * artworks into one list with a title row before each named group, then turns off pull-to-load.
 * getView builds a plain text row for title rows and binds the rest as artwork items with a shared
 * click listener.
 */
package mobi.torlevio;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.base.RefreshWaterfallActivity;
import mobi.torlevio.model.Arts;
import mobi.torlevio.model.Show;
import mobi.torlevio.util.ListItemViews;
import mobi.torlevio.util.ShareHelper;
import mobi.torlevio.util.UiHelper;
import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.json.JSONArray;
import mobi.zenbeno.onecode.json.JSONArrayParser;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;

/**
 * 展览详情
 *
 * Show detail screen: a header with the title and a share button, then artworks grouped by
 * section, with each section name as a row whose id is -110.
 */
public class ShowDetailsActivity extends RefreshWaterfallActivity<Arts> implements
        OnClickListener {

    private ImageLoaderUtils imageLoader;

    private TextView nameView;
    private TextView descView;

    private String showTitle;
    /**
     * Set from the "id" extra and used both for the request and for the share URL.
     */
    private long showId;

    private OnClickListener itemClickListener = new ArtsItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutAndPageSize(R.layout.activity_waterfall, 10);
        super.onCreate(savedInstanceState);
        showId = getIntent().getLongExtra("id", 0);
        showTitle = getIntent().getStringExtra("title");
        imageLoader = new ImageLoaderUtils(this);
        setupAdapter();
        requestData(false, true);
    }

    private void setupAdapter() {
        // The header is added only when no adapter is set yet, and before setAdapter, so repeated
        // calls do not add it twice.
        if (listView.getAdapter() == null) {
            View head = View.inflate(this, R.layout.item_show_details_head, null);
            head.findViewById(R.id.item_show_details_share).setOnClickListener(this);
            nameView = (TextView) head.findViewById(R.id.item_show_details_name);
            descView = (TextView) head.findViewById(R.id.item_show_details_desc);
            nameView.setText(showTitle);
            listView.addHeaderView(head);
        }
        // A fresh items list and adapter replace any previous ones.
        items = new ArrayList<Arts>();
        adapter = new RefreshWaterfallAdapter(items);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_show_details_share:
                // The share menu does not open while a request is loading.
                if (!loading) {
                    ShareHelper.showShareMenu(this, listView);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void requestData(boolean append, boolean clear) {
        api = getApi().setCache(true);
        super.requestData(append, clear);
        // Progress shows only for a full load, not for an append.
        if (!append)
            UiHelper.showProgress(ShowDetailsActivity.this, true);
        // The request carries only the show id, with no page number.
        api.requestShowDetails(showId);
    }

    public void show_detailsSuccess(JSONObject data) {
        // reloading is set on each reply, so the result is handled as a fresh first page.
        reloading = true;
        Show show = null;
        String defaultTitle = "我发现个好展览-" + showTitle;
        String defaultURL = "http://www.artshop.example/topic-" + showId + ".html";
        // When the reply has a topic, the share text uses the server's title and image. Otherwise
        // it falls back to the title from the intent and no image.
        if (data.getJSONObject("topic") != null) {
            show = new Show(data.getJSONObject("topic"));
            String title = "我发现个好展览-" + show.title;
            descView.setText(show.title);
            descView.setVisibility(View.GONE);
            ShareHelper.setContent(title, title, defaultURL, show.topic_img);
        } else {
            descView.setVisibility(View.GONE);
            ShareHelper.setContent(defaultTitle, defaultTitle, defaultURL, null);
        }

        // 分组名作为 id 为 -110 的标题项插入
        List<Arts> temp = new ArrayList<Arts>();
        JSONArray jsonArray = data.getJSONArray("data");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                String name = jsonArray.getJSONObject(i).getString("name");
                // A group with an empty name adds its artworks with no title row before them.
                if (StringUtils.isNotEmpty(name)) {
                    Arts titleRow = new Arts();
                    // -110 marks a title row, which getView checks. An artwork id must never
                    // equal it.
                    titleRow.id = -110;
                    titleRow.name = name;
                    temp.add(titleRow);
                }
                // Example: a group named A with artworks x and y, then an unnamed group with z,
                // flattens to [A title, x, y, z].
                temp.addAll(new JSONArrayParser<Arts>().parse(
                        jsonArray.getJSONObject(i).getJSONArray("data"), Arts.class));
            }
        }
        onDataSuccess(temp);
        // Pull-to-load is turned off because one reply holds all groups.
        listView.setPullLoadEnable(false);
        // The header keeps the intent title unless the reply supplies a non-empty one.
        if (show != null && StringUtils.isNotEmpty(show.title)) {
            nameView.setText(show.title);
        }
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (items.get(position).id == -110) {
            // Ten dp of padding in pixels, for example 20 at a density of 2.0.
            final int padding10 = (int) (10 * getResources().getDisplayMetrics().density);
            TextView tv = new TextView(this);
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            tv.setText(items.get(position).name);
            tv.setTextColor(Color.BLACK);
            tv.setPadding(padding10, padding10, padding10, padding10);
            return tv;
        } else {
            return ListItemViews.bindArtsItem(this, v, items.get(position), imageLoader, itemClickListener,
                    null, false);
        }
    }
}
