/*
 * Holds one order as order, shipping and payment status codes, goods data and fee amounts. The OS_
 * and PS_ constants name the status codes, and getStatus maps the current codes to a single
 * display label. It can be built empty, from JSON text or from a JSONObject.
 */
package mobi.torlevio.model;

import mobi.zenbeno.onecode.json.JSONException;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.json.JsonObjectModel;

/**
 * 订单
 */
public class Order extends JsonObjectModel {

    /**
     * The ALL values of -1 serve as filters and are never matched by getStatus.
     */
    public static final int OS_ALL = -1;
    public static final int OS_UNCONFIRMED = 0;
    public static final int OS_CONFIRMED = 1;
    public static final int OS_CANCELED = 2;
    public static final int OS_INVALID = 3;
    public static final int OS_RETURNED = 4;
    public static final int OS_SPLITED = 5;
    public static final int OS_SPLITING_PART = 6;

    public static final int PS_ALL = -1;
    public static final int PS_UNPAYED = 0;
    public static final int PS_PAYING = 1;
    public static final int PS_PAYED = 2;


    public int order_status;
    public int shipping_status;
    public int pay_status;

    public long order_id;
    public long goods_id;
    public String goods_name;
    public String goods_img;
    public int imghei, imgwid;
    public String brand_name;
    public double total_fee;//商品总金额
    public double goods_amount;//商品价格
    public double shipping_fee;//配送费用
    public double insure_fee;//保价费用
    public double pay_fee;//支付费用
    public double pack_fee;//包装费用
    public double tax;//税额
    public double order_amount;//应付款金额

    @Override
    public String toString() {
        initJSONWithFields();
        return super.toString();
    }

    public Order() {
    }

    public Order(String text) throws JSONException {
        super(new JSONObject(text));
    }

    public Order(JSONObject json) {
        super(json);
    }

    @Override
    protected void initFieldsWithJSON(JSONObject json) {
        super.initFieldsWithJSON(json);
    }

    /**
     * Returns one label, chosen by the first branch that matches. order_status 0 to 2 is checked
     * first, then pay_status 0 to 2, and the remaining order codes only after that. For example,
     * order_status 3 with pay_status 0 gives the unpaid label, while order_status 3 with
     * pay_status 5 gives the invalid label. Codes that match no branch give an empty string.
     */
    public String getStatus() {
        String status = "";
        if (order_status == OS_UNCONFIRMED) {
            status = "未确认";
        } else if (order_status == OS_CONFIRMED) {
            status = "已确认";
        } else if (order_status == OS_CANCELED) {
            status = "已取消";
        } else if (pay_status == PS_UNPAYED) {
            status = "未付款";
        } else if (pay_status == PS_PAYING) {
            status = "付款中";
        } else if (pay_status == PS_PAYED) {
            status = "已付款";
        } else if (order_status == OS_INVALID) {
            status = "无效";
        } else if (order_status == OS_RETURNED) {
            status = "退货";
        } else if (order_status == OS_SPLITED) {
            status = "已分单";
        } else if (order_status == OS_SPLITING_PART) {
            status = "部分分单";
        }
        return status;
    }
}
