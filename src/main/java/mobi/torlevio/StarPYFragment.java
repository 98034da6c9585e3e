/*
 * Shows stars grouped by a PY key. A single request returns both the group list (a2z) and a flat
 * star list (data). darenSuccess files each star under the group with the same PY and adds one
 * letter TextView per group to the side TouchIndexView. Each list row is one group: getView
 * inflates its header and then one bound view per star. Touching a letter scrolls the list through
 * IndexChangeHandler, tapping a star opens its detail, and a successful follow flips the tapped
 * star's flag locally.
 */
package mobi.torlevio;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.base.BaseListFragment;
import mobi.torlevio.model.Star;
import mobi.torlevio.model.StarPY;
import mobi.torlevio.util.ListItemViews;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.view.TouchIndexView;
import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.json.JSONArrayParser;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;

public class StarPYFragment extends BaseListFragment<StarPY> {
    private ImageLoaderUtils imageLoader;
    private TouchIndexView indexView;
    private TouchIndexView.OnTouchIndexChangeListener indexListener = new IndexChangeHandler(this);
    private View.OnClickListener followClickListener = new StarPYFollowClickListener(this);
    private View.OnClickListener itemClickListener = new StarItemClickListener(this);

    Star selectedStar;

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_star_two,
                null);
        this.imageLoader = new ImageLoaderUtils(getActivity());
        this.pageSize = 1000;
        return view;
    }

    @Override
    public void initViews(View view) {
        this.listView.setSelector(getResources().getDrawable(R.drawable.drawable_eeeeee));
        this.listView.setDivider(getResources().getDrawable(R.drawable.drawable_eeeeee));
        this.indexView = (TouchIndexView) view.findViewById(R.id.star_pys);
        this.indexView.setOnTouchIndexChange(indexListener);
        this.listView.setCacheColorHint(0);
        this.listView.setDividerHeight(0);
        // Loads only when no groups are held yet, so rebuilding the view over a filled list does
        // not fetch again.
        if (this.items == null || this.items.size() <= 0) {
            this.items = new ArrayList<StarPY>();
            loadData(false, true);
        }
    }

    @Override
    public void loadData(boolean isRefresh, boolean isShowProgress) {
        super.loadData(isRefresh, isShowProgress);
        this.api = getApi().setCache(true);
        this.api.requestDaren(1, 1, 0);
    }

    public void darenSuccess(JSONObject object) {
        this.dataLoaded = true;

        List<StarPY> pylist = null;
        if (object != null && object.getJSONArray("a2z") != null) {
            pylist = new JSONArrayParser<StarPY>().parse(
                    object.getJSONArray("a2z"), StarPY.class);
        }
        // Missing arrays become empty lists, so the loops below need no null checks. An empty
        // response then gives no rows and an empty index.
        if (pylist == null) {
            pylist = new ArrayList<StarPY>();
        }
        List<Star> beans = null;
        if (object != null && object.getJSONArray("data") != null) {
            beans = new JSONArrayParser<Star>().parse(
                    object.getJSONArray("data"), Star.class);
        }
        if (beans == null) {
            beans = new ArrayList<Star>();
        }
        // Clears the letters from an earlier load before this load adds its own.
        indexView.removeAllViews();
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int indexIdx = 0;
        // Grouping is a nested scan that makes groups × stars comparisons, for example 26 × 500 =
        // 13,000. A star whose PY matches no group appears nowhere. Two groups sharing a PY each
        // get the same stars.
        for (StarPY py : pylist) {
            py.stars = new ArrayList<Star>();
            for (Star bean : beans) {
                // Stars with a null or empty PY are skipped; py.PY must not be null, or equals
                // throws.
                if (StringUtils.isNotEmpty(bean.PY) && py.PY.equals(bean.PY)) {
                    py.stars.add(bean);
                }
            }
            if (indexView != null) {
                TextView indexText = new TextView(getActivity());
                indexText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                indexText.setBackgroundColor(0);
                indexText.setGravity(Gravity.CENTER);
                indexText.setTextColor(Color.BLACK);
                indexText.setLayoutParams(params);
                indexText.setPadding(0, 0, 0, 0);
                indexText.setText(py.PY);
                // Tags are group ordinals counting from 1, so the third letter gets tag 3.
                indexText.setTag(++indexIdx);
                indexView.addView(indexText);
            }
        }
        // Passes the groups, each now holding its stars, to the base list.
        onDataSuccess(pylist, null);
    }

    public void followSuccess(Boolean isRemove) {
        UiHelper.dismissProgress();
        // Flips the flag on the Star taken from the button tag, so 0 becomes 1 and any other value
        // becomes 0. The adapter is then told to redraw instead of reloading.
        if (selectedStar != null) {
            selectedStar.followed = selectedStar.followed == 0 ? 1 : 0;
            this.adapter.notifyDataSetChanged();
        } else {
            // With no Star recorded, the whole list is reloaded instead.
            loadData(false, true);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StarPYHolder holder = null;
        // A recycled row is reused only when its tag is a StarPYHolder. Otherwise item_star_py is
        // inflated and its two child views are cached in a new holder.
        if (convertView != null && convertView.getTag() != null
                && convertView.getTag() instanceof StarPYHolder) {
            holder = (StarPYHolder) convertView.getTag();
        } else {
            holder = new StarPYHolder();
            convertView = View.inflate(getActivity(),
                    R.layout.item_star_py, null);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.item_star_py_name);
            holder.starsLayout = (LinearLayout) convertView
                    .findViewById(R.id.item_star_py_stars);
            convertView.setTag(holder);
        }
        StarPY bean = items.get(position);
        holder.nameText.setText(bean.PY);
        // Star views are rebuilt from scratch on every bind, each with a null convertView, so a
        // reused row never keeps the previous group's stars.
        holder.starsLayout.removeAllViews();
        for (Star star : bean.stars) {
            // Passes -1 where StarRankFragment passes a 1-based rank.
            View starView = ListItemViews.bindStarItem(getActivity(),
                    null, this.imageLoader, followClickListener, star, -1);
            starView.setBackgroundResource(R.drawable.main_bg_no_top_default);

            // Sets StarItemClickListener on each star view, and that listener expects the view's
            // tag to be a StarHolder.
            starView.setOnClickListener(itemClickListener);
            holder.starsLayout.addView(starView);
        }
        return convertView;
    }

    /**
     * Caches a group row's header text and the layout that holds its star views.
     */
    private class StarPYHolder {
        TextView nameText;
        LinearLayout starsLayout;
    }
}
