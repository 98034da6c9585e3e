package mobi.torlevio.api;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.Transformer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import mobi.torlevio.model.Address;
import mobi.torlevio.model.Bank;
import mobi.torlevio.model.User;
import mobi.torlevio.util.UserStore;
import mobi.zenbeno.onecode.json.JSONArray;
import mobi.zenbeno.onecode.json.JSONObject;

/**
 * The HTTP side of ApiClient. Each method POSTs a form to <host>/api2/<api>.php, where <api> is
 * the ApiClient callback it answers without "Callback", and AQuery delivers the reply to that
 * public <api>Callback(String, JSONObject|JSONArray, AjaxStatus) method of the ApiClient. Every
 * form carries versionName and deviceId and, while a user is signed in, user_id and password
 * (md5), as AvatarUploader sends them. The comment above each method lists its own fields.
 */
public class ApiRequest {

	private final boolean cache;
	private String versionName, deviceId;

	private ApiRequest(boolean cache) {
		this.cache = cache;
	}

	/** cache is AQuery's file and memory cache for the reply. */
	public static ApiRequest create(boolean cache) {
		return new ApiRequest(cache);
	}

	public ApiRequest setFields(String versionName, String deviceId) {
		this.versionName = versionName;
		this.deviceId = deviceId;
		return this;
	}

	/**
	 * The server every call goes to (AvatarUploader too): system property "torlevio.server",
	 * by default the app's own host.
	 */
	public static String getHost() {
		return System.getProperty("torlevio.server", "http://www.artspace.example");
	}

	/** The body text as onecode JSON (a JSONArray when the callback takes one); null when it does not parse. */
	private static final Transformer JSON_BODY = new Transformer() {
		@SuppressWarnings("unchecked")
		@Override
		public <T> T transform(String url, Class<T> type, String encoding, byte[] data, AjaxStatus status) {
			if (data == null) {
				return null;
			}
			try {
				String text = new String(data, encoding != null ? encoding : "UTF-8");
				return (T) (type == JSONArray.class ? new JSONArray(text) : new JSONObject(text));
			} catch (Exception e) {
				return null;
			}
		}
	};

	/** fields: name, value, name, value ... (null values are left out). */
	private AQuery post(ApiClient handler, String api, Object... fields) {
		return send(handler, api, JSONObject.class, fields);
	}

	private <T> AQuery send(ApiClient handler, String api, Class<T> type, Object... fields) {
		Map<String, Object> params = new HashMap<String, Object>();
		put(params, "versionName", versionName);
		put(params, "deviceId", deviceId);
		User user = UserStore.getUser(handler.context);
		if (user != null && user.user_id > 0) {
			put(params, "user_id", user.user_id);
			put(params, "password", UserStore.getPasswordMd5(handler.context));
		}
		for (int i = 0; i + 1 < fields.length; i += 2) {
			put(params, (String) fields[i], fields[i + 1]);
		}
		AjaxCallback<T> cb = new AjaxCallback<T>();
		// A strong handler: many callers chain getApi().setCache(b).requestX() and keep no
		// reference to the ApiClient, so a weak one could be collected before the reply.
		// Every screen asks with cache true, writes included, so the reply is stored in the
		// cache but always fetched again from the server (refresh).
		cb.handler(handler, api + "Callback").transformer(JSON_BODY).fileCache(cache).memCache(cache).refresh(true);
		return new AQuery(handler.context).ajax(getHost() + "/api2/" + api + ".php", params, type, cb);
	}

	private static void put(Map<String, Object> params, String name, Object value) {
		if (value != null) {
			params.put(name, String.valueOf(value));
		}
	}

	/**
	 * The public instance fields of a model as name, value pairs (Address, Bank). Its user_id is
	 * left out: the owner is the signed-in user whose user_id the form already carries.
	 */
	private static Object[] modelFields(Object model) {
		Field[] all = model.getClass().getFields();
		Object[] fields = new Object[all.length * 2];
		int n = 0;
		for (Field f : all) {
			if (!Modifier.isStatic(f.getModifiers()) && !f.getName().equals("user_id")) {
				try {
					fields[n++] = f.getName();
					fields[n++] = f.get(model);
				} catch (IllegalAccessException e) {
					n -= 1;
				}
			}
		}
		Object[] used = new Object[n];
		System.arraycopy(fields, 0, used, 0, n);
		return used;
	}

	/** apphome_v2_1: page, pagesize, ratio (image width / content width x100). */
	public AQuery getHomeData(ApiClient h, int page, int pagesize, int ratio) {
		return post(h, "apphome_v2_1", "page", page, "pagesize", pagesize, "ratio", ratio);
	}

