/*
 * Home screen: a paged waterfall of Arts under one header that holds an ad banner, the latest
 * event, the latest article, a strip of artists and shortcut buttons. onCreate sets the layout and
 * a page size of 20, measures the screen, builds the header, and requests page 1.
 * apphome_v2_1Success passes each page of arts to the base class and refills the header sections
 * only while page is 1. handleIntent and the ad click listener map the same scheme names to
 * detail, auction, recharge or login screens. Every resume updates the header's login state, and
 * Back asks before quitting.
 */
package mobi.torlevio;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.base.RefreshWaterfallActivity;
import mobi.torlevio.model.Ads;
import mobi.torlevio.model.Article;
import mobi.torlevio.model.Artist;
import mobi.torlevio.model.Arts;
import mobi.torlevio.model.Event;
import mobi.torlevio.model.NoticeResp;
import mobi.torlevio.model.Space;
import mobi.torlevio.util.DateFormatter;
import mobi.torlevio.util.ListItemViews;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.util.UserStore;
import mobi.torlevio.view.AdsShowView;
import mobi.torlevio.view.MainMenuBar;
import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.json.JSONArrayParser;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;
import mobi.zenbeno.onecode.view.Alert;
import mobi.zenbeno.onecode.view.CircularImage;

public class MainActivity extends RefreshWaterfallActivity<Arts> implements
        android.view.View.OnClickListener {

    private TextView auctionTimeView;
    private TextView auctionNameView;
    private Button articleButton;
    private View artistView;
    private View loginView;
    private CircularImage userAvatar;
    private AdsShowView adsView;
    private MainMenuBar mainMenuBar;
    private LinearLayout artistContainer;
    private ImageLoaderUtils imageLoader;

    /**
     * Sent as the third argument of every app-home request; it stays 0 if the calculation in
     * onCreate throws.
     */
    private int ratioPercent = 0;
    // content (screen) width, and the width of an image in one of the waterfall's two columns
    private int contentWith, imageWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page size of 20 set here is the pageSize that requestData uses to work out the next
        // page number.
        setLayoutAndPageSize(R.layout.activity_waterfall, 20);

        super.onCreate(savedInstanceState);
        PushManager.getInstance().initialize(this);
        mainMenuBar = (MainMenuBar) findViewById(R.id.main_menu);
        contentWith = getResources().getDisplayMetrics().widthPixels;
        // Each waterfall column is half the screen width, e.g. 1080 px gives 540 px.
        imageWidth = contentWith / 2;
        // image to content width ratio, cut to two decimals, as a percentage
        try {
            // The ratio is cut, not rounded, to two decimals: 540/1080 gives "0.5", the end index
            // min(3, 1+3) = 3 keeps "0.5", which is 50; 540/1081 gives "0.4995…", cut to "0.49",
            // which is 49.
            String ratioStr = "" + (float) imageWidth / (float) contentWith;
            ratioPercent = (int) (100 * Double.parseDouble(ratioStr.substring(
                    0, Math.min(ratioStr.length(), ratioStr.indexOf(".") + 3))));
        } catch (Exception e) {
        }
        imageLoader = new ImageLoaderUtils(this);

        setupHeader();
        // requestData sets api on its own; the next line replaces api with another cached instance
        // for the specs request, whose handler all_specsSuccess ignores the data.
        requestData(false, true);
        api = getApi().setCache(true);
        api.requestAllSpecs();

        // The page request is already sent, so the home list loads behind any detail screen the
        // intent opens.
        handleIntent(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles intents delivered to an instance that already exists, e.g. a notification tapped
        // while the app is running.
        handleIntent(intent);
    }

    // opens the page a notification or an app link points to
    private void handleIntent(Intent intent) {
        // Notification taps carry isNoticeAction=true, which TorlevioPushReceiver sets; all
        // notifications of the app are cleared and the action data is read as a long id, with 0
        // when it is missing or not a number.
        if (intent != null
                && intent.getBooleanExtra("isNoticeAction", false) == true) {

            try {
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancelAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String nid = intent.getStringExtra("noticeActionData");
            long nidLong = 0;
            try {
                nidLong = Long.parseLong(nid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int noticeType = intent.getIntExtra("noticeType", 0);
            // An event notice opens the event page and an auction notice opens the auction page;
            // any other type opens nothing, and the home screen stays on top.
            switch (noticeType) {
                case NoticeResp.TYPE_EVENT:
                    Navigator.openEventInfo(this, nidLong);
                    return;
                case NoticeResp.TYPE_AUCTION:
                    Navigator.openAuctionDetail(this, nidLong);
                    break;
            }

        } else {

            // Without the notification flag, the scheme extras are read: "workdetailsbuy" and
            // "workdetailsqg" both open arts details, "pmdetails" opens an auction, and "recharge"
            // opens payment, or login when signed out; a missing or bad schemeId gives id 0.
            Intent source = intent != null ? intent : getIntent();
            String schemeName = source.getStringExtra("schemeName");
            String schemeId = source.getStringExtra("schemeId");
            long id = 0;
            if (StringUtils.isNotEmpty(schemeId)) {
                try {
                    id = Long.parseLong(schemeId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (StringUtils.isNotEmpty(schemeName)) {
                if (schemeName.equals("workdetailsbuy")) {
                    Navigator.openArtsDetail(this, id);
                    return;
                }
                if (schemeName.equals("pmdetails")) {
                    Navigator.openAuctionDetail(this, id);
                    return;
                }
                if (schemeName.equals("workdetailsqg")) {
                    Navigator.openArtsDetail(this, id);
                    return;
                }
                if (schemeName.equals("recharge")) {
                    if (UserStore.isLoggedIn(this)) {
                        Navigator.openPayMoney(this);
                    } else {
                        Navigator.openLogin(this);
                    }
                    return;
                }
            }
        }
    }

    public void all_specsSuccess(List<Space> data) {
    }

    private void setupHeader() {
        // The header is inflated and added only while no adapter is set, so it is created once and
        // is added before setAdapter.
        if (listView.getAdapter() == null) {
            View header = View.inflate(this, R.layout.apphome_head, null);

            header.findViewById(R.id.apphome_head_logo).setOnClickListener(
                    this);
            header.findViewById(R.id.apphome_head_search).setOnClickListener(
                    this);
            loginView = header.findViewById(R.id.apphome_head_login);

            userAvatar = (CircularImage) header
                    .findViewById(R.id.apphome_head_user);
            adsView = (AdsShowView) header.findViewById(R.id.apphome_head_ads);

            // The banner is full width and 0.563 of it high, e.g. 1080 px wide gives a height of
            // 608 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    contentWith, (int) (contentWith * 0.563));
            adsView.setLayoutParams(params);

            header.findViewById(R.id.main_head_aution).setOnClickListener(this);
            header.findViewById(R.id.main_head_cloud).setOnClickListener(this);
            header.findViewById(R.id.main_head_star).setOnClickListener(this);
            header.findViewById(R.id.main_head_arts).setOnClickListener(this);

            auctionTimeView = (TextView) header
                    .findViewById(R.id.apphome_head_auction_time);
            auctionNameView = (TextView) header
                    .findViewById(R.id.apphome_head_auction_name);

            auctionNameView.setOnClickListener(this);
            auctionTimeView.setOnClickListener(this);
            // The event, article and artist sections stay hidden until a page-1 response has data
            // for them.
            auctionNameView.setVisibility(View.GONE);
            auctionTimeView.setVisibility(View.GONE);

            articleButton = (Button) header
                    .findViewById(R.id.apphome_head_article);
            articleButton.setOnClickListener(this);
            articleButton.setVisibility(View.GONE);

            artistView = header.findViewById(R.id.apphome_head_artist);
            artistView.setOnClickListener(this);
            artistContainer = (LinearLayout) header
                    .findViewById(R.id.apphome_head_artist_show);
            artistView.setVisibility(View.GONE);

            header.findViewById(R.id.apphome_head_good_arts)
                    .setOnClickListener(this);

            listView.addHeaderView(header);

        }

        // Each call starts with an empty list and a new adapter, which drops any arts already
        // shown.
        items = new ArrayList<Arts>();
        adapter = new RefreshWaterfallAdapter(items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a sign-in or sign-out on another screen updates the header when
        // the user comes back.
        refreshLoginState();
    }

    private void refreshLoginState() {
        // Only the visible view gets a click listener: the avatar when signed in, the login entry
        // when not; the menu bar is then told to refresh as well.
        if (UserStore.isLoggedIn(this)) {
            loginView.setVisibility(View.GONE);
            userAvatar.setVisibility(View.VISIBLE);
            userAvatar.setOnClickListener(this);
            ListItemViews.loadAvatar(UserStore.getUser(this).avatar,
                    imageLoader, userAvatar);
        } else {
            userAvatar.setVisibility(View.GONE);
            loginView.setOnClickListener(this);
            loginView.setVisibility(View.VISIBLE);
        }
        mainMenuBar.refreshLogin();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apphome_head_search:
                Navigator.openSearch(this);
                break;
            case R.id.apphome_head_login:
                Navigator.openLogin(this);
                break;
            case R.id.apphome_head_user:
                Navigator.openUser(this);
                break;
            case R.id.main_head_aution:
                Navigator.openEvents(this);
                break;
            case R.id.main_head_cloud:
                Navigator.openDingZhiArts(this);
                break;
            case R.id.main_head_star:
                Navigator.openStar(this);
                break;
            case R.id.main_head_arts:
                Navigator.openArtsGroup(this);
                break;
            case R.id.apphome_head_auction_name:
            case R.id.apphome_head_auction_time:
                // The tag is the event id string set when page 1 loads; with no tag yet, a tap
                // does nothing, and an id that does not parse or is not above 0 opens the event
                // list.
                if (v.getTag() != null) {
                    long id = 0;
                    try {
                        id = Long.parseLong(v.getTag().toString());
                    } catch (Exception e) {
                    }
                    if (id > 0) {
                        Navigator.openEventInfo(this, id);
                    } else {
                        Navigator.openEvents(this);
                    }
                }
                break;
            case R.id.apphome_head_article:
                Navigator.openArticles(this);
                break;
            case R.id.apphome_head_artist:
                Navigator.openArtists(this);
                break;
            case R.id.apphome_head_good_arts:
                Navigator.openArtsGroup(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void requestData(boolean loadMore, boolean loadTip) {
        api = getApi().setCache(true);
        super.requestData(loadMore, loadTip);

        // The next page number comes from the count already loaded: 40 items with pageSize 20
        // gives 2 + 1 = 3; 45 items gives 2, plus 1 for the partial page, plus 1, which is 4.
        if (loadMore) {
            page = items.size() / pageSize;
            if (items.size() % pageSize != 0) {
                page += 1;
            }
            page += 1;
        } else {
            // A refresh always asks for page 1 and shows the progress indicator; only page-1
            // replies rebuild the header sections.
            page = 1;
            UiHelper.showProgress(this, true);
        }
        api.requestAppHome(page, pageSize, ratioPercent);
    }

    public void apphome_v2_1Success(JSONObject datas) {
        List<Arts> arts = new JSONArrayParser<Arts>().parse(
                datas.getJSONArray("arts"), Arts.class);
        onDataSuccess(arts);
        // page holds the number of the latest request, so only a first-page reply touches the
        // header.
        if (page == 1) {
            // All header sections share one try block, so a parse failure in one section, e.g.
            // ads, skips every section after it.
            try {
                List<Ads> ads = new JSONArrayParser<Ads>().parse(
                        datas.getJSONArray("ads"), Ads.class);
                adsView.setAds(ads, 0, adsClickListener);

                List<Event> event = new JSONArrayParser<Event>().parse(
                        datas.getJSONArray("event"), Event.class);
                if (event != null && event.size() > 0) {
                    // The id is stored as a string because onClick parses the tag back with
                    // Long.parseLong.
                    auctionTimeView.setTag(event.get(0).event_id + "");
                    auctionNameView.setTag(event.get(0).event_id + "");
                    auctionNameView.setText(event.get(0).event_name);
                    auctionTimeView
                            .setText(DateFormatter.getInstance().formatRange(
                                    event.get(0).start_time,
                                    event.get(0).end_time));
                    auctionNameView.setVisibility(View.VISIBLE);
                    auctionTimeView.setVisibility(View.VISIBLE);
                } else {
                    auctionNameView.setVisibility(View.GONE);
                    auctionTimeView.setVisibility(View.GONE);
                }

                List<Article> newArticles = new JSONArrayParser<Article>()
                        .parse(datas.getJSONArray("new_articles"),
                                Article.class);
                if (newArticles != null && newArticles.size() > 0) {
                    articleButton.setText(newArticles.get(0).title);
                    articleButton.setVisibility(View.VISIBLE);
                } else {
                    articleButton.setVisibility(View.GONE);
                }

                List<Artist> artistList = new JSONArrayParser<Artist>().parse(
                        datas.getJSONArray("artist"), Artist.class);
                if (artistList != null && artistList.size() > 0) {
                    // Existing artist views are removed first, so a refresh does not add the
                    // artists a second time.
                    artistContainer.removeAllViews();
                    for (Artist artist : artistList) {
                        artistContainer
                                .addView(ListItemViews.createArtistHomeItem(
                                        this, imageLoader, artist,
                                        artistClickListener));
                    }
                    artistView.setVisibility(View.VISIBLE);
                } else {
                    artistView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Field initializers run before onCreate, so these listeners exist by the time the header and
     * the rows use them.
     */
    private OnClickListener artistClickListener = new MainArtistClickListener(this);

    private OnClickListener itemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                // The tapped row's tag is expected to be an Arts; its id picks the detail page.
                Navigator.openArtsDetail(MainActivity.this, ((Arts) v.getTag()).getId());
            }
        }
    };

    private OnClickListener adsClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                Ads ads = (Ads) v.getTag();
                if (ads.url.startsWith("mobiartapp://")) {
                    Uri myUri = Uri.parse(ads.url);
                    String schemeName = myUri.getQueryParameter("schemeName");
                    String schemeId = myUri.getQueryParameter("schemeId");
                    long id = 0;
                    if (StringUtils.isNotEmpty(schemeId)) {
                        try {
                            id = Long.parseLong(schemeId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (StringUtils.isNotEmpty(schemeName)) {
                        if (schemeName.equals("workdetailsbuy")) {
                            Navigator.openArtsDetail(MainActivity.this, id);
                            return;
                        }
                        if (schemeName.equals("pmdetails")) {
                            Navigator.openAuctionDetail(MainActivity.this, id);
                            return;
                        }
                        if (schemeName.equals("workdetailsqg")) {
                            Navigator.openArtsDetail(MainActivity.this, id);
                            return;
                        }
                        if (schemeName.equals("recharge")) {
                            if (UserStore.isLoggedIn(MainActivity.this)) {
                                Navigator.openPayMoney(MainActivity.this);
                            } else {
                                Navigator.openLogin(MainActivity.this);
                            }
                            return;
                        }
                    }
                } else if (ads.url.startsWith("http://") || ads.url.startsWith("https://")) {
                    new AdClickListener(MainActivity.this).onClick(v);
                }
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row building is left to bindArtsItem, which gets convertView along with the Arts at this
        // position and the row click listener.
        return ListItemViews.bindArtsItem(this, convertView,
                items.get(position), imageLoader, itemClickListener, null,
                false);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly: OK runs ExitDialogListener, and the cancel button
        // has no listener, so it only closes the dialog.
        new Alert.Builder(this, R.drawable.alert_ch_icon_gantanhao)
                .setMessage("确定退出程序？")
                .setOkButton("确定", new ExitDialogListener(this))
                .setCloseButton("取消", null).createShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adsView is set only when setupHeader builds the header, hence the null check before the
        // banner's auto-scroll is stopped.
        if (adsView != null) {
            adsView.stopAutoScroll();
        }
    }
}
