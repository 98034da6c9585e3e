/*
 * Tag record whose ids are kept as strings, with two name fields and a description. The JSON
 * constructors defer to the superclass, and toString runs initJSONWithFields first.
 */
package mobi.torlevio.model;

public class Tag extends mobi.zenbeno.onecode.json.JsonObjectModel{
	public String tag_id;
	public String name;
	public String tag_name;
	public String id;
	public String description;

	public Tag(){
	}
	public Tag(String json) throws mobi.zenbeno.onecode.json.JSONException{
		super(new mobi.zenbeno.onecode.json.JSONObject(json));
	}
	public Tag(mobi.zenbeno.onecode.json.JSONObject json){	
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
