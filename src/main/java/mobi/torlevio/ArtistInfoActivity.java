/*
 * Shows a paged waterfall of artworks under a header, in one of two modes chosen by the
 * "artist_id" intent extra: a positive id loads that artist's details and works, and zero or less
 * loads the user's collection. onCreate builds the header and then requestData asks for a page.
 * The matching success handler fills the header on page 1, passes the parsed artworks to
 * onDataSuccess and shows the share button. The like and unlike callbacks find the item matching
 * likedGoodsId and update its state, or in collection mode remove it.
 */
package mobi.torlevio;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.torlevio.api.ApiClient;
import mobi.torlevio.base.RefreshWaterfallActivity;
import mobi.torlevio.util.ListItemViews;
import mobi.torlevio.util.ShareHelper;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.model.Artist;
import mobi.torlevio.model.Arts;
import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.json.JSONArrayParser;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;
import mobi.zenbeno.onecode.view.CircularImage;

public class ArtistInfoActivity extends RefreshWaterfallActivity<Arts> implements OnClickListener {
    /**
     * Zero or less selects collection mode: the description is hidden, the collection is
     * requested, and unliked works are removed.
     */
    long artistId;
    /**
     * Id of the artwork whose like state is changing. updateLikeState matches it against both
     * goods_id and id, and does nothing while it is zero or negative.
     */
    long likedGoodsId;
    ApiClient likeHelper;
    private CircularImage avatarView;
    private TextView nameView;
    private TextView descView;
    /**
     * Whether the description shows in full (up to 1000 lines) or is clipped to one line.
     */
    private boolean descExpanded;
    /**
     * Taken from the artist details on page 1, and used by getView for works that arrive without
     * an artist name.
     */
    private String artistName;
    private View shareView;
    private ImageLoaderUtils imageLoader;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutAndPageSize(R.layout.activity_waterfall, 10);
        super.onCreate(savedInstanceState);

        artistId = getIntent().getLongExtra("artist_id", 0);
        imageLoader = new ImageLoaderUtils(ArtistInfoActivity.this);
        descExpanded = false;
        setupHeader();

