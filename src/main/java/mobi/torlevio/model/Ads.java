/*
 * Holds an ad entry with an id, an image and a url; it can be built empty, from JSON text or from
 * a JSONObject, and field filling is left to the inherited logic.
 */
package mobi.torlevio.model;

import mobi.zenbeno.onecode.json.JSONException;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.json.JsonObjectModel;

public class Ads extends JsonObjectModel {
    public long id;
    public String image;
    public String url;

    @Override
    public String toString() {
        initJSONWithFields();
        return super.toString();
    }

    public Ads() {
    }

    public Ads(String text) throws JSONException {
        super(new JSONObject(text));
    }

    public Ads(JSONObject json) {
        super(json);
    }

    @Override
    protected void initFieldsWithJSON(JSONObject json) {
        super.initFieldsWithJSON(json);
    }

}
