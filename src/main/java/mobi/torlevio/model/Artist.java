/*
 * Holds an artist profile with birth and living location, dates, counts, an image and a
 * description. It is built empty, from JSON text or from a JSONObject, and initFieldsWithJSON only
 * delegates to the base class.
 */
package mobi.torlevio.model;

import mobi.zenbeno.onecode.json.JSONException;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.json.JsonObjectModel;

/**
 * 艺术家
 */
public class Artist extends JsonObjectModel {
    /**
     * Birth and living city, country and province are ints, while the matching region fields are
     * strings, so the two kinds need different handling when shown.
     */
    public int birth_city;
    public int birth_country;
    public String birth_region;
    public int year;
    public String birthday;
    public int count;
    public String image;
    public String description;
    public long id;
    public int is_death;
    public int live_city;
    public int click;
    public String name;
    public int live_country;
    public String live_region;
    public int live_province;
    public String url;
    public int dead;
    public int birth_province;
    public String death;

    @Override
    public String toString() {
        initJSONWithFields();
        return super.toString();
    }

    public Artist() {
    }

    public Artist(String text) throws JSONException {
        super(new JSONObject(text));
    }

    public Artist(JSONObject json) {
        super(json);
    }

    @Override
    protected void initFieldsWithJSON(JSONObject json) {
        super.initFieldsWithJSON(json);
    }
}
