// Stand-in for the Alipay payment SDK (not on any registry): only the members this app calls. Nothing is sent
// and nothing is paid: pay() answers an unpaid result.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** The unpaid answer: status 6001, not 9000. */
	static final String UNPAID = "resultStatus={6001};memo={支付宝在此不可用};result={}";

	private static volatile String result = UNPAID;

	public PayTask(Activity activity) {
	}

	/** Answers at once, without paying. */
	public String pay(String orderInfo, boolean showLoading) {
		return result;
	}

	/** For tests only (nothing in the app calls it): the answer pay() gives from now on; null restores the unpaid one. */
	public static void setResultForTest(String answer) {
		result = answer != null ? answer : UNPAID;
	}
}
