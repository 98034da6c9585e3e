/*
 * Category record with an id, a name, a sort_order and integer show_in_nav and is_show values.
 * Construction defers to the superclass, and toString runs initJSONWithFields before delegating.
 */
package mobi.torlevio.model;

public class StarType extends mobi.zenbeno.onecode.json.JsonObjectModel{
	public int cat_id;
	public String cat_name;
	public int sort_order;
	public int show_in_nav;
	public int is_show;

	public StarType(){
	}
	public StarType(String json) throws mobi.zenbeno.onecode.json.JSONException{
		super(new mobi.zenbeno.onecode.json.JSONObject(json));
	}
	public StarType(mobi.zenbeno.onecode.json.JSONObject json){	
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
