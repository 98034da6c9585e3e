/*
 * Holds the summary of one auction lot: goods and category ids, image and size, starting price and
 * step, deposit, the latest bid with its bidder's name and avatar, and a finished flag. It can be
 * built empty, from JSON text or from a JSONObject, with filling left to the inherited logic.
 */
package mobi.torlevio.model;

import mobi.zenbeno.onecode.json.JSONException;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.json.JsonObjectModel;

/**
 * 竞拍简略信息
 */
public class Auction extends JsonObjectModel {
    public long goods_id;
    public long cat_id;
    public String goods_img;
    public long act_id;
    public int status;
    /**
     * price0 and price1 are ints here while bid_price is a double, so comparisons between them mix
     * the two types.
     */
    public int price1;
    public String brand_name;
    public long brand_id;
    public long user_id;
    public long bid_id;
    public String act_name;
    public String act_desc;
    public int watching;
    public double bid_price;
    public int a_order;
    public String brand_logo;
    public int deposit;
    public int imghei;
    public String avatar;
    public String user_name;
    public long bid_time;
    public int price0;
    public int step;
    public int imgwid;
    public int is_finished;

    @Override
    public String toString() {
        initJSONWithFields();
        return super.toString();
    }

    public Auction() {
    }

    public Auction(String text) throws JSONException {
        super(new JSONObject(text));
    }

    public Auction(JSONObject json) {
        super(json);
    }

    @Override
    protected void initFieldsWithJSON(JSONObject json) {
        super.initFieldsWithJSON(json);
    }
}
