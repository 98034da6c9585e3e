/*
 * Holds one auction from the user's own list: the lot and event ids and names, start and end
 * times, finished and valid flags, and the latest bid with that bidder's id, name, avatar, price
 * and time. It can be built empty, from JSON text or from a JSONObject.
 */
package mobi.torlevio.model;

import mobi.zenbeno.onecode.json.JSONException;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.json.JsonObjectModel;

public class MyAuction extends JsonObjectModel {
    public int is_finished;
    public int order_count;
    public long bid_time;
    /**
     * The last_ fields describe the most recent bid, which is separate from bid_time above.
     */
    public long last_user_id;
    public int status_no;
    public long goods_id;
    public long act_id;
    public long brand_id;
    public double last_bid_price;
    public int watching;
    public int is_show;
    public String goods_img;
    public String last_user_name;
    public long end_time;
    public long last_log_id;
    public long last_bid_time;
    public String brand_logo;
    public long notification_id;
    public String last_user_avatar;
    public long event_id;
    public long disable_overtime;
    public int step;
    public String event_name;
    public String brand_name;
    public String act_name;
    public long start_time;
    public int valid;

    @Override
    public String toString() {
        initJSONWithFields();
        return super.toString();
    }

    public MyAuction() {
    }

    public MyAuction(String text) throws JSONException {
        super(new JSONObject(text));
    }

    public MyAuction(JSONObject json) {
        super(json);
    }

    @Override
    protected void initFieldsWithJSON(JSONObject json) {
        super.initFieldsWithJSON(json);
    }
}