	/** userinfo_wf (sign-in): user_name (user name, phone or e-mail), password (md5). */
	public AQuery getUserInfo(ApiClient h, String loginName, String passwordMd5) {
		return post(h, "userinfo_wf", "user_name", loginName, "password", passwordMd5);
	}

	/** registerm_code: mobile_phone, type ("code" to register, "codef" to reset the password). */
	public AQuery sendRegisterCode(ApiClient h, String phone, String type) {
		return post(h, "registerm_code", "mobile_phone", phone, "type", type);
	}

	/** registerm: email, user_name, password (plain), mobile_phone, code (from registerm_code). */
	public AQuery register(ApiClient h, String email, String name, String password, String phone, String code) {
		return post(h, "registerm", "email", email, "user_name", name, "password", password, "mobile_phone", phone,
				"code", code);
	}

	/** fogot: mobile_phone, new_password (plain), code (from registerm_code). */
	public AQuery recoverPassword(ApiClient h, String phone, String password, String code) {
		return post(h, "fogot", "mobile_phone", phone, "new_password", password, "code", code);
	}

	/** events: page, pagesize. */
	public AQuery getEvents(ApiClient h, int page, int pagesize) {
		return post(h, "events", "page", page, "pagesize", pagesize);
	}

	/** shows: page, pagesize. */
	public AQuery getShows(ApiClient h, int page, int pagesize) {
		return post(h, "shows", "page", page, "pagesize", pagesize);
	}

	/** all_artists: page, pagesize, keyword (empty for the whole list). */
	public AQuery getArtists(ApiClient h, int page, int pagesize, String keyword) {
		return post(h, "all_artists", "page", page, "pagesize", pagesize, "keyword", keyword);
	}

	/** article_wf: page, pagesize. */
	public AQuery getArticles(ApiClient h, int page, int pagesize) {
		return post(h, "article_wf", "page", page, "pagesize", pagesize);
	}

	/** article: article_id. */
	public AQuery getArticle(ApiClient h, long articleId) {
		return post(h, "article", "article_id", articleId);
	}

	/** artist_details: artist_id, page, pagesize (of its artworks). */
	public AQuery getArtistDetails(ApiClient h, long artistId, int page, int pagesize) {
		return post(h, "artist_details", "artist_id", artistId, "page", page, "pagesize", pagesize);
	}

	/** usercollection: page, pagesize. */
	public AQuery getUserCollection(ApiClient h, int page, int pagesize) {
		return post(h, "usercollection", "page", page, "pagesize", pagesize);
	}

	/** like (liked false) / unlike (liked true): goods_id. */
	public AQuery setLiked(ApiClient h, long goodsId, boolean liked) {
		return post(h, liked ? "unlike" : "like", "goods_id", goodsId);
	}

	/** all_categories: no fields. */
	public AQuery getAllCategories(ApiClient h) {
		return post(h, "all_categories");
	}

	/** arts: cat_id, artist_id, gallery_id, type_id, page, pagesize, price_min, price_max (0 = no filter). */
	public AQuery getArts(ApiClient h, long categoryId, long artistId, long galleryId, long typeId, int page,
			int pagesize, int priceMin, int priceMax) {
		return post(h, "arts", "cat_id", categoryId, "artist_id", artistId, "gallery_id", galleryId, "type_id", typeId,
				"page", page, "pagesize", pagesize, "price_min", priceMin, "price_max", priceMax);
	}

	/** show_details: topic_id. */
	public AQuery getShowDetails(ApiClient h, long topicId) {
		return post(h, "show_details", "topic_id", topicId);
	}

	/** search_arts: page, pagesize, keyword. */
	public AQuery searchArts(ApiClient h, int page, int pagesize, String keyword) {
		return post(h, "search_arts", "page", page, "pagesize", pagesize, "keyword", keyword);
	}

	/** auctiongoodslist_wf: page, pagesize, event_id, status. */
	public AQuery getAuctionGoods(ApiClient h, int page, int pagesize, long eventId, int status) {
		return post(h, "auctiongoodslist_wf", "page", page, "pagesize", pagesize, "event_id", eventId, "status", status);
	}

	/** watch (watch true) / unwatch (watch false): act_id. */
	public AQuery watchArtwork(ApiClient h, long actId, boolean watch) {
		return post(h, watch ? "watch" : "unwatch", "act_id", actId);
	}

	/** bid: act_id, price. */
	public AQuery placeBid(ApiClient h, long actId, int price) {
		return post(h, "bid", "act_id", actId, "price", price);
	}

