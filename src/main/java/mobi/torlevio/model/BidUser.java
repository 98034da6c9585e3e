/*
 * Holds one bid entry with its log and user ids, the bidder's name and avatar, the bid time and a
 * show_data flag. It can be built empty, from JSON text or from a JSONObject.
 */
package mobi.torlevio.model;

import mobi.zenbeno.onecode.json.JSONException;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.json.JsonObjectModel;

/**
 * 出价详情
 */
public class BidUser extends JsonObjectModel {
    public long log_id;
    public long user_id;
    public String user_name;
    /**
     * The bid price is kept as a string here, so it must be parsed before it is compared with
     * numeric prices.
     */
    public String bid_price;
    public long bid_time;
    public int show_data;
    public String avatar;

    @Override
    public String toString() {
        initJSONWithFields();
        return super.toString();
    }

    public BidUser() {
    }

    public BidUser(String text) throws JSONException {
        super(new JSONObject(text));
    }

    public BidUser(JSONObject json) {
        super(json);
    }

    @Override
    protected void initFieldsWithJSON(JSONObject json) {
        super.initFieldsWithJSON(json);
    }
}
