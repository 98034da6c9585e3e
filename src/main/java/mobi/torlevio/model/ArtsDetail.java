/*
 * Holds the full detail of one artwork: identifiers, images, pricing and promotion fields, sale
 * and order flags, and a list of tags. Scalar fields are left to the inherited filling, and
 * initFieldsWithJSON then parses the tags array into Tag objects. It can be built empty, from JSON
 * text or from a parsed JSONObject.
 */
package mobi.torlevio.model;

import java.util.List;

import mobi.zenbeno.onecode.json.JSONArrayParser;
import mobi.zenbeno.onecode.json.JSONException;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.json.JsonObjectModel;

/**
 * 作品详情
 */
public class ArtsDetail extends JsonObjectModel {
    public long act_id;
    public String a_size;
    public long goods_id;
    public String goods_thumb;
    public long sell_id;
    public String a_material;
    /**
     * Assigned in initFieldsWithJSON, where each element of the tags array is parsed as a Tag.
     */
    public List<Tag> tags;
    public String a_award;
    public int liked;
    public String a_source;
    public long suppliers_id;
    public int commission;
    public String a_present;
    public long last_update;
    public long cat_id;
    public int is_dingzhi;
    public String a_version;
    public String goods_sn;
    public String goods_name;
    public String a_good;
    public String keywords;
    public String goods_brief;
    public String a_show;
    public long add_time;
    public String goods_desc;
    public int is_promote;
    public long promote_start_date;
    public String passed_desc;
    public int is_shipping;
    public String g_thumb2;
    public String goods_img;
    public int is_disputed;
    public int passed_type;
    public String a_weight;
    public String url;
    public int goods_number;
    public String a_publish;
    public String brand_logo;

    public int imgwid;
    public int imghei;
    public String market_price;
    public long promote_end_date;
    public int is_real;
    public int click_count;
    /**
     * Only shop_price is numeric; market_price and promote_price are strings, so they must be
     * parsed before any arithmetic.
     */
    public double shop_price;
    public String g_thumb1;
    public String a_year;
    public String extension_code;
    public String original_img;
    public String brand_name;
    public long brand_id;
    public String a_sign;
    public String promote_price;
    public String g_img;

    public int act_is_finished;
    public int act_is_show;
    public long exp_time;
    public int goods_type;
    public int integral;
    public int is_alone_sale;
    public int is_best;
    public int is_delete;
    public int is_hot;
    public int is_new;
    public int is_on_sale;
    public int is_qiagou;
    public int is_resales;
    public int like_count;
    public int medium;
    public long order_order_id;
    public int order_order_sn;
    public int order_order_status;
    public int order_pay_is_paid;
    public long order_pay_log_id;
    public int order_pay_status;
    public int style;
    public int subject;
    public long user_id;
    public int warehouse_id;
    public int warehouse_status;
    public int year;

    @Override
    public String toString() {
        initJSONWithFields();
        return super.toString();
    }

    public ArtsDetail() {
    }

    public ArtsDetail(String text) throws JSONException {
        super(new JSONObject(text));
    }

    public ArtsDetail(JSONObject json) {
        super(json);
    }

    @Override
    protected void initFieldsWithJSON(JSONObject json) {
        // The base step runs first and tags is assigned after it, so the parsed list replaces
        // anything the base step may have set for that field.
        super.initFieldsWithJSON(json);

        // Any exception from the lookup or the parse is caught and only its stack trace is
        // printed. Construction therefore does not fail here, and tags keeps whatever value it had
        // before.
        try {
            if (json != null && json.get("tags") != null) {
                JSONArrayParser<Tag> parser = new JSONArrayParser<>();
                tags = parser.parse(json.getJSONArray("tags"), Tag.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
