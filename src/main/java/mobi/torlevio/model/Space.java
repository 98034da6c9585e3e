/*
 * Spec record that can carry its own list of option values as nested Space objects, plus
 * getIntValue for reading value_values as a number.
 */
package mobi.torlevio.model;

import java.util.List;

public class Space extends mobi.zenbeno.onecode.json.JsonObjectModel{
	public String spec_id;
	public String spec_name;
	public String spec_type;
	public int spec_value_id;
	public String value_name;
	public String value_values;
	public double value_price;
	public String sort_order;
	public String spec_unit;
	public List<Space> specvalues;

	public Space(){
	}
	public Space(String json) throws mobi.zenbeno.onecode.json.JSONException{
		super(new mobi.zenbeno.onecode.json.JSONObject(json));
	}
	public Space(mobi.zenbeno.onecode.json.JSONObject json){	
		super(json);
	}
	public String toString(){
		this.initJSONWithFields();
		return super.toString();
	}
	/**
	 * Fills specvalues by parsing the "specvalues" array into Space objects with JSONArrayParser.
	 * Any exception in that step leaves specvalues null.
	 */
	protected void initFieldsWithJSON(mobi.zenbeno.onecode.json.JSONObject json) {	
		super.initFieldsWithJSON(json);
		try{
			if(json.get("specvalues")!=null)specvalues=new mobi.zenbeno.onecode.json.JSONArrayParser<Space>().parse( this.json.getJSONArray("specvalues"), Space.class);
		}catch(Exception e){}
	}
	/**
	 * Returns value_values as an int, or 0 when it is null or not a whole number: "12" gives 12,
	 * while "1.5" gives 0.
	 */
	public int getIntValue(){
		int c=0;
		try{
			c=Integer.parseInt(this.value_values);
		}catch(Exception e){}
		return c;
	}
}
