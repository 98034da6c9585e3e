/*
 * Holds one event with start and end times, finished and in-progress flags, and an image and
 * description. It can be built empty, from JSON text or from a JSONObject.
 */
package mobi.torlevio.model;

import mobi.zenbeno.onecode.json.JSONException;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.json.JsonObjectModel;

public class Event extends JsonObjectModel {
    /**
     * Both event_id and id are kept, as are title, name and event_name, and no getter chooses
     * between them.
     */
    public long event_id;
    public String image;
    public long end_time;
    public String title;
    public long id;
    public long start_time;
    public String description;
    public int finished;
    public String name;
    public int is_going;
    public String user_rank;
    public String event_name;

    @Override
    public String toString() {
        initJSONWithFields();
        return super.toString();
    }

    public Event() {
    }

    public Event(String text) throws JSONException {
        super(new JSONObject(text));
    }

    public Event(JSONObject json) {
        super(json);
    }

    @Override
    protected void initFieldsWithJSON(JSONObject json) {
        super.initFieldsWithJSON(json);
    }
}