        requestData(false, true);
    }

    private void setupHeader() {
        // The header is added only while the list has no adapter, because ListView headers go in
        // before setAdapter. The items and the adapter are replaced with an empty list either way.
        if (listView.getAdapter() == null) {
            View head = View.inflate(this, R.layout.item_artist_info_head, null);
            shareView = head.findViewById(R.id.item_artist_info_share);
            shareView.setOnClickListener(this);
            shareView.setVisibility(View.GONE);

            avatarView = (CircularImage) head.findViewById(R.id.item_artist_info_image);
            nameView = (TextView) head.findViewById(R.id.item_artist_info_name);
            descView = (TextView) head.findViewById(R.id.item_artist_info_desc);
            if (artistId <= 0) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setOnClickListener(this);
                descView.setVisibility(View.VISIBLE);
            }
            listView.addHeaderView(head);
        }
        items = new ArrayList<Arts>();
        adapter = new RefreshWaterfallAdapter(items);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.item_artist_info_share:
            ShareHelper.showShareMenu(this, listView);
            break;
        case R.id.item_artist_info_desc:
            // Toggles between a one-line clip with a down arrow and the full text with an up
            // arrow.
            if (descExpanded) {
                descExpanded = false;
                descView.setMaxLines(1);
                descView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.down_icon);
            } else {
                descExpanded = true;
                descView.setMaxLines(1000);
                descView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.up_icon);
            }
            break;
        }
    }

    @Override
    public void requestData(boolean loadMore, boolean createNew) {
        request = getApi().setCache(true);
        super.requestData(loadMore, createNew);
        if (loadMore) {
            // The next page is the loaded count divided by the page size, rounded up, plus one.
            // With pageSize 10 and 25 items this gives 2, then 3, then 4; with 20 items it gives
            // 2, then 3.
            page = items.size() / pageSize;
            if (items.size() % pageSize != 0) {
                page++;
            }
            page++;
        } else {
            page = 1;
            UiHelper.showProgress(this, true);
        }
        if (artistId <= 0) {
            request.requestUserCollection(page, pageSize);
        } else {
            request.requestArtistDetails(artistId, page, pageSize);
        }
    }

    /**
     * Handles a collection page: the "data" array is parsed into artworks, and on page 1 the
     * header and the share text are built from "avatar", "user_name" and "url".
     */
    public void usercollectionSuccess(JSONObject jo) {
        JSONArrayParser<Arts> parser = new JSONArrayParser<Arts>();
        onDataSuccess(parser.parse(jo.getJSONArray("data"), Arts.class));
        if (page == 1) {
            String url = jo.getString("url");
            String avatar = jo.getString("avatar");
            ListItemViews.loadAvatar(avatar, imageLoader, avatarView);
            nameView.setText(jo.getString("user_name"));

            ShareHelper.setContent(null, "分享 " + nameView.getText().toString() + " 在GALLERY.EXAMPLE上面的个人收藏品" + url, url, avatar);
        }
        updateShareVisibility();
    }

    private void updateShareVisibility() {
        if (shareView != null && shareView.getVisibility() == View.GONE) {
            shareView.setVisibility(View.VISIBLE);
        }
    }

    public void artist_detailsSuccess(JSONObject jo) {
        if (page == 1) {
            try {
                Artist artist = new Artist(jo);
                if (artist != null) {
                    artistName = artist.name;
                    ListItemViews.loadAvatar(artist.image, imageLoader, avatarView);
                    // The second line holds the birthday, followed by "—" and the death value when
                    // is_death is non-zero. For example, 1900 and 1980 give "1900—1980".
                    nameView.setText(artist.name + "\n" + artist.birthday + (artist.is_death == 0 ? "" : ("—" + artist.death)));
                    descExpanded = false;
                    descView.setMaxLines(1);
                    descView.setText(Html.fromHtml(artist.description));
                    descView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.down_icon);

                    ShareHelper.setContent(null, "我发现一位杰出的艺术家 " + artist.name + " (GALLERY.EXAMPLE)" + artist.url, artist.url, artist.image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        JSONArrayParser<Arts> parser = new JSONArrayParser<Arts>();
        onDataSuccess(parser.parse(jo.getJSONArray("artworks"), Arts.class));
        updateShareVisibility();
    }

    private OnClickListener itemClickListener = new ArtsItemClickListener(this);

    public OnClickListener likeClickListener = new ArtistLikeClickListener(this);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A work without an artist name takes the one from the header response, which is written
        // back into the item.
        if (StringUtils.isEmpty(items.get(position).artist)) {
            items.get(position).artist = artistName;
        }
        // The final flag tells the binder whether this list is the user's collection.
        return ListItemViews.bindArtsItem(this, convertView, items.get(position), imageLoader, itemClickListener, likeClickListener, artistId <= 0);
    }

    /**
     * 收藏成功回调
     */
    public void likeSuccess(Boolean b) {
        // After a like, the matched item gets liked = 1; after an unlike, updateLikeState(true)
        // sets liked = 0.
        updateLikeState(false);
    }

    /**
     * 取消收藏成功回调
     */
    public void unlikeSuccess(Boolean b) {
        updateLikeState(true);
    }

    /**
     * 刷新点赞状态
     */
    private void updateLikeState(boolean like) {
        // The progress indicator is dismissed before the early returns, so it closes even when no
        // item matches.
        UiHelper.dismissProgress();
        if (likedGoodsId <= 0 || items == null || items.size() <= 0) {
            return;
        }
        int pos = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).goods_id == likedGoodsId || items.get(i).id == likedGoodsId) {
                pos = i;
                Arts art = items.get(i);
                art.liked = like ? 0 : 1;
                break;
            }
        }
        if (pos < 0) {
            return;
        }
        if (artistId > 0) {
            // 通知局部刷新
            if (adapter == null) {
                adapter = new RefreshWaterfallAdapter(items);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {

            // In the collection, an unliked work is removed from the list entirely.
            if (like) {
                items.remove(pos);
            }
            if (adapter == null) {
                adapter = new RefreshWaterfallAdapter(items);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

    }

}
