/*
 * Search result record with an id, a name, an artist, an image and integer year and dead values.
 * Both JSON constructors defer to the superclass, and toString runs initJSONWithFields before
 * delegating.
 */
package mobi.torlevio.model;

public class Search extends mobi.zenbeno.onecode.json.JsonObjectModel{
	public long id;
	public String name;
	public String artist;
	public String image;
	public int year;
	public int dead;

	public Search(){
	}
	public Search(String json) throws mobi.zenbeno.onecode.json.JSONException{
		super(new mobi.zenbeno.onecode.json.JSONObject(json));
	}
	public Search(mobi.zenbeno.onecode.json.JSONObject json){	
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
