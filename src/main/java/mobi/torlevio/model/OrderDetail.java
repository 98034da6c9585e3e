/*
 * Flat order record with one public field per value and integer codes for order, payment and
 * shipping state, plus three getters that turn those codes into Chinese display labels. Money
 * values such as order_amount and goods_amount are kept as String, while times such as add_time
 * are long. Both JSON constructors hand their input to the superclass, and toString runs
 * initJSONWithFields before delegating. Each getter returns an empty string for any code it does
 * not list, so its result never needs a null check.
 */
package mobi.torlevio.model;

public class OrderDetail extends mobi.zenbeno.onecode.json.JsonObjectModel{
	/**
	 * Order state codes that getOrderStatus compares with order_status; OS_ALL (-1) has no branch
	 * there and maps to an empty label.
	 */
	public static final int OS_ALL =-1;
	public static final int OS_UNCONFIRMED =0;
	public static final int OS_CONFIRMED =1;
	public static final int OS_CANCELED=2;
	public static final int OS_INVALID =3;
	public static final int OS_RETURNED =4;
	public static final int OS_SPLITED =5;
	public static final int OS_SPLITING_PART =6;
	/**
	 * Payment state codes that getPayStatus compares with pay_status; PS_ALL (-1) also maps to an
	 * empty label.
	 */
	public static final int PS_ALL =-1;
	public static final int PS_UNPAYED =0;
	public static final int PS_PAYING =1;
	public static final int PS_PAYED =2;
	
	
	public long order_id;
	public String order_sn;
	public long user_id ;
	public long agency_id ;
	public int order_status ;
	public int shipping_status;
	public int pay_status ;
	public String consignee ;
	public String address ;
	public String email ;
	public long country ;
	public int province ;
	public long city ;
	public long district ;
	public String province_name;
	public String city_name;
	public String district_name;
	public String shipping_name;
	public String pay_name;
	public String tel ;
	public String mobile ;
	public String best_time ;
	public String sign_building ;
	public String postscript ;
	public long shipping_id;
	public long pack_id;
	public String pack_name;
	public long card_id;
	public String card_name;
	public String card_message;
	public long bonus_id;
	public String invoice_no;
	public long extension_id;
	public String extension_code ;
	public long parent_id;
	public int is_separate;
	public int from_ad;
	public String referer ;
	
	public long add_time;
	public long confirm_time;
	public long pay_time;
	public long shipping_time;
	public String pack_fee;
	public String card_fee;
	public String bonus;
	public String discount;
	public int is_settle;
	public String order_amount;
	public long pay_id;
	public long settle_time;
	public String goods_amount;
	public String shipping_fee;
	public String insure_fee;
	public String pay_fee;
	public int integral;
	public String money_paid;
	public String how_oos ;
	public String how_surplus ;
	public String pay_note ;
	public String inv_type ;
	public String inv_payee ;
	public String inv_content ;
	public String surplus ;
	public String tax ;
	public long brand_id;
	public String brand_name;
	public String brand_logo;
	public String integral_money;
	public int is_real;
	public long rec_id;
	public long goods_id;
	public String goods_name;
	public String goods_price;
	public int goods_number;
	public String market_price;
	public String goods_img;
	public long cat_id;
	public String goods_thumb ;
	public int is_refunded;
	public String zipcode ;
	public String to_buyer ;
	public String pay_order_amount;
	public int gnumber;
	public int send_number;
	public String delivery_goods_amount;
	public int is_paid ;
	public long log_id ;
	public int order_type;
	public String gathered_amount;
	public int imgwid;
	public int imghei;
	public OrderDetail(){
	}
	/**
	 * Parses the text into a JSONObject first, so malformed input ends in a JSONException and no
	 * object is built.
	 */
	public OrderDetail(String json) throws mobi.zenbeno.onecode.json.JSONException{
		super(new mobi.zenbeno.onecode.json.JSONObject(json));
	}
	public OrderDetail(mobi.zenbeno.onecode.json.JSONObject json){	
		super(json);
	}		
	/**
	 * Calls initJSONWithFields on every call before the superclass renders, so the two steps must
	 * stay in this order.
	 */
	public String toString(){
		this.initJSONWithFields();
		return super.toString();
	}
	protected void initFieldsWithJSON(mobi.zenbeno.onecode.json.JSONObject json) {	
		super.initFieldsWithJSON(json);
	}

	
	/**
	 * Tests the OS_ constants in turn and returns the first matching label. For example,
	 * order_status 5 matches OS_SPLITED and gives "已分单" (split), while any value outside 0 to 6
	 * keeps the initial "".
	 */
	public String getOrderStatus(){
		String orderStatus="";
		if(order_status==OS_UNCONFIRMED){
			orderStatus="未确认";
		}else if(order_status==OS_CONFIRMED){
			orderStatus="已确认";
		}else if(order_status==OS_CANCELED){
			orderStatus="已取消";
		}else if(order_status==OS_INVALID){
			orderStatus="无效";
		}else if(order_status==OS_RETURNED){
			orderStatus="退货";
		}else if(order_status==OS_SPLITED){
			orderStatus="已分单";
		}else if(order_status==OS_SPLITING_PART){
			orderStatus="部分分单";
		}
		return orderStatus;
	}
	
	/**
	 * Uses the same pattern for pay_status over 0 to 2: a value of 2 gives "已付款" (paid), while -1
	 * or 3 fall through to "".
	 */
	public String getPayStatus(){
		String payStatus ="";
		if(pay_status==PS_UNPAYED){
			payStatus="未付款";
		}else if(pay_status==PS_PAYING ){
			payStatus="付款中";
		}else if(pay_status== PS_PAYED){
			payStatus="已付款";
		}
		return payStatus;
	}
	
	/**
	 * Unlike the other two getters, this one compares shipping_status with the literal codes 0 to
	 * 5 rather than named constants. For example, 4 gives the partly shipped label "已发货(部分商品)",
	 * and any other value returns "".
	 */
	public String getShipStatus(){
		String shipStatus ="";
		if(shipping_status==0){
			shipStatus="未发货";
		}else if(shipping_status==1){
			shipStatus="已发货";
		}else if(shipping_status==2){
			shipStatus="已收货";
		}else if(shipping_status==3){
			shipStatus="备货中";
		}else if(shipping_status==4){
			shipStatus="已发货(部分商品)";
		}else if(shipping_status==5){
			shipStatus="发货中(处理分单)";
		}
		return shipStatus;
	}
}
