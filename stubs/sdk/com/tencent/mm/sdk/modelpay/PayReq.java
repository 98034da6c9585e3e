// Stand-in for the WeChat SDK (not on any registry): only the members this app calls. Nothing is sent.
package com.tencent.mm.sdk.modelpay;

/** A WeChat pay request. */
public class PayReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
