/*
 * Holds one balance change entry for a user: the change time, type and description, and the money
 * and points values after the change. It can be built empty, from JSON text or from a JSONObject.
 */
package mobi.torlevio.model;

import mobi.zenbeno.onecode.json.JSONException;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.json.JsonObjectModel;

public class MoneyHistory extends JsonObjectModel {
    public long log_id;
    public long user_id;
    /**
     * The money and points values are strings, so they need parsing before any arithmetic.
     */
    public String user_money;
    public String frozen_money;
    public String rank_points;
    public String pay_points;
    public long change_time;
    public String change_desc;
    public int change_type;

    @Override
    public String toString() {
        initJSONWithFields();
        return super.toString();
    }

    public MoneyHistory() {
    }

    public MoneyHistory(String text) throws JSONException {
        super(new JSONObject(text));
    }

    public MoneyHistory(JSONObject json) {
        super(json);
    }

    @Override
    protected void initFieldsWithJSON(JSONObject json) {
        super.initFieldsWithJSON(json);
    }
}
