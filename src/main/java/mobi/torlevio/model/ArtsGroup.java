/*
 * Holds a named group of artworks with an id, counts and a list of Arts entries. After the
 * inherited field filling, initFieldsWithJSON parses the arts array into Arts objects. The model's
 * own json field is tried first, and the argument is used only when that lookup does not succeed.
 */
package mobi.torlevio.model;

import java.util.List;

import mobi.zenbeno.onecode.json.JSONArrayParser;
import mobi.zenbeno.onecode.json.JSONException;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.json.JsonObjectModel;

public class ArtsGroup extends JsonObjectModel {
    public long id;
    public String name;
    public int count;
    public int narts;
    public List<Arts> arts;

    @Override
    public String toString() {
        initJSONWithFields();
        return super.toString();
    }

    public ArtsGroup() {
    }

    public ArtsGroup(String text) throws JSONException {
        super(new JSONObject(text));
    }

    public ArtsGroup(JSONObject json) {
        super(json);
    }

    @Override
    protected void initFieldsWithJSON(JSONObject json) {
        super.initFieldsWithJSON(json);
        try {
            // The model's own json is checked before the argument. When neither holds an arts
            // array, arts keeps its earlier value. Any exception in this block is swallowed
            // without logging, so a bad array also leaves arts unchanged.
            if (this.json != null && this.json.getJSONArray("arts") != null) {
                JSONArrayParser<Arts> parser = new JSONArrayParser<>();
                arts = parser.parse(this.json.getJSONArray("arts"), Arts.class);
            } else if (json != null && json.getJSONArray("arts") != null) {
                JSONArrayParser<Arts> parser = new JSONArrayParser<>();
                arts = parser.parse(json.getJSONArray("arts"), Arts.class);
            }
        } catch (Exception e) {
        }
    }
}
