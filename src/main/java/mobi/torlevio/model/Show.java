/*
 * Topic record with an id, two image strings, a title, and start and end times as long. The JSON
 * constructors defer to the superclass, and toString runs initJSONWithFields first.
 */
package mobi.torlevio.model;

public class Show extends mobi.zenbeno.onecode.json.JsonObjectModel{
	public long topic_id;
	public String topic_img;
	public String image;
	public String title;
	public long start_time;
	public long end_time;

	public Show(){
	}
	public Show(String json) throws mobi.zenbeno.onecode.json.JSONException{
		super(new mobi.zenbeno.onecode.json.JSONObject(json));
	}
	public Show(mobi.zenbeno.onecode.json.JSONObject json){	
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
