/*
 * Holds the full detail of one auction lot, including timing, prices, the latest bid, the owner's
 * data and a tag list. After the inherited filling, initFieldsWithJSON parses the tags array into
 * Tag objects. getRank turns the user_rank text into a display label.
 */
package mobi.torlevio.model;

import java.util.List;

import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.json.JSONArrayParser;
import mobi.zenbeno.onecode.json.JSONException;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.json.JsonObjectModel;

/**
 * 竞拍详情
 */
public class AuctionDetail extends JsonObjectModel {
    public long user_id;
    public String thumb2;
    public long goods_id;
    public long a_id;
    public long start_time;
    public int click_count;
    public List<Tag> tags;
    public int imgwid;
    public double comm;
    public int watching;
    public String user_name;
    public String version;
    public int imghei;
    public String goods_img;
    public String year;
    public String goods_name;
    public String original_img;
    public String avatar;
    public int like_count;

    public int liked;
    public String condition;
    public String act_name;
    public int is_dingzhi;
    public String brand_logo;
    public String marking;
    public long bid_id;
    public double bid_price;
    /**
     * price0 and price1 are strings here, unlike the int fields of the same names in Auction.
     */
    public String price1;
    public int step;
    public String act_desc;
    public int a_order;
    public int a_status;
    public String price0;
    public int is_finished;
    public long act_id;
    public long brand_id;
    public long event_id;
    public String material;
    public long cat_id;
    public int deposit;
    public int auc_state;
    public String brand_name;
    public long bid_time;
    public String goods_desc;
    public long yanshi;
    public String size;
    public long end_time;
    public String user_rank;
    public String url;

    @Override
    public String toString() {
        initJSONWithFields();
        return super.toString();
    }

    public AuctionDetail() {
    }

    public AuctionDetail(String text) throws JSONException {
        super(new JSONObject(text));
    }

    public AuctionDetail(JSONObject json) {
        super(json);
    }

    @Override
    protected void initFieldsWithJSON(JSONObject json) {
        super.initFieldsWithJSON(json);

        // Any exception from the lookup or the parse is caught and its stack trace is printed, so
        // construction does not fail here and tags keeps its earlier value.
        try {
            if (json != null && json.get("tags") != null) {
                JSONArrayParser<Tag> parser = new JSONArrayParser<>();
                tags = parser.parse(json.getJSONArray("tags"), Tag.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the label from substring checks on user_rank, so one value can produce several parts.
     * For example, "2,4" gives the VIP part followed by SVIP, "1" gives only the ordinary-user
     * part, and "3" gives an empty string. Digits match anywhere in the text, so "12" passes both
     * of the first two checks.
     */
    public String getRank() {
        String rank = "";
        if (StringUtils.isNotEmpty(user_rank)
                && (user_rank.contains("0") || user_rank.contains("1"))) {
            rank += "普通用户  ";
        }

        if (StringUtils.isNotEmpty(user_rank)
                && (user_rank.contains("2"))) {
            rank += "VIP  ";
        }

        if (StringUtils.isNotEmpty(user_rank) && user_rank.contains("4")) {
            rank += "SVIP";
        }

        return rank;
    }
}