	/** modifyuser_wf: user_name, email, new_password (plain, empty = keep), show_data (0/1). */
	public AQuery modifyUser(ApiClient h, String name, String email, String newPassword, int showData) {
		return post(h, "modifyuser_wf", "user_name", name, "email", email, "new_password", newPassword, "show_data",
				showData);
	}

	/** my_auction: page, pagesize, status (0 bid on, 1 won, 2 watched). */
	public AQuery getMyAuctions(ApiClient h, int page, int pagesize, int status) {
		return post(h, "my_auction", "page", page, "pagesize", pagesize, "status", status);
	}

	/** hongbao_get (claim true): code; hongbao_list (claim false): page, pagesize. */
	public AQuery getHongbao(ApiClient h, boolean claim, String code, int page, int pagesize) {
		if (claim) {
			return post(h, "hongbao_get", "code", code);
		}
		return post(h, "hongbao_list", "page", page, "pagesize", pagesize);
	}

	/** address_list: page, pagesize. */
	public AQuery getAddressList(ApiClient h, int page, int pagesize) {
		return post(h, "address_list", "page", page, "pagesize", pagesize);
	}

	/** address_add: the Address fields (consignee, mobile, country, province, city, district, address, ...). */
	public AQuery addAddress(ApiClient h, Address address) {
		return post(h, "address_add", modelFields(address));
	}

	/** address_update: the Address fields, address_id included. */
	public AQuery updateAddress(ApiClient h, Address address) {
		return post(h, "address_update", modelFields(address));
	}

	/** address_kill: address_id. */
	public AQuery deleteAddress(ApiClient h, long addressId) {
		return post(h, "address_kill", "address_id", addressId);
	}

	/** regionwf: parent_id. */
	public AQuery getRegion(ApiClient h, long parentId) {
		return post(h, "regionwf", "parent_id", parentId);
	}

	/** payMoney (top-up): amount, channel, pay_code (alipay|weixin|bank), user_note. */
	public AQuery payDeposit(ApiClient h, double amount, int channel, String payCode, String note) {
		return post(h, "payMoney", "amount", amount, "channel", channel, "pay_code", payCode, "user_note", note);
	}

	/** payMoneyList: page, pagesize. */
	public AQuery getMoneyList(ApiClient h, int page, int pagesize) {
		return post(h, "payMoneyList", "page", page, "pagesize", pagesize);
	}

	/** moneyHistory: page, pagesize. */
	public AQuery getMoneyHistory(ApiClient h, int page, int pagesize) {
		return post(h, "moneyHistory", "page", page, "pagesize", pagesize);
	}

	/** orderList: page, pagesize, order_status, pay_status (-1 = any). */
	public AQuery getOrderList(ApiClient h, int page, int pagesize, int orderStatus, int payStatus) {
		return post(h, "orderList", "page", page, "pagesize", pagesize, "order_status", orderStatus, "pay_status",
				payStatus);
	}

	/** bankList: page, pagesize. */
	public AQuery getBankList(ApiClient h, int page, int pagesize) {
		return post(h, "bankList", "page", page, "pagesize", pagesize);
	}

	/** bankAdd: the Bank fields (bank_name, account_name, opening_bank, card_no, ...). */
	public AQuery addBank(ApiClient h, Bank bank) {
		return post(h, "bankAdd", modelFields(bank));
	}

	/** bankKill: bank_id. */
	public AQuery deleteBank(ApiClient h, long bankId) {
		return post(h, "bankKill", "bank_id", bankId);
	}

	/** bankDefault: bank_id. */
	public AQuery setDefaultBank(ApiClient h, long bankId) {
		return post(h, "bankDefault", "bank_id", bankId);
	}

	/** bankFirst: no fields. */
	public AQuery getFirstBank(ApiClient h) {
		return post(h, "bankFirst");
	}

	/** getMoney (withdrawal): amount, bank_id, user_note, pay_password (plain). */
	public AQuery withdraw(ApiClient h, double amount, long bankId, String note, String payPassword) {
		return post(h, "getMoney", "amount", amount, "bank_id", bankId, "user_note", note, "pay_password", payPassword);
	}

	/** Options: no fields. */
	public AQuery getShippingOptions(ApiClient h) {
		return post(h, "Options");
	}

	/** artdetail_wf: goods_id. */
	public AQuery getArtDetail(ApiClient h, long goodsId) {
		return post(h, "artdetail_wf", "goods_id", goodsId);
	}

	/** auction_wf: act_id. */
	public AQuery getAuctionFull(ApiClient h, long actId) {
		return post(h, "auction_wf", "act_id", actId);
	}

	/** bidlist: act_id, page, pagesize. */
	public AQuery getBidList(ApiClient h, long actId, int page, int pagesize) {
		return post(h, "bidlist", "act_id", actId, "page", page, "pagesize", pagesize);
	}

