/*
 * Pairs a PY value and a count with a list of Star records. The initFieldsWithJSON override only
 * calls the superclass, so stars is filled only if that step fills it.
 */
package mobi.torlevio.model;

import java.util.List;

public class StarPY extends mobi.zenbeno.onecode.json.JsonObjectModel{
	public String PY;
	public int count;
	public List<Star>stars;
	
	public StarPY(){
	}
	public StarPY(String json) throws mobi.zenbeno.onecode.json.JSONException{
		super(new mobi.zenbeno.onecode.json.JSONObject(json));
	}
	public StarPY(mobi.zenbeno.onecode.json.JSONObject json){	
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
