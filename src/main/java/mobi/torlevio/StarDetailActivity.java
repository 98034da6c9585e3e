/*
 * Shows one user's profile as a header above a waterfall list of art items. onCreate builds the
 * header once and sends a single detail request by user id. darendetailSuccess then fills the
 * header, the follower strip and the list from that one response. The follow button, the like
 * callbacks and the description toggle afterwards edit shared fields (followed, fansCount,
 * targetId, items) and refresh the views in place.
 */
package mobi.torlevio;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.base.RefreshWaterfallActivity;
import mobi.torlevio.model.Arts;
import mobi.torlevio.model.Star;
import mobi.torlevio.util.ListItemViews;
import mobi.torlevio.util.ShareHelper;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.view.StarShowView;
import mobi.zenbeno.onecode.json.JSONArrayParser;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;
import mobi.zenbeno.onecode.view.CircularImage;

public class StarDetailActivity extends RefreshWaterfallActivity<Arts> implements View.OnClickListener{
	
	private View shareView;
	private TextView lookCountText;
	private TextView likeCountText;
	private CircularImage avatarView;
	private StarShowView starShowView;
	private TextView nameText;
	private TextView descText;
	private TextView infoText;
	private ImageButton likeButton;
	private long userId;
    private int fansCount;
	private boolean descExpanded;
	private boolean followed;
	private ImageLoaderUtils imageLoader;
	private View.OnClickListener itemClickListener = new ArtsItemClickListener(this);
    public View.OnClickListener likeClickListener = new StarLikeClickListener(this);
    /**
     * Matched against each item's goods_id and id in updateLikeState; zero or below means there is
     * no target, and the update is skipped.
     */
    long targetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayoutAndPageSize(R.layout.activity_waterfall, 100);
		super.onCreate(savedInstanceState);
		// A missing "uid" extra yields 0.
		userId = getIntent().getLongExtra("uid", 0);
		imageLoader = new ImageLoaderUtils(this);
		descExpanded = false;
		