	/**
	 * addOrder: goods_id, address_id, shipping_id, pack_id, pay_id, pay_code, bonus_id, need_inv,
	 * inv_type, inv_payee, inv_content, postscript, flow_type, act_id, spec_ids, spec_info.
	 */
	public AQuery addOrder(ApiClient h, long goodsId, long addressId, long shippingId, long packId, long payId,
			String payCode, long bonusId, int needInv, String invType, String invPayee, String invContent,
			String postscript, int flowType, long actId, String specIds, String specInfo) {
		return post(h, "addOrder", "goods_id", goodsId, "address_id", addressId, "shipping_id", shippingId, "pack_id",
				packId, "pay_id", payId, "pay_code", payCode, "bonus_id", bonusId, "need_inv", needInv, "inv_type",
				invType, "inv_payee", invPayee, "inv_content", invContent, "postscript", postscript, "flow_type",
				flowType, "act_id", actId, "spec_ids", specIds, "spec_info", specInfo);
	}

	/** orderDetail: order_id. */
	public AQuery getOrderDetail(ApiClient h, long orderId) {
		return post(h, "orderDetail", "order_id", orderId);
	}

	/** cancelOrder: order_id. */
	public AQuery cancelOrder(ApiClient h, long orderId) {
		return post(h, "cancelOrder", "order_id", orderId);
	}

	/** changePayType: order_id, pay_id, pay_name. */
	public AQuery changePayType(ApiClient h, long orderId, long payId, String payName) {
		return post(h, "changePayType", "order_id", orderId, "pay_id", payId, "pay_name", payName);
	}

	/** checkPayType: order_id. */
	public AQuery checkPayType(ApiClient h, long orderId) {
		return post(h, "checkPayType", "order_id", orderId);
	}

	/** torlevioPay / weixinPay (chosen by name): order_id, channel (yepay|wxpay). */
	public AQuery payOrder(ApiClient h, long orderId, String channel, String name) {
		return post(h, name, "order_id", orderId, "channel", channel);
	}

	/** payMoneyInfo: id (of the top-up record). */
	public AQuery getMoneyInfo(ApiClient h, long id) {
		return post(h, "payMoneyInfo", "id", id);
	}

	/** daren: type (0 ranking, 1 A-Z, 2 mine), with_group (1 = also the category tabs / letters), cat_id (0 = all). */
	public AQuery getDarenList(ApiClient h, int type, int withGroup, int catId) {
		return post(h, "daren", "type", type, "with_group", withGroup, "cat_id", catId);
	}

	/** isdaren: no fields. */
	public AQuery isDaren(ApiClient h) {
		return post(h, "isdaren");
	}

	/** follow: star_id (the star's user_id), opr (add|remove). */
	public AQuery follow(ApiClient h, long starId, String opr) {
		return post(h, "follow", "star_id", starId, "opr", opr);
	}

	/**
	 * regdaren: birthday (yyyy-MM-dd), identity, name, cat_id, description, region1, region2,
	 * region3, region4, sex.
	 */
	public AQuery registerDaren(ApiClient h, String birthday, String identity, String name, int catId,
			String description, long region1, long region2, long region3, long region4, int sex) {
		return post(h, "regdaren", "birthday", birthday, "identity", identity, "name", name, "cat_id", catId,
				"description", description, "region1", region1, "region2", region2, "region3", region3, "region4",
				region4, "sex", sex);
	}

	/** darencats: no fields; the reply is a bare JSON array. */
	public AQuery getDarenCats(ApiClient h) {
		return send(h, "darencats", JSONArray.class);
	}

	/** darendetail: star_id (the star's user_id). */
	public AQuery getDarenDetail(ApiClient h, long starId) {
		return post(h, "darendetail", "star_id", starId);
	}

	/** all_specs: no fields. */
	public AQuery getAllSpecs(ApiClient h) {
		return post(h, "all_specs");
	}

	/** dingzhiArts: page, pagesize. */
	public AQuery getCustomArts(ApiClient h, int page, int pagesize) {
		return post(h, "dingzhiArts", "page", page, "pagesize", pagesize);
	}

	/** tags: tag_id, page, pagesize. */
	public AQuery getTagArts(ApiClient h, String tagId, int page, int pagesize) {
		return post(h, "tags", "tag_id", tagId, "page", page, "pagesize", pagesize);
	}

	/** aliPay: order_id (an order, or a top-up record id), is_order (1 order, 0 top-up). */
	public AQuery payWithAlipay(ApiClient h, String orderId, boolean isOrder) {
		return post(h, "aliPay", "order_id", orderId, "is_order", isOrder ? 1 : 0);
	}
}
