/*
 * Holds one address record as public fields: numeric ids and names for country, province, city and
 * district, plus contact fields such as consignee, email, mobile, tel and zipcode. It can be built
 * empty, from JSON text or from a parsed JSONObject, and the override here adds nothing to the
 * inherited field filling.
 */
package mobi.torlevio.model;

import mobi.zenbeno.onecode.json.JSONException;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.json.JsonObjectModel;

public class Address extends JsonObjectModel {
    public long address_id;
    public long user_id;
    public String address_name;
    public String sign_building;
    public String best_time;
    public String consignee;
    public String country_name;
    public String province_name;
    public String city_name;
    public String district_name;
    public long country;
    public long province;
    public long city;
    public long district;
    public String email;
    public String mobile;
    public String address;
    public String tel;
    public String zipcode;

    @Override
    public String toString() {
        initJSONWithFields();
        return super.toString();
    }

    public Address() {
    }

    /**
     * Throws JSONException when the text does not parse as a JSON object, so no instance is
     * created for malformed input.
     */
    public Address(String text) throws JSONException {
        super(new JSONObject(text));
    }

    public Address(JSONObject json) {
        super(json);
    }

    @Override
    protected void initFieldsWithJSON(JSONObject json) {
        super.initFieldsWithJSON(json);
    }
}
