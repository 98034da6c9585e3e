/*
 * Drives a two-tab search. A keyword from the input box or the history view goes to
 * onSearchSelected, which hides the history, clears both tab caches and calls requestData.
 * requestData picks the arts or artists request by artsSelected and computes the page. Each
 * success handler parses its own JSON key, stores the results in that tab's cache when reloading,
 * and passes them to onDataSuccess. Switching tabs either replays the cache or queries again.
 */
package mobi.torlevio;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.base.RefreshListActivity;
import mobi.torlevio.model.Search;
import mobi.torlevio.util.ListItemViews;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.view.SearchHistoryView;
import mobi.torlevio.view.SearchHistoryView.OnHistorySearchListener;
import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.json.JSONArrayParser;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;

/**
 * 搜索
 *
 * Search screen with two tabs, arts and artists. The first-page results of each tab are
 * cached, so switching tabs can reuse them instead of querying again.
 */
public class SearchActivity extends RefreshListActivity<Search> implements OnClickListener,
        OnCheckedChangeListener, OnHistorySearchListener {

    private ImageLoaderUtils imageLoader;
    private SearchHistoryView historyView;
    private EditText searchInput;

    /**
     * True for the arts tab. It selects the request in requestData, the handler that accepts
     * replies, the item binding and where a tapped row navigates.
     */
    private boolean artsSelected;
    /**
     * Per-tab results, filled only while reloading and emptied whenever the keyword changes or
     * back resets the screen.
     */
    private List<Search> artsResults, artistResults;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutAndPageSize(R.layout.activity_search, 20);
        super.onCreate(savedInstanceState);
        imageLoader = new ImageLoaderUtils(this);

        listView.setDivider(getResources().getDrawable(R.drawable.drawable_eeeeee));
        // One dp of divider in pixels: at a density of 2.0 this is 2.
        listView.setDividerHeight((int) (1 * getResources().getDisplayMetrics().density));
        listView.setCacheColorHint(Color.WHITE);
        items = new ArrayList<Search>();
        artsResults = new ArrayList<Search>();
        artistResults = new ArrayList<Search>();

        searchInput = (EditText) findViewById(R.id.search_text);
        historyView = (SearchHistoryView) findViewById(R.id.search_history);
        historyView.setHistorySearchListener(this);
        historyView.reloadHistory();

        findViewById(R.id.search_logo).setOnClickListener(this);
        findViewById(R.id.search_start).setOnClickListener(this);
        ((RadioGroup) findViewById(R.id.search_type)).setOnCheckedChangeListener(this);
        artsSelected = true;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        artsSelected = (checkedId == R.id.search_type_arts);

        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton rb = (RadioButton) group.getChildAt(i);
            if (rb.getId() == checkedId) {
                rb.setTextColor(Color.WHITE);
            } else {
                rb.setTextColor(Color.BLACK);
            }
        }

        // A query is needed only when the chosen tab has nothing cached and a keyword exists. With
        // no keyword, the empty cache is shown instead.
        boolean needQuery = artsSelected ? (artsResults.size() <= 0 && StringUtils.isNotEmpty(keyword))
                : (artistResults.size() <= 0 && StringUtils.isNotEmpty(keyword));

        if (needQuery) {
            // The old rows are cleared before the request, so the other tab's results do not stay
            // on screen while loading.
            items.clear();// 清空
            if (adapter == null) {
                adapter = new RefreshListAdapter(items);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            requestData(false, true);
        } else {
            // reloading is set so the cached list goes to onDataSuccess as a fresh first page.
            reloading = true;
            onDataSuccess(artsSelected ? artsResults : artistResults);
        }
    }

    @Override
    public void onBackPressed() {
        // History set to GONE means results are on screen, so back resets to the history view and
        // clears the keyword and caches instead of finishing. If the artists tab was checked,
        // re-checking arts fires onCheckedChanged, and with the empty keyword it shows an empty
        // list.
        if (historyView.getVisibility() == View.GONE) {
            historyView.setVisibility(View.VISIBLE);
            searchInput.setText("");
            artistResults.clear();
            artsResults.clear();
            keyword = "";
            ((RadioButton) findViewById(R.id.search_type_arts)).setChecked(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSearchSelected(String s) {
        // The text is set even when empty, but only a non-empty string hides the history and
        // starts a search.
        searchInput.setText(s);
        UiHelper.hideKeyboard(this);
        if (StringUtils.isNotEmpty(s)) {
            historyView.setVisibility(View.GONE);
            keyword = s;
            // Both caches are dropped because they belong to the previous keyword, so the other
            // tab queries again when selected.
            artistResults.clear();
            artsResults.clear();
            requestData(false, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_start:
                if (StringUtils.isNotEmpty(searchInput.getText())) {
                    onSearchSelected(searchInput.getText().toString());
                    // The entry is added to history after the search starts, using the same text
                    // onSearchSelected just wrote back into the box.
                    historyView.addHistory(searchInput.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void requestData(boolean append, boolean clear) {
        // With no keyword nothing is requested, and onRefreshComplete still ends the
        // pull-to-refresh state.
        if (StringUtils.isNotEmpty(keyword)) {
            super.requestData(append, clear);
            api = getApi().setCache(true);
            if (append) {
                // The next page comes from the item count. With pageSize 20, 40 items give 2 and
                // then 3. 45 items give 2, then 3 for the remainder, then 4.
                page = items.size() / pageSize;
                if (items.size() % pageSize != 0)
                    page++;
                page++;
            } else {
                page = 1;
                UiHelper.showProgress(SearchActivity.this, true);
            }
            if (artsSelected) {
                api.requestSearchArts(page, pageSize, keyword);
            } else {
                api.requestAllArtists(page, pageSize, keyword);
            }
        } else {
            refreshView.onRefreshComplete();
        }
    }

    public void search_artsSuccess(JSONObject data) {
        // A late reply for the tab that is no longer shown is dropped.
        if (!artsSelected) return;
        List<Search> result = new ArrayList<Search>();
        if (data != null) {
            result = new JSONArrayParser<Search>().parse(data.getJSONArray("arts"), Search.class);
        }
        if (reloading) {
            artsResults.clear();
            artsResults.addAll(result);
        }
        onDataSuccess(result);
    }

    /**
     * Mirrors search_artsSuccess for the artists tab: it reads the "result" array and drops
     * replies that arrive after the arts tab is chosen.
     */
    public void all_artistsSuccess(JSONObject data) {
        if (artsSelected) return;
        List<Search> result = new ArrayList<Search>();
        if (data != null) {
            result = new JSONArrayParser<Search>().parse(data.getJSONArray("result"), Search.class);
        }
        if (reloading) {
            artistResults.clear();
            artistResults.addAll(result);
        }
        onDataSuccess(result);
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View v, int position, long id) {
        super.onItemClick(listView, v, position, id);
        // Rows are offset by one from items, so position 1 is items[0]. The bounds check ignores
        // position 0 and anything past the end.
        int index = position - 1;
        if (index >= 0 && index < items.size()) {
            if (artsSelected)
                Navigator.openArtsDetail(this, items.get(index).id);
            else
                Navigator.openArtistInfo(this, items.get(index).id);
        }
    }

    @Override
    public View getView(int i, View v, ViewGroup parent) {
        return ListItemViews.bindSearchItem(this, v, imageLoader, artsSelected, items.get(i));
    }

}
