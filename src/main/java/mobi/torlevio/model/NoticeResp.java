/*
 * Holds a notice with a message, a title, a type and an id. getActionData returns the id as the
 * payload for handling the notice.
 */
package mobi.torlevio.model;

import mobi.zenbeno.onecode.json.JSONException;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.json.JsonObjectModel;

public class NoticeResp extends JsonObjectModel {
    /**
     * These are the candidate values for type, and nothing in this class checks that type holds
     * one of them.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_EVENT = 1;
    public static final int TYPE_AUCTION = 2;
    public String msg;
    public int type;
    public String id;
    public String title;


    @Override
    public String toString() {
        initJSONWithFields();
        return super.toString();
    }

    public NoticeResp() {
    }

    public NoticeResp(String text) throws JSONException {
        super(new JSONObject(text));
    }

    public NoticeResp(JSONObject json) {
        super(json);
    }

    @Override
    protected void initFieldsWithJSON(JSONObject json) {
        super.initFieldsWithJSON(json);
    }

    /**
     * Returns id unchanged, with no check on type.
     */
    public String getActionData() {
        return id;
    }
}
