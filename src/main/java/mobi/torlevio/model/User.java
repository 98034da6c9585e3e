/*
 * User account record with balances, points, contact details and status values, plus three helpers
 * that turn those values into display text. getTypeStr and getStatusStr look up Android string
 * resources through the Context passed in, so they need a usable Context. getLoginName picks an
 * identifier from the stored contact fields.
 */
package mobi.torlevio.model;

import android.content.Context;

import mobi.torlevio.R;
import mobi.zenbeno.onecode.helper.StringUtils;

public class User extends mobi.zenbeno.onecode.json.JsonObjectModel{
	public long user_id;
	public double user_money;
	public double frozen_money;
	public int rank_points;  
	public int pay_points;  
	public int sex;
	public long last_login;
	public int is_validated;
	public String user_name;
	public int user_rank;
	public long click_count;
	public long visit_count;
	public String email;
	public int featured;
	public String avatar;
	public int is_special;
	public int verify;  
	public int show_data;  
	public String ip_area;  
	public int mobile_is_validated;
	public int fans_count;
	public int fans_addition;

	public User(){
	}
	public User(String json) throws mobi.zenbeno.onecode.json.JSONException{
		super(new mobi.zenbeno.onecode.json.JSONObject(json));
	}
	public User(mobi.zenbeno.onecode.json.JSONObject json){	
		super(json);
	}		
	public String toString(){
		this.initJSONWithFields();
		return super.toString();
	}
	protected void initFieldsWithJSON(mobi.zenbeno.onecode.json.JSONObject json) {	
		super.initFieldsWithJSON(json);
	}
	
	/**
	 * Chooses the label by yongjin_discount: 0 gives user_type_svip, 50 gives user_type_vip, and
	 * any other value, such as 30, gives user_type_default.
	 */
	public String getTypeStr(Context context){
		return (yongjin_discount==0)?context.getString(R.string.user_type_svip):(yongjin_discount==50)?context.getString(R.string.user_type_vip):context.getString(R.string.user_type_default);
	}
	
	/**
	 * A verify value of 0 gives user_status_0, and any nonzero value gives user_status_1.
	 */
	public String getStatusStr(Context context){
		return (verify==0)?context.getString(R.string.user_status_0):context.getString(R.string.user_status_1);
	}
	public long reg_time;
	public int yongjin_discount;
	public String mobile_phone;
	public String home_phone;
	public String office_phone;
	public double safe_money;
	public long address_id; //默认收货人
	public int discount;
	public double   credit_line;
	public long bank_id;

	/**
	 * Returns mobile_phone when StringUtils.isNotEmpty accepts it, otherwise email under the same
	 * test, otherwise user_name, which may itself be null.
	 */
	public String getLoginName(){
		return (StringUtils.isNotEmpty(mobile_phone))?mobile_phone:(StringUtils.isNotEmpty(email))?email:user_name;
	}
}
