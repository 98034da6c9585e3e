/*
 * Shipping method record with identifying text and the integer support_cod, insure, free and price
 * values. Text input is parsed into a JSONObject before the superclass sees it, and toString runs
 * initJSONWithFields before delegating.
 */
package mobi.torlevio.model;

public class Shipping extends mobi.zenbeno.onecode.json.JsonObjectModel{
	public long shipping_id ;
	public String shipping_name;
	public String shipping_code;
	public String shipping_desc;
	public int support_cod;
	public int insure   ;
	public int free;
	public int price;

	public Shipping(){
	}
	public Shipping(String json) throws mobi.zenbeno.onecode.json.JSONException{
		super(new mobi.zenbeno.onecode.json.JSONObject(json));
	}
	public Shipping(mobi.zenbeno.onecode.json.JSONObject json){	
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