        setupHeader();
        requestData(false, true);
	}
	
	private void setupHeader(){
	    // The header is inflated and added only while the list has no adapter, so calling this
	    // again does not stack a second header. The items list and adapter below are replaced on
	    // every call.
	    if(listView.getAdapter() == null){
	        View view = View.inflate(this, R.layout.item_star_detail_head, null);
	        shareView = view.findViewById(R.id.item_star_detail_share);
	        shareView.setOnClickListener(this);
	        // Stays hidden until the first detail response has filled the share content.
	        shareView.setVisibility(View.GONE);
	        lookCountText = (TextView)view.findViewById(R.id.item_star_detail_look_count);
	        likeCountText= (TextView)view.findViewById(R.id.item_star_detail_like_count);
	        avatarView = (CircularImage)view.findViewById(R.id.item_star_detail_image);
	        starShowView = (StarShowView)view.findViewById(R.id.star_detail_show);
	        nameText = (TextView)view.findViewById(R.id.item_star_detail_name);
	        descText = (TextView)view.findViewById(R.id.item_star_detail_desc);
	        likeButton = (ImageButton)view.findViewById(R.id.item_star_detail_like);
	        infoText = (TextView)view.findViewById(R.id.item_star_detail_info);
	        likeButton.setOnClickListener(this);
			descText.setOnClickListener(this);
			descText.setVisibility(View.VISIBLE);
	        listView.addHeaderView(view);
	    }
		items = new ArrayList<Arts>();
        adapter = new RefreshWaterfallAdapter(items);
        listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_star_detail_like:
			UiHelper.showProgress(this, true);
			request = getApi().setCache(true);
			// Sends "remove" when already followed and "add" otherwise; the followed flag itself
			// flips only in followSuccess.
			request.requestFollow(userId, followed?"remove":"add");
			break;
		case R.id.item_star_detail_share:
			ShareHelper.showShareMenu(this, listView);
			break;
		case R.id.item_star_detail_desc:
			// Toggles between one line with a down arrow and up to 1000 lines with an up arrow.
			if (descExpanded) {
				descExpanded = false;
				descText.setMaxLines(1);
				descText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.down_icon);
			}else {
				descExpanded = true;
				descText.setMaxLines(1000);
				descText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.up_icon);
			}
			break;
		default:
			break;
		}
	}
	
    public void followSuccess(Boolean success){
        UiHelper.dismissProgress();
        // Flips the local follow state and moves the count by one. For example, 10 fans while not
        // followed becomes followed with 11.
        followed = !followed;
        fansCount = followed?fansCount+1:fansCount-1;
        likeCountText.setText(ListItemViews.formatCount(fansCount));
        likeButton.setImageResource(followed?R.drawable.item_star_detail_like_p:R.drawable.item_star_detail_like_d);
    }
    
    @Override
    public void requestData(boolean nextPage, boolean processData) {
        request = getApi().setCache(true);
        super.requestData(nextPage, processData);
        // The next page number is the count of pages already held, rounded up, plus one. With
        // pageSize 100 and 250 items, 250/100 is 2, the remainder of 50 makes it 3, and the next
        // page is 4.
        if(nextPage){
            page = items.size()/pageSize;
            if(items.size()%pageSize != 0){
                page++;
            }
            page++;
        }else{
            page = 1;
            UiHelper.showProgress(this, true);
        }
        // Only the user id is sent with this request.
        request.requestDarenDetail(userId);
    }
    
    public void darendetailSuccess(JSONObject obj){
    	// Header parsing sits in its own try block, so a malformed "daren" object does not stop
    	// the follower strip or the art list below from loading.
    	try {
			Star star = new Star(obj.getJSONObject("daren"));
			if (star != null) {
				ListItemViews.loadAvatar(star.avatar, imageLoader, avatarView);
				nameText.setText(star.name);
				infoText.setText(star.identity);
                descExpanded = false;
                // A non-zero value means the current user already follows. The stored fansCount is
                // the base that followSuccess adjusts.
                followed = star.followed != 0;
                fansCount = star.fans_count;
                descText.setMaxLines(1);
                descText.setText(Html.fromHtml(star.description));
                likeCountText.setText(ListItemViews.formatCount(fansCount));
				lookCountText.setText(ListItemViews.formatCount(star.click_count));
				descText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.down_icon);
				likeButton.setImageResource(followed?R.drawable.item_star_detail_like_p:R.drawable.item_star_detail_like_d);
                ShareHelper.setContent(null, "我发现一位艺术达人 "+star.name+" (GALLERY.EXAMPLE)" + star.url, star.url, ListItemViews.toAbsoluteUrl(star.avatar));
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
    	// Errors in the follower list are also caught separately. The "follow_art" parse after it
    	// is outside any try, so its failure propagates.
    	try {
    		JSONArrayParser<Star> parser = new JSONArrayParser<Star>();
    		List<Star> fans = parser.parse(obj.getJSONArray("follow_user"), Star.class);
    		starShowView.setStars(fans);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	reloading = true;
    	JSONArrayParser<Arts> parser = new JSONArrayParser<Arts>();
    	List<Arts> data = parser.parse(obj.getJSONArray("follow_art"), Arts.class);
        onDataSuccess(data);
        
        // The share entry becomes visible only here, after ShareHelper.setContent above has run.
        if(shareView != null){
            if(shareView.getVisibility() == View.GONE){
                shareView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	Arts item = items.get(position);
        return ListItemViews.bindArtsItem(this, convertView, item, imageLoader, itemClickListener, likeClickListener, false);
    }

    public void likeSuccess(Boolean result){
        // Passes false, so the matching item's liked becomes 1. unlikeSuccess passes true and sets
        // it to 0.
        updateLikeState(false);
    }
    
    public void unlikeSuccess(Boolean result){
        updateLikeState(true);
    }
    
    private void updateLikeState(boolean liked){
        UiHelper.dismissProgress();
        // Returns early when no target is set or the list is empty; progress is dismissed either
        // way.
        if(targetId <= 0 || items == null || items.size() <= 0){
            return ;
        }
        
        int findIndex = -1;
        for(int i = 0; i < items.size(); i++){
            Arts art = items.get(i);
            // Stops at the first item whose goods_id or id equals targetId, so at most one item
            // changes.
            if(art.goods_id == targetId || art.id == targetId){
                findIndex = i;
                art.liked = liked ? 0 : 1;
                break; 
            }
        }
        if(findIndex >= 0){
            // Creates and attaches an adapter if none exists; otherwise asks the existing one to
            // redraw.
            if(adapter == null){
                adapter = new RefreshWaterfallAdapter(items);
                listView.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
        }
    }

}
