/*
 * Lists stars for the logged-in user and shows whether that user has a star record. loadData sends
 * two requests: darenSuccess turns a response's data array into the list, and isdarenSuccess sets
 * the hint text and join button. When logged out, loadData makes no request, shows a login hint
 * and reports an empty result instead. Follow taps go through FollowStarClickListener, and both a
 * successful follow and any activity result reload the whole list.
 */
package mobi.torlevio;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.base.BaseListFragment;
import mobi.torlevio.model.Star;
import mobi.torlevio.util.ListItemViews;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UserStore;
import mobi.zenbeno.onecode.json.JSONArrayParser;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;
import mobi.zenbeno.onecode.view.FilletBtView;

public class StarMineFragment extends BaseListFragment<Star> {
    private ImageLoaderUtils imageLoader;
    private FilletBtView joinButton;
    private TextView hintText;
    /**
     * Both listeners are built with this fragment at field initialisation; the follow listener
     * writes selectedStar and api back onto it.
     */
    private View.OnClickListener joinClickListener = new JoinClickListener(this);
    private View.OnClickListener followClickListener = new FollowStarClickListener(this);
    /**
     * The Star last tapped for follow, set by FollowStarClickListener. followSuccess here does not
     * read it.
     */
    Star selectedStar;

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_star_three, null);
        this.imageLoader = new ImageLoaderUtils(getActivity());
        this.pageSize = 100;
        return view;
    }

    @Override
    public void initViews(View view) {
        this.listView.setSelector(getResources().getDrawable(R.drawable.drawable_eeeeee));
        this.listView.setDivider(getResources().getDrawable(R.drawable.drawable_eeeeee));
        this.hintText = (TextView) view.findViewById(R.id.star_user_list_hint);
        this.joinButton = (FilletBtView) view.findViewById(R.id.star_user_join);
        this.listView.setCacheColorHint(0);
        this.joinButton.setOnClickListener(joinClickListener);
        // 1 dp scaled by density, then truncated to int; at density 2.0 that is 2 px.
        this.listView.setDividerHeight((int) (1.0f * this.density));
        // Loads only when no items are held yet, so rebuilding the view over a filled list does
        // not fetch again.
        if (this.items == null || this.items.size() <= 0) {
            this.items = new ArrayList<Star>();
            loadData(false, true);
        }
        hintText.setOnClickListener(new HintClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips the reload until the views exist, since loadData writes to hintText.
        if (listView != null) {
            loadData(false, true);
        }
    }

    @Override
    public void loadData(boolean isRefresh, boolean isShowProgress) {
        super.loadData(isRefresh, isShowProgress);
        if (UserStore.isLoggedIn(getActivity())) {
            hintText.setVisibility(View.GONE);
            this.api = getApi().setCache(true);
            this.api.requestDaren(2, 0, 0);
            this.api.requestIsDaren();
        } else {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText("请先登录");
            // Reports a null result through the same callback a network answer uses, so the list
            // ends up empty.
            onDataSuccess(null, null);
        }

    }

    public void darenSuccess(JSONObject object) {
        this.dataLoaded = true;
        List<Star> beans = null;
        // A null response or a missing data array leaves beans null, which goes to onDataSuccess
        // just as in the logged-out case.
        if (object != null && object.getJSONArray("data") != null) {
            beans = new JSONArrayParser<Star>().parse(
                    object.getJSONArray("data"), Star.class);
        }
        onDataSuccess(beans, null);
    }

    public void isdarenSuccess(JSONObject object) {

        // A star_id above 0 means the user has a star record, so the join button hides. A
        // daren_status of 1 or more also hides the hint, while a lower status shows a
        // review-pending message.
        if (object != null && object.getLong("star_id") > 0) {
            joinButton.setVisibility(View.GONE);
            if (object.getInt("daren_status") >= 1) {
                hintText.setVisibility(View.GONE);
            } else {
                hintText.setVisibility(View.VISIBLE);
                hintText.setText("达人申请审核中...");
            }
        } else {
            // With no record, or a star_id of 0 or below, both the hint and the join button show,
            // inviting the user to apply.
            hintText.setVisibility(View.VISIBLE);
            joinButton.setVisibility(View.VISIBLE);
            hintText.setText("您还不是达人,点击下方'成为达人'完成申请");
        }
    }

    public void followSuccess(Boolean isRemove) {
        // Reloads everything rather than flipping the tapped star's followed flag in place.
        loadData(false, true);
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
        // Passes -1 where StarRankFragment passes a 1-based rank.
        return ListItemViews.bindStarItem(getActivity(), convertView,
                imageLoader, followClickListener, bean, -1);
    }
}
