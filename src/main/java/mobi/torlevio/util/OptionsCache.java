/*
 * Caches checkout option lists (shipping methods, packings, payments and invoice titles) as JSON
 * array text in a private shared-preferences file. saveOptions stores each array the server object
 * contains, and each getter parses its key again on every call. The list getters return an empty
 * list for a null context or missing or unreadable data. The single-item getters take the first
 * element or a fixed fallback. Instances share the static instance field used by getInstance.
 */
package mobi.torlevio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.model.Packing;
import mobi.torlevio.model.Payment;
import mobi.torlevio.model.Shipping;
import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.json.JSONArray;
import mobi.zenbeno.onecode.json.JSONArrayParser;
import mobi.zenbeno.onecode.json.JSONObject;

public class OptionsCache {

	private static OptionsCache instance;

	private String prefName = "OPTIONS";

	private String shippingKey = "OPTIONS_SHIPING";

	private String packingKey = "OPTIONS_PACKING";

	private String paymentKey = "OPTIONS_PAYMENT";

	private String invoiceKey = "OPTIONS_fapiaos";

	/**
	 * Every construction replaces the shared instance, so getInstance returns the most recently
	 * built object.
	 */
	public OptionsCache() {
		instance = this;
	}

	/**
	 * Lazy creation with no locking.
	 */
	public static OptionsCache getInstance() {
		if (instance == null) {
			instance = new OptionsCache();
		}
		return instance;
	}

	public void saveOptions(JSONObject options, Context ctx) {
		if (options == null || ctx == null) {
			return;
		}

		SharedPreferences settings = ctx.getSharedPreferences(prefName,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		// Arrays missing from the object leave their previously stored text in place.
		if (options.getJSONArray("shippings") != null) {
			editor.putString(shippingKey, options.getJSONArray("shippings")
					.toString());
		}
		if (options.getJSONArray("packings") != null) {
			editor.putString(packingKey, options.getJSONArray("packings")
					.toString());
		}
		if (options.getJSONArray("payments") != null) {
			editor.putString(paymentKey, options.getJSONArray("payments")
					.toString());
		}
		if (options.getJSONArray("fapiaos") != null) {
			editor.putString(invoiceKey, options.getJSONArray("fapiaos")
					.toString());
		}

		editor.commit();

	}

	public Shipping getShipping(Context ctx) {
		List<Shipping> shippings = getShippings(ctx);
		Shipping shipping = null;
		if (shippings != null && shippings.size() > 0) {
			shipping = shippings.get(0);
		}
		return shipping;
	}

	public List<Shipping> getShippings(Context ctx) {
		List<Shipping> shippings = new ArrayList<Shipping>();
		if (ctx == null) {
			return shippings;
		}

		// On any read or parse failure, the list built so far (empty unless parse already
		// returned) is handed back.
		try {
			SharedPreferences settings = ctx.getSharedPreferences(prefName,
					Context.MODE_PRIVATE);

			String str = settings.getString(shippingKey, "");
			// Logs the raw stored JSON with the key as the log tag.
			Log.i(shippingKey,str);
			if (StringUtils.isNotEmpty(str)) {
				JSONArray array = new JSONArray(str);
				shippings = new JSONArrayParser<Shipping>().parse(array,
						Shipping.class);

			}
		} catch (Exception ex) {
		}

		return shippings;
	}

	public Packing getPacking(Context ctx) {
		List<Packing> packings = getPackings(ctx);
		Packing packing = null;
		if (packings != null && packings.size() > 0) {
			packing = packings.get(0);
		}
		return packing;
	}

	public List<Packing> getPackings(Context ctx) {
		List<Packing> packings = new ArrayList<Packing>();

		if (ctx == null) {
			return packings;
		}

		try {
			SharedPreferences settings = ctx.getSharedPreferences(prefName,
					Context.MODE_PRIVATE);
			String str = settings.getString(packingKey, "");
			Log.i(packingKey,str);
			if (StringUtils.isNotEmpty(str)) {
				JSONArray array = new JSONArray(str);
				packings = new JSONArrayParser<Packing>().parse(array,
						Packing.class);
			}
		} catch (Exception ex) {
		}

		return packings;
	}

	public Payment getPayment(Context ctx) {
		List<Payment> payments = getPayments(ctx);
		Payment payment = null;
		if (payments != null && payments.size() > 0) {
			payment = payments.get(0);
		}
		return payment;
	}

	/**
	 * Starts from a built-in alipay payment. Each list entry whose pay_code starts with payCode
	 * replaces it, so the last match wins. Example: codes ["alipay", "alipay_wap"] with payCode
	 * "alipay" return the "alipay_wap" entry.
	 */
	public Payment findPayment(Context ctx, String payCode) {
		List<Payment> payments = getPayments(ctx);

		Payment payment = new Payment();
		payment.pay_code = "alipay";
		payment.pay_name = "支付宝钱包支付";
		payment.pay_id = 1L;
		if (payments != null && payments.size() > 0) {
			for (Payment pay : payments) {
				payment = pay.pay_code.startsWith(payCode) ? pay: payment;
			}
		}
		return payment;

	}

	/**
	 * Returns "alipay" unless some stored payment has this id; the last matching entry's code
	 * wins.
	 */
	public String findPayCode(Context ctx, long payId) {
		List<Payment> payments = getPayments(ctx);

		String payCode = "alipay";
		if (payments != null && payments.size() > 0) {
			for (Payment pay : payments) {
				payCode = pay.pay_id == payId ? pay.pay_code : payCode;
			}
		}

		return payCode;

	}

	public List<Payment> getPayments(Context ctx) {
		List<Payment> payments = new ArrayList<Payment>();
		if (ctx == null) {
			return payments;
		}

		try {
			SharedPreferences settings = ctx.getSharedPreferences(prefName,
					Context.MODE_PRIVATE);
			String str = settings.getString(paymentKey, "");
			if (StringUtils.isNotEmpty(str)) {
				JSONArray array = new JSONArray(str);
				payments = new JSONArrayParser<Payment>().parse(array,
						Payment.class);

			}
		} catch (Exception ex) {
		}

		return payments;
	}

	/**
	 * Falls back to a fixed title when no titles are stored.
	 */
	public String getInvoiceTitle(Context ctx) {
		List<String> titles = getInvoiceTitles(ctx);
		String invoiceTitle = "艺术品交易系统";
		if (titles != null && titles.size() > 0) {
			invoiceTitle = titles.get(0);
		}
		return invoiceTitle;

	}

	public List<String> getInvoiceTitles(Context ctx) {
		List<String> invoiceTitles = new ArrayList<String>();
		if (ctx == null) {
			return invoiceTitles;
		}

		try {
			SharedPreferences settings = ctx.getSharedPreferences(prefName,
					Context.MODE_PRIVATE);
			String str = settings.getString(invoiceKey, "");

			if (StringUtils.isNotEmpty(str)) {
				JSONArray array = new JSONArray(str);
				invoiceTitles = new JSONArrayParser<String>()
						.parseString(array);
			}
		} catch (Exception ex) {
		}

		return invoiceTitles;
	}
}
