/*
 * Payment method record with an id, display text, a pay_code, an integer fee and an is_cod value.
 * Construction passes the JSON to the superclass, and toString runs initJSONWithFields before
 * delegating.
 */
package mobi.torlevio.model;

public class Payment extends mobi.zenbeno.onecode.json.JsonObjectModel{
	public long pay_id;
	public String pay_name;
	public String pay_desc;
	public String pay_code;
	public int pay_fee;
	public int is_cod;

	public Payment(){
	}
	public Payment(String json) throws mobi.zenbeno.onecode.json.JSONException{
		super(new mobi.zenbeno.onecode.json.JSONObject(json));
	}
	public Payment(mobi.zenbeno.onecode.json.JSONObject json){	
		super(json);
	}		
	public String toString(){
		this.initJSONWithFields();
		return super.toString();
	}
	protected void initFieldsWithJSON(mobi.zenbeno.onecode.json.JSONObject json) {	
		super.initFieldsWithJSON(json);
	}
}
