/*
 * Packing option record with an id, a name, an integer fee, free_money kept as text and a
 * description. Both JSON constructors defer to the superclass, and toString runs
 * initJSONWithFields before delegating.
 */
package mobi.torlevio.model;

public class Packing extends mobi.zenbeno.onecode.json.JsonObjectModel{
	public long pack_id;
	public String pack_name;
	public int pack_fee;
	public String free_money;
	public String pack_desc;

	public Packing(){
	}
	public Packing(String json) throws mobi.zenbeno.onecode.json.JSONException{
		super(new mobi.zenbeno.onecode.json.JSONObject(json));
	}
	public Packing(mobi.zenbeno.onecode.json.JSONObject json){	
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
