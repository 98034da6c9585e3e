/*
 * Region node that can hold two nested Regions, first_child and fc_first_child, which it builds
 * from JSON keys of the same names.
 */
package mobi.torlevio.model;

public class Region extends mobi.zenbeno.onecode.json.JsonObjectModel{
	public long region_id;
	public int region_type;
	public String region_name;
	public Region first_child;
	public Region fc_first_child;

	public Region(){
	}
	
	public Region(String json) throws mobi.zenbeno.onecode.json.JSONException{
		super(new mobi.zenbeno.onecode.json.JSONObject(json));
	}
	public Region(mobi.zenbeno.onecode.json.JSONObject json){	
		super(json);
	}		
	public String toString(){
		this.initJSONWithFields();
		return super.toString();
	}
	/**
	 * After the superclass step, reads the nested keys from the argument, or from the stored
	 * this.json when the argument is null. Each child is rebuilt from its toString text through
	 * the String constructor, so nesting recurses to any depth. Any exception ends this step and
	 * leaves the children not yet assigned as null.
	 */
	protected void initFieldsWithJSON(mobi.zenbeno.onecode.json.JSONObject json) {	
		super.initFieldsWithJSON(json);
		try{
			if(json!=null){
				if(json.get("first_child")!=null)first_child= new Region(json.get("first_child").toString());
				if(json.get("fc_first_child")!=null)fc_first_child= new Region(json.get("fc_first_child").toString());
			}else if(this.json!=null){
				if(this.json.get("first_child")!=null)first_child= new Region(this.json.get("first_child").toString());
				if(this.json.get("fc_first_child")!=null)fc_first_child= new Region(this.json.get("fc_first_child").toString());
			}
		}catch(Exception e){}
	}
}
