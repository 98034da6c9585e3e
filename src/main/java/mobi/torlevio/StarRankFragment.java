/*
 * Lists stars with a 1-based rank under a chosen category. loadData requests the list for
 * selectedTypeId. darenSuccess rebuilds the category tabs from the response's group array and
 * fills the list from its data array. Tapping a tab goes through TypeClickListener to selectType,
 * which recolours the tabs and reloads for the new id. A successful follow flips the tapped star's
 * flag locally.
 */
package mobi.torlevio;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.base.BaseListFragment;
import mobi.torlevio.model.Star;
import mobi.torlevio.model.StarType;
import mobi.torlevio.util.ListItemViews;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UiHelper;
import mobi.zenbeno.onecode.json.JSONArrayParser;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;

public class StarRankFragment extends BaseListFragment<Star> {
    private ImageLoaderUtils imageLoader;
    private LinearLayout typeLayout;
    /**
     * The category id sent with every request; it stays 0 until a tab is chosen.
     */
    private int selectedTypeId = 0;
    private View.OnClickListener typeClickListener = new TypeClickListener(this);
    private View.OnClickListener followClickListener = new FollowClickListener(this);
    /**
     * The Star last tapped for follow, set by FollowClickListener and flipped by followSuccess.
     */
    Star selectedStar;

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_star_one,
                null);
        this.imageLoader = new ImageLoaderUtils(getActivity());
        this.pageSize = 100;
        return view;
    }

    @Override
    public void initViews(View view) {
        this.listView.setSelector(getResources().getDrawable(R.drawable.drawable_eeeeee));
        this.listView.setDivider(getResources().getDrawable(R.drawable.drawable_eeeeee));
        this.typeLayout = (LinearLayout) view.findViewById(R.id.star_types);
        this.listView.setCacheColorHint(0);
        // 1 dp scaled by density, then truncated to int.
        this.listView.setDividerHeight((int) (1.0f * this.density));
        // Loads only when no items are held yet, so rebuilding the view over a filled list does
        // not fetch again.
        if (this.items == null || this.items.size() <= 0) {
            this.items = new ArrayList<Star>();
            loadData(false, true);
        }
    }

    @Override
    public void loadData(boolean isRefresh, boolean isShowProgress) {
        super.loadData(isRefresh, isShowProgress);
        this.api = getApi().setCache(true);
        this.api.requestDaren(0, 1, selectedTypeId);
    }

    public void darenSuccess(JSONObject object) {
        this.dataLoaded = true;

        List<Star> beans = null;

        // The tabs are rebuilt only when the group array is present and not empty; otherwise the
        // existing tabs stay as they are.
        if (object != null && typeLayout != null) {
            List<StarType> types = null;
            if (object != null && object.getJSONArray("group") != null) {
                types = new JSONArrayParser<StarType>().parse(
                        object.getJSONArray("group"), StarType.class);
            }
            if (types != null && types.size() > 0) {
                typeLayout.removeAllViews();
                // Each tab is a quarter of the screen wide, for example 270 px on a 1080 px
                // screen, so four tabs fill the width.
                LayoutParams params = new LayoutParams(
                        screenWidth / 4, LayoutParams.MATCH_PARENT);
                for (StarType type : types) {
                    TextView typeText = new TextView(getActivity());
                    typeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    typeText.setBackgroundColor(0);
                    typeText.setOnClickListener(typeClickListener);
                    typeText.setGravity(Gravity.CENTER);
                    typeText.setLayoutParams(params);
                    typeText.setText(type.cat_name);
                    // selectType casts this tag back to Integer, so cat_id must box to an Integer.
                    typeText.setTag(type.cat_id);
                    typeLayout.addView(typeText);
                }
                // Colours the new tabs for the current id without reloading, since this response
                // already belongs to that id.
                selectType(selectedTypeId, false);
            }
        }
        // The data array is parsed even when the tabs were skipped; if it is missing, null goes to
        // onDataSuccess.
        if (object != null && object.getJSONArray("data") != null) {
            beans = new JSONArrayParser<Star>().parse(
                    object.getJSONArray("data"), Star.class);
        }
        onDataSuccess(beans, null);
    }

    /**
     * The parameter shadows the field, hence this. The matching tab is painted black and the
     * others grey, and the list reloads only when isLoadData is true.
     */
    void selectType(int selectedTypeId, boolean isLoadData) {
        this.selectedTypeId = selectedTypeId;
        if (typeLayout != null) {
            for (int i = 0; i < typeLayout.getChildCount(); i++) {
                if (typeLayout.getChildAt(i).getTag() != null
                        && (typeLayout.getChildAt(i) instanceof TextView)) {
                    TextView typeText = (TextView) typeLayout.getChildAt(i);
                    // Unboxing compares int values, so equal ids match even when they are
                    // different Integer objects.
                    if ((Integer) typeText.getTag() == selectedTypeId) {
                        typeText.setTextColor(Color.BLACK);
                    } else {
                        typeText.setTextColor(Color.parseColor("#a5a5a5"));
                    }
                }
            }
        }
        if (isLoadData) {
            loadData(false, true);
        }
    }

    public void followSuccess(Boolean isRemove) {
        UiHelper.dismissProgress();
        // Flips the flag on the tapped Star, so 0 becomes 1 and any other value becomes 0, then
        // redraws the rows; with no Star recorded the whole list is reloaded.
        if (selectedStar != null) {
            selectedStar.followed = selectedStar.followed == 0 ? 1 : 0;
            this.adapter.notifyDataSetChanged();
        } else {
            loadData(false, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // List positions are offset by one, so position 1 maps to items[0]. Position 0 and any
        // position past the items are ignored.
        int index = position - 1;
        if (index < 0 || index >= items.size()) {
            return;
        }
        Star bean = items.get(index);
        Navigator.openStarDetail(getActivity(), bean.user_id);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Star bean = items.get(position);
        // The rank passed is position + 1, so the first row gets 1.
        return ListItemViews.bindStarItem(getActivity(), convertView,
                imageLoader, followClickListener, bean, position + 1);
    }
}
