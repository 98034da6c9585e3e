/*
 * Bonus record holding its type data, money values as double, and the use window and used_time as
 * long, together with integer valid and used fields. The JSON constructors defer to the
 * superclass, and toString runs initJSONWithFields first.
 */
package mobi.torlevio.model;

public class RedPager extends mobi.zenbeno.onecode.json.JsonObjectModel{
	public long bonus_id;
	public int type_id;
	public String type_name;
    public double type_money;
	public double min_goods_amount;
	public long use_start_date;
	public long use_end_date;
	public int valid;
	public int used;
	public long used_time;
	public long bt_date0;
	public long bt_date1;
	public RedPager(){
	}
	public RedPager(String json) throws mobi.zenbeno.onecode.json.JSONException{
		super(new mobi.zenbeno.onecode.json.JSONObject(json));
	}
	public RedPager(mobi.zenbeno.onecode.json.JSONObject json){	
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
