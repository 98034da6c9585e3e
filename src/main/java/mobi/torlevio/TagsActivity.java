/*
 * Shows one tag's name and description as a header above a paged waterfall list of art items.
 * requestData asks for a page of the tag's items by tag id, page number and a page size of 10.
 * tagsSuccess fills the header on page one and passes each page's items to the base class. The
 * like callbacks then update the liked flag of the item matching targetId and refresh the list.
 */
package mobi.torlevio;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.base.RefreshWaterfallActivity;
import mobi.torlevio.model.Arts;
import mobi.torlevio.model.Tag;
import mobi.torlevio.util.ListItemViews;
import mobi.torlevio.util.UiHelper;
import mobi.zenbeno.onecode.json.JSONArrayParser;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;

public class TagsActivity extends RefreshWaterfallActivity<Arts> implements View.OnClickListener{
    
    private TextView nameText;
    private TextView descText;
    private boolean descExpanded;
    /**
     * Read from the "tag_id" extra; it is null if the extra is absent.
     */
    private String tagId;
    private ImageLoaderUtils imageLoader;
    
    private View.OnClickListener itemClickListener = new ArtsItemClickListener(this);
    long targetId;
    public View.OnClickListener likeClickListener = new TagLikeClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutAndPageSize(R.layout.activity_waterfall, 10);
        super.onCreate(savedInstanceState);
        
        tagId = getIntent().getStringExtra("tag_id");
        imageLoader = new ImageLoaderUtils(this);
        descExpanded = false;

        setupHeader();
        requestData(false, true);
    }
    
    private void setupHeader(){
        // The header is added only while the list has no adapter, so it is not added twice; the
        // items list and adapter are always replaced.
        if(listView.getAdapter() == null){
            View view = View.inflate(this, R.layout.item_tags_head, null);
            nameText = (TextView)view.findViewById(R.id.item_tags_name);
            descText = (TextView)view.findViewById(R.id.item_tags_desc);
            listView.addHeaderView(view);
        }
        items = new ArrayList<Arts>();
        adapter = new RefreshWaterfallAdapter(items);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.item_tags_desc:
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

    @Override
    public void requestData(boolean nextPage, boolean processData) {
        request = getApi().setCache(true);
        super.requestData(nextPage, processData);
        if(nextPage){
            // Uses the same rounding as the detail screen. With pageSize 10 and 25 items, 25/10 is
            // 2, the remainder makes 3, and page 4 is requested.
            page = items.size()/pageSize;
            if(items.size()%pageSize != 0){
                page++;
            }
            page++;
        }else{
            page = 1;
            UiHelper.showProgress(this, true);
        }
        request.requestTags(tagId, page, pageSize);
    }

    public void tagsSuccess(JSONObject obj){
        // The header is filled only on the first page, so loading more pages leaves it unchanged.
        if (page == 1) {
            try {
                Tag tag = new Tag(obj.getJSONObject("tag"));

                if(tag != null){
                    nameText.setText(tag.name);
                    descExpanded = false;
                    descText.setMaxLines(1);
                    descText.setText(tag.description);
                    // The description becomes tappable only after a tag has loaded, so the toggle
                    // cannot run before there is text.
                    descText.setOnClickListener(this);
                    descText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.down_icon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This parse is outside the try above, so a missing "arts" array propagates instead of
        // being logged.
        JSONArrayParser<Arts> parser = new JSONArrayParser<Arts>();
        List<Arts> data = parser.parse(obj.getJSONArray("arts"), Arts.class);
        onDataSuccess(data);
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
            // Only the first item whose goods_id or id equals targetId is changed.
            if(art.goods_id == targetId || art.id == targetId){
                findIndex = i;
                art.liked = liked ? 0 : 1;
                break;
            }
        }
        if(findIndex >= 0){
            if(adapter == null){
                adapter = new RefreshWaterfallAdapter(items);
                listView.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
        }
    }
}
