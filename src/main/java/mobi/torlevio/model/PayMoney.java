/*
 * Record of one money entry for a user. Amounts are kept as text and add_time and paid_time as
 * long, alongside is_paid, a process_type code and notes from the admin and the user.
 */
package mobi.torlevio.model;

public class PayMoney extends mobi.zenbeno.onecode.json.JsonObjectModel{
	public long id;
	public long user_id;
	public String amount;
	public String order_amount;
	public String payment;
	public String admin_note;
	public long add_time;
	public int is_paid;
	public int process_type;
	public long paid_time;
	public long bank_id;
	public String admin_user;
	public long log_id;
	public String user_note;

	public PayMoney(){
	}
	/**
	 * Parses the text before calling the superclass, so malformed input fails with a JSONException
	 * and no object is built.
	 */
	public PayMoney(String json) throws mobi.zenbeno.onecode.json.JSONException{
		super(new mobi.zenbeno.onecode.json.JSONObject(json));
	}
	public PayMoney(mobi.zenbeno.onecode.json.JSONObject json){	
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
