/*
 * Holds one bank account entry for a user: bank name, card number, opening bank, account name,
 * region ids, a visibility flag and a note. It can be built empty, from JSON text or from a
 * JSONObject, and the override only delegates to the base class.
 */
package mobi.torlevio.model;

import mobi.zenbeno.onecode.json.JSONException;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.json.JsonObjectModel;

public class Bank extends JsonObjectModel {
    public long bank_id;
    public long user_id;
    public String bank_name;
    public String card_no;
    public String opening_bank;
    public int is_show;
    public long country;
    public long province;
    public long city;
    public String note;
    public String account_name;

    @Override
    public String toString() {
        initJSONWithFields();
        return super.toString();
    }

    public Bank() {
    }

    public Bank(String text) throws JSONException {
        super(new JSONObject(text));
    }

    public Bank(JSONObject json) {
        super(json);
    }

    @Override
    protected void initFieldsWithJSON(JSONObject json) {
        super.initFieldsWithJSON(json);
    }
}
