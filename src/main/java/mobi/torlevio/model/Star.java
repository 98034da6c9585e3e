/*
 * Profile record of a star with id and user links, display text, and counters such as fans_count
 * and click_count. Both JSON constructors defer to the superclass, and toString runs
 * initJSONWithFields before delegating.
 */
package mobi.torlevio.model;

public class Star extends mobi.zenbeno.onecode.json.JsonObjectModel{
	public long star_id ;
	public String PY;
	public long user_id;
	public String avatar;
	public String name ;
	public int followed ;
	public int fans_count ;
	public String url ;
	public String description ;
	public String identity ;
	public int click_count;

	public Star(){
	}
	public Star(String json) throws mobi.zenbeno.onecode.json.JSONException{
		super(new mobi.zenbeno.onecode.json.JSONObject(json));
	}
	public Star(mobi.zenbeno.onecode.json.JSONObject json){	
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
