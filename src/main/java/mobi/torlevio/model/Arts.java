/*
 * Holds one artwork entry whose values can arrive under differing keys, so each getter returns the
 * first alternative that is set. Name comes from name, art_name or goods_name; image from image or
 * goods_img; artist from artist or brand_name. Price and id fall back in the same way, and the
 * string getters return an empty string when no alternative is set.
 */
package mobi.torlevio.model;

import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.json.JSONException;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.json.JsonObjectModel;

public class Arts extends JsonObjectModel {
    public long id;
    public String name;
    public String art_name;
    public String goods_name;
    public double price;
    public double shop_price;
    public long goods_id;
    public long col_id;
    public String image;
    public String goods_img;
    public String artist;
    public String brand_name;

    public int imgwid;
    public int imghei;
    public int liked;
    public String artist_image;

    @Override
    public String toString() {
        initJSONWithFields();
        return super.toString();
    }

    public Arts() {
    }

    public Arts(String text) throws JSONException {
        super(new JSONObject(text));
    }

    public Arts(JSONObject json) {
        super(json);
    }

    @Override
    protected void initFieldsWithJSON(JSONObject json) {
        super.initFieldsWithJSON(json);
    }

    public String getName() {
        return StringUtils.isNotEmpty(name) ? name : (StringUtils.isNotEmpty(art_name) ? art_name : (StringUtils.isNotEmpty(goods_name) ? goods_name : ""));
    }

    public String getImage() {
        return StringUtils.isNotEmpty(image) ? image : (StringUtils.isNotEmpty(goods_img) ? goods_img : "");
    }

    public String getArtistName() {
        return StringUtils.isNotEmpty(artist) ? artist : (StringUtils.isNotEmpty(brand_name) ? brand_name : "");

    }

    public String getAvatarImage() {
        return StringUtils.isNotEmpty(artist_image) ? artist_image : "";
    }

    public double getPrice() {
        // Only exactly 0 counts as unset: price 0 with shop_price 120.5 gives 120.5, while a
        // negative price is returned unchanged.
        return price != 0 ? price : shop_price;
    }

    public long getId() {
        // Values of zero or below count as unset: id 0 with goods_id 42 gives 42, and if neither
        // is positive the result is 0.
        return id > 0 ? id : (goods_id > 0 ? goods_id : 0);
    }
}
