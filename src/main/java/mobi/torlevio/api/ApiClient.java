/*
 * Sends the app's API requests and routes each reply back to whichever screen asked for it. A
 * screen creates an ApiClient with its Context, and optionally a Fragment, may call setCache, and
 * then calls a requestX method that hands this client to ApiRequest. When a reply arrives, the
 * matching public handler receives the api name, the parsed JSON and the AjaxStatus. The handler
 * runs checkResponse, which logs failures, may show a notice and fans errors out through
 * notifyNetworkError. On success, most handlers turn the JSON into a model, a list or a sub-object
 * and pass it to dispatchCallback, which calls the callback field or a public api+"Success" method
 * found by reflection.
 */
package mobi.torlevio.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.model.Address;
import mobi.torlevio.model.Article;
import mobi.torlevio.model.Arts;
import mobi.torlevio.model.ArtsDetail;
import mobi.torlevio.model.ArtsGroup;
import mobi.torlevio.model.AuctionDetail;
import mobi.torlevio.model.Bank;
import mobi.torlevio.model.BidUser;
import mobi.torlevio.model.Event;
import mobi.torlevio.model.MoneyHistory;
import mobi.torlevio.model.MyAuction;
import mobi.torlevio.model.Order;
import mobi.torlevio.model.OrderDetail;
import mobi.torlevio.model.PayMoney;
import mobi.torlevio.model.RedPager;
import mobi.torlevio.model.Region;
import mobi.torlevio.model.Show;
import mobi.torlevio.model.Space;
import mobi.torlevio.model.StarType;
import mobi.torlevio.model.User;
import mobi.torlevio.util.CustomOrderPopup;
import mobi.torlevio.util.OptionsCache;
import mobi.torlevio.util.UserStore;
import mobi.zenbeno.onecode.BaseApplication;
import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.json.JSONArray;
import mobi.zenbeno.onecode.json.JSONArrayParser;
import mobi.zenbeno.onecode.json.JSONObject;
import mobi.zenbeno.onecode.net.HttpCallbackInterface;
import mobi.zenbeno.onecode.net.INetworkListener;
import mobi.zenbeno.onecode.net.NetworkContextImpl;

/**
 * Thin client for the app's API. Each requestX method builds a fresh ApiRequest with the current
 * cache flag, version name and device id, and passes this object in. Each public xxxCallback
 * method checks the response with checkResponse and, on success, sends a parsed value to
 * dispatchCallback under the same api name. Handlers must stay public because results are
 * delivered by reflection on method names.
 */
public class ApiClient {

	/**
	 * Both values are read once in the constructor and attached to every request through
	 * setFields.
	 */
	private String versionName;
	private String deviceId;
	protected Context context;
	protected Fragment fragment;
	/**
	 * When this is set, successful results go only to it and skip reflection. Errors go to it and
	 * also to any INetworkListener fragment or context. It is protected and is not assigned in
	 * this class.
	 */
	protected HttpCallbackInterface callback;
	/**
	 * notifyOnError starts true and controls whether NetworkContextImpl shows a notice from
	 * checkResponse. cache starts false and is read each time a request is built, so setCache only
	 * affects requests created after the call.
	 */
	private boolean notifyOnError = true, cache;
	
	/**
	 * Returns this so the flag can be chained before a request, as in new
	 * ApiClient(ctx).setCache(true).requestEvents(1, 20).
	 */
	public ApiClient setCache(boolean cache) {
		this.cache = cache;
		return this;
	}
	
	/**
	 * The application context must be a BaseApplication, or the cast throws ClassCastException.
	 * Results go to public Success methods on this context, because no fragment is set.
	 */
	public ApiClient(Context context) {
		this.context = context;
		BaseApplication app = (BaseApplication)context.getApplicationContext();
		this.versionName = app.getVersionName();
        // The device id comes from the telephony service first. If that service is missing or
        // returns an empty id, the id falls back to the secure ANDROID_ID setting.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
             this.deviceId = tm.getDeviceId();
        }
        // StringUtils.isEmpty treats both null and an empty id as missing, so either one triggers
        // the fallback.
        if (StringUtils.isEmpty(deviceId)) {
        	deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);  
        }
	}
	
	/**
	 * With a non-null fragment, invokeCallbackMethod looks for Success methods on the fragment
	 * only and never on the context. Errors still reach both of them when they implement
	 * INetworkListener.
	 */
	public ApiClient(Context context, Fragment fragment) {
		this.context = context;
		this.fragment = fragment;
		BaseApplication app = (BaseApplication)context.getApplicationContext();
		this.versionName = app.getVersionName();		
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
             this.deviceId = tm.getDeviceId();
        }
        if (StringUtils.isEmpty(deviceId)) {
        	deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);  
        }
	}
	
	/**
	 * Read by checkResponse to decide whether to show a timeout or JSON-error notice in addition
	 * to logging and listener delivery.
	 */
	public boolean getNotifyOnError() {
		return this.notifyOnError;
	}
	
	/**
	 * This method is static and uses BaseApplication's instance rather than a client's context, so
	 * it can be called before any ApiClient exists. It returns true only when an active network is
	 * both available and connected.
	 */
	public static boolean isNetworkAvailable() {  
		try {
	        ConnectivityManager cm = (ConnectivityManager)BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);  
	        NetworkInfo info = cm.getActiveNetworkInfo();    // 获取网络的连接情况  
	        if (info != null && info.isAvailable() && info.isConnected()) {
	        	return true;
	        }
	    }catch(Exception e) {
	    	Log.v("connectivity", e.toString());  
	    }  
		return false; 
	}  
	
    // Looks up a public method with the given name on the fragment or context by reflection and calls it
    private void invokeCallbackMethod(String callbackName, Object param) {
        try {
        	if(fragment != null) {
        		// The lookup type is List.class for any List result, so handlers must declare a
        		// List parameter rather than ArrayList. Otherwise getMethod needs the exact
        		// runtime class: a boxed long from registerm needs registermSuccess(Long), and it
        		// will not match a primitive long parameter.
        		Method method = fragment.getClass().getMethod(callbackName, (param != null) ? ((param instanceof List) ? List.class : param.getClass()) : null);
                if(method != null) {
                	method.invoke(fragment, param);
                }else {
                	if(callbackName.contains("Success")) {
                		Log.e("method not found:", context.getClass().getName() + "."+callbackName+"("+param.getClass().getName()+")");
                	}
                }
        	}else if(context != null) {
        		// Reached only when no fragment was given, so handlers for a plain Activity client
        		// must be public methods on that Activity's class.
        		Method method = context.getClass().getMethod(callbackName, (param instanceof List) ? List.class : param.getClass());
                if(method != null) {
                	method.invoke(context, param);
                }else {
                	if(callbackName.contains("Success")) {
                		Log.e("method not found:", context.getClass().getName() + "."+callbackName+"("+param.getClass().getName()+")");
                	}
                }
        	}
        } catch (Exception e) {
            Log.e("invokeMethod", e.toString());
            e.printStackTrace();
        }
    }
    
    /**
     * Central success path. The api string is the name the receiving screen sees, either as the
     * first argument to callBackMethod or as the prefix of the Success method name.
     */
    private void dispatchCallback(final String api, final Object param) {
    	if(this.callback != null) {
    		callback.callBackMethod(api, param);
    	}else {
    		invokeCallbackMethod(api+"Success", param);// invoke callback for program
    	}
    }
    
    /**
     * The checks run in order, and the first match wins: HTTP 400, then any other non-200 status,
     * then a null JSON body, then a "state" field other than 0 or 100. Transport and parse
     * failures report code -2. Server-side failures report the server's own state and "error"
     * text. For example, HTTP 200 with {"state":3,"error":"x"} sends code 3 and "x" to listeners
     * and returns false.
     */
    private boolean checkResponse(Context context, JSONObject data, AjaxStatus status, String api){
    	boolean hasError = false;
    	String msg = null;
    	int code = 0;
		String error = "";
		
    	// Only this branch and the state branch show a notice through NetworkContextImpl. Other
    	// non-200 statuses are only logged and passed to listeners.
    	if(status.getCode() == 400) {
    		msg = "http code " + status.getCode() + " on " + api;
    		hasError = true;
    		if(this.getNotifyOnError()) {
    			new NetworkContextImpl(context).onTimeOutError();
    		}
    		code = -2;
    	}else if(status.getCode() != 200){
        	msg = "http code " + status.getCode() + " on " + api + ":" + status.getError();
        	hasError = true;
        	code = -2;
        }else if(data == null){
        	msg = "json parse null and code " + status.getCode() + " on " + api + ":" + status.getError();
        	hasError = true;
    		code = -2;
        }else if(data.getInt("state") != 0 && data.getInt("state") != 100){
        	error = data.getString("error");
        	msg = "call " + api + " error:" + data.toString();
        	hasError = true;
    		code = data.getInt("state");
    		if(this.getNotifyOnError()) {
    			new NetworkContextImpl(context).onJsonCodeError(error);
    		}
        }
    	// Listeners are told about an error before false is returned, so a handler that skips
    	// dispatch on false still leaves the screen informed.
    	if(hasError) {
    		Log.e("HTTP", msg);  
    		notifyNetworkError(context, api, code, error);
    		return false;
    	} else {
    		return true;
    	}
    }
    
    /**
     * Up to three receivers are notified, each checked on its own. A client with a callback set
     * and a fragment that implements INetworkListener informs both, and also the context if it is
     * a listener.
     */
    private void notifyNetworkError(Context context, String api, int code, String error){
    	if(this.callback != null){
    		callback.onNetworkError(api, code, error);
    	}
    	if(fragment != null && fragment instanceof INetworkListener){
    		INetworkListener listener = (INetworkListener)fragment;
    		listener.onNetworkError(api, code, error);
    	}
    	if(context instanceof INetworkListener){
    		INetworkListener listener = (INetworkListener)context;
    		listener.onNetworkError(api, code, error);
    	}
    }
    
    /**
     * Used by endpoints whose reply body is not needed. On success it dispatches Boolean.TRUE, so
     * the receiver must declare, for example, likeSuccess(Boolean). callbackAction serves as both
     * the label in error logs and the dispatch name.
     */
    private void notifyResult(String api, JSONObject data,AjaxStatus status, String callbackAction) {
		boolean ok = checkResponse(context, data, status, callbackAction);
    	if(ok) {  
    		dispatchCallback(callbackAction, ok);
    	}
	}
  
    public AQuery requestAppHome(int page, int pagesize, int ratio) {
		return ApiRequest.create(cache).setFields(versionName, deviceId).getHomeData(this, page, pagesize, ratio);
	}
	
	/**
	 * The whole home response is passed on as raw JSON. The body is logged only when AQUtility
	 * debug mode is on, the same as in the other handlers.
	 */
	public void apphome_v2_1Callback(String api, JSONObject data, AjaxStatus status) {
		if(checkResponse(context, data, status, "apphome_v2_1")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("apphome_v2_1", data);
		}
	}
	
	public AQuery requestUserInfo(String loginName, String passwordMd5){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getUserInfo(this, loginName, passwordMd5);
	}
	
	/**
	 * Only the "user" sub-object is wrapped in a User. Other fields of the reply are not passed
	 * on.
	 */
	public void userinfo_wfCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "userinfo_wf")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("userinfo_wf", new User(data.getJSONObject("user")));
		}
	}

	public AQuery requestRegisterCode(String phone, String type) {
		return ApiRequest.create(cache).setFields(versionName, deviceId).sendRegisterCode(this, phone, type);
	}

	public void registerm_codeCallback(String api, JSONObject data,AjaxStatus status) {
		if(checkResponse(context, data, status, "registerm_code")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			// The server's "time" is saved to UserStore before dispatch, so it is stored even when
			// no handler receives it. The same value is then sent as a Long, so the handler is
			// registerm_codeSuccess(Long).
			UserStore.saveLastCodeTime(context, data.getString("time"));
			dispatchCallback("registerm_code", data.getLong("time"));
		}
	}
	
	public AQuery requestRegister(String email,String name,String password, String phone, String code){
		return ApiRequest.create(cache).setFields(versionName , deviceId).register(this, email,name,password,phone,code);
	}
	
	public void registermCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "registerm")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			// The new user id is boxed to Long, so the receiver must be registermSuccess(Long).
			dispatchCallback("registerm", data.getLong("new_userid"));
		}
	}
	
	public 	AQuery requestForgot(String phone, String password, String code){
		return ApiRequest.create(cache).setFields(versionName , deviceId).recoverPassword(this, phone, password, code);
	}
	
	/**
	 * The dispatch name is spelled "fogot", so the receiving method must be fogotSuccess(Boolean)
	 * to be found by reflection.
	 */
	public void fogotCallback(String api, JSONObject data, AjaxStatus status){
		notifyResult(api, data, status, "fogot");
	}
	
	public AQuery requestEvents(int page, int pagesize){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getEvents(this, page, pagesize);
	}
	
	public void eventsCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "events")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			// This list sits under "result", while most list endpoints here read "data". The
			// parser returns a List, which invokeCallbackMethod looks up as List.class.
			dispatchCallback("events", new JSONArrayParser<Event>().parse(data.getJSONArray("result"), Event.class));
		}
	}	
	
	public AQuery requestShows(int page, int pagesize){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getShows(this, page, pagesize);
	}
	
	public void showsCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "shows")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("shows", new JSONArrayParser<Show>().parse(data.getJSONArray("data"), Show.class));
		}
	}	
	
	public AQuery requestAllArtists(int page, int pagesize, String keyword){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getArtists(this, page, pagesize, keyword);
	}
	
	/**
	 * The full response goes through unparsed, so the receiving screen reads paging and artist
	 * fields itself.
	 */
	public void all_artistsCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "all_artists")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("all_artists", data);
		}
	}	
	
	public AQuery requestArticleWf(int page, int pagesize){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getArticles(this, page, pagesize);
	}

	public void article_wfCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "article_wf")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("article_wf", new JSONArrayParser<Article>().parse(data.getJSONArray("data"), Article.class));
		}
	}	
	
	public AQuery requestArticle(long articleId){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getArticle(this, articleId);
	}

	public void articleCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "article")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("article", new Article(data.getJSONObject("article")));
		}
	}
	
	public AQuery requestArtistDetails(long artistId, int page, int pagesize){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getArtistDetails(this, artistId, page, pagesize);
	}
	
	public void artist_detailsCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "artist_details")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			// Only the "artist" sub-object is dispatched, as a JSONObject, so the handler takes
			// JSONObject rather than a model.
			dispatchCallback("artist_details", data.getJSONObject("artist"));
		}
	}	
	
	public AQuery requestUserCollection(int page, int pagesize){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getUserCollection(this, page, pagesize);
	}
	
	public void usercollectionCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "usercollection")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("usercollection", data);
		}
	}	
	
	/**
	 * Like and unlike build the same ApiRequest call and differ only in the boolean given to
	 * setLiked. Each reports through its own name, "like" or "unlike", as a Boolean.
	 */
	public AQuery requestLike(long artId){
		return ApiRequest.create(cache).setFields(versionName , deviceId).setLiked(this, artId, false);
	}
	
	public void likeCallback(String api, JSONObject data, AjaxStatus status){
		notifyResult(api, data, status, "like");
	}
	
	public AQuery requestUnlike(long artId){
		return ApiRequest.create(cache).setFields(versionName , deviceId).setLiked(this, artId, true);
	}

	public void unlikeCallback(String api, JSONObject data, AjaxStatus status){
		notifyResult(api, data, status, "unlike");
	}
	
	public AQuery requestAllCategories(){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getAllCategories(this);
	}
	
	public void all_categoriesCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "all_categories")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("all_categories", new JSONArrayParser<ArtsGroup>().parse(data.getJSONArray("data"), ArtsGroup.class));
		}
	}	
	
	public AQuery requestArts(long categoryId, long artistId, long galleryId, long typeId, int page, int pagesize, int priceMin, int priceMax){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getArts(this, categoryId, artistId, galleryId, typeId, page, pagesize, priceMin, priceMax);
	}
	
	public void artsCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "arts")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			// The arts array is nested two levels down, under result.arts. dingzhiArtsCallback
			// reads the same shape.
			dispatchCallback("arts", new JSONArrayParser<Arts>().parse(data.getJSONObject("result").getJSONArray("arts"), Arts.class));
		}
	}	
	
	public AQuery requestShowDetails(long showId){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getShowDetails(this, showId);
	}
	
	public void show_detailsCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "show_details")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("show_details", data);
		}
	}	
	
	public AQuery requestSearchArts(int page, int pagesize, String text){
		return ApiRequest.create(cache).setFields(versionName , deviceId).searchArts(this, page, pagesize, text);
	}
	
	public void search_artsCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "search_arts")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			// Search returns the "result" object as a JSONObject, leaving its inner lists for the
			// screen to read.
			dispatchCallback("search_arts", data.getJSONObject("result"));
		}
	}	
	
	/**
	 * Dispatches only the "result" sub-object under the name "eventinfo".
	 */
	public void eventinfoCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "eventinfo")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("eventinfo", data.getJSONObject("result"));
		}
	}

	public AQuery requestAuctionGoodsList(int page, int pagesize, long eventId, int status){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getAuctionGoods(this, page, pagesize, eventId, status);
	}
	
	public void auctiongoodslist_wfCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "auctiongoodslist_wf")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("auctiongoodslist_wf", data);
		}
	}	
	
	/**
	 * Watch and unwatch differ only in the boolean given to watchArtwork: true for watch and false
	 * for unwatch.
	 */
	public AQuery requestWatch(long actId){
		return ApiRequest.create(cache).setFields(versionName , deviceId).watchArtwork(this, actId, true);
	}
	
	public void watchCallback(String api, JSONObject data, AjaxStatus status){
		notifyResult(api, data, status, "watch");
	}
	
	public AQuery requestUnwatch(long actId){
		return ApiRequest.create(cache).setFields(versionName , deviceId).watchArtwork(this, actId, false);
	}

	public void unwatchCallback(String api, JSONObject data, AjaxStatus status){
		notifyResult(api, data, status, "unwatch");
	}

	public AQuery requestBid(long actId, int price){
		return ApiRequest.create(cache).setFields(versionName , deviceId).placeBid(this, actId, price);
	}
	
	public void bidCallback(String api, JSONObject data, AjaxStatus status){
		notifyResult(api, data, status, "bid");
	}	
	
	/**
	 * A success carries no profile data, only Boolean.TRUE under "modifyuser_wf", so screens must
	 * refresh the user themselves if they need the new values.
	 */
	public AQuery requestModifyUser(String name, String email, String newPassword, int showData){
		return ApiRequest.create(cache).setFields(versionName , deviceId).modifyUser(this, name, email, newPassword, showData);
	}
	
	public void modifyuser_wfCallback(String api, JSONObject data, AjaxStatus status){
		notifyResult(api, data, status, "modifyuser_wf");
	}
	
	public AQuery requestMyAuction(int page, int pagesize, int status){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getMyAuctions(this, page, pagesize, status);
	}
	
	public void my_auctionCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "my_auction")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("my_auction", new JSONArrayParser<MyAuction>().parse(data.getJSONArray("data"), MyAuction.class));
		}
	}	
	
	/**
	 * One ApiRequest method serves both red-packet calls. Here the flag is false with an empty
	 * code and real paging. requestHongbaoGet passes true with the code and zero paging.
	 */
	public AQuery requestHongbaoList(int page, int pagesize){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getHongbao(this, false, "", page, pagesize);
	}
	
	public void hongbao_listCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "hongbao_list")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("hongbao_list", new JSONArrayParser<RedPager>().parse(data.getJSONArray("data"), RedPager.class));
		}
	}	
	
	public AQuery requestHongbaoGet(String hongbaoCode){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getHongbao(this, true, hongbaoCode, 0, 0);
	}
	
	public void hongbao_getCallback(String api, JSONObject data, AjaxStatus status){
		notifyResult(api, data, status, "hongbao_get");
	}	
	
	public AQuery requestAddressList(int page, int pagesize){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getAddressList(this, page, pagesize);
	}
	
	public void address_listCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "address_list")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("address_list", new JSONArrayParser<Address>().parse(data.getJSONArray("data"), Address.class));
		}
	}	
	
	/**
	 * Adding, updating and deleting an address all report only a Boolean success. The address list
	 * must be requested again to show the changes.
	 */
	public AQuery requestAddAddress(Address address){
		return ApiRequest.create(cache).setFields(versionName , deviceId).addAddress(this, address);
	}
	
	public void address_addCallback(String api, JSONObject data, AjaxStatus status){
		notifyResult(api, data, status, "address_add");
	}
	
	public AQuery requestUpdateAddress(Address address){
		return ApiRequest.create(cache).setFields(versionName , deviceId).updateAddress(this, address);
	}
	
	public void address_updateCallback(String api, JSONObject data, AjaxStatus status){
		notifyResult(api, data, status, "address_update");
	}
	
	public AQuery requestKillAddress(long id){
		return ApiRequest.create(cache).setFields(versionName , deviceId).deleteAddress(this, id);
	}
	
	public void address_killCallback(String api, JSONObject data, AjaxStatus status){
		notifyResult(api, data, status, "address_kill");
	}	
	
	public AQuery requestRegion(long parentId){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getRegion(this, parentId);
	}
	
	public void regionwfCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "regionwf")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("regionwf", new JSONArrayParser<Region>().parse(data.getJSONArray("data"), Region.class));
		}
	}	
	
	public AQuery requestPayMoney(double amount, int channel, String payCode, String note){
		return ApiRequest.create(cache).setFields(versionName , deviceId).payDeposit(this, amount, channel, payCode, note);
	}
	
	/**
	 * The payment reply is passed on as raw JSON for the screen to read.
	 */
	public void payMoneyCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "payMoney")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("payMoney", data);
		}
	}	
	
	public AQuery requestPayMoneyList(int page, int pagesize){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getMoneyList(this, page, pagesize);
	}
	
	public void payMoneyListCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "payMoneyList")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("payMoneyList", new JSONArrayParser<PayMoney>().parse(data.getJSONArray("data"), PayMoney.class));
		}
	}	
	
	public AQuery requestMoneyHistory(int page, int pagesize){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getMoneyHistory(this, page, pagesize);
	}
	
	public void moneyHistoryCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "moneyHistory")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("moneyHistory", new JSONArrayParser<MoneyHistory>().parse(data.getJSONArray("data"), MoneyHistory.class));
		}
	}	
	
	public AQuery requestOrders(int page, int pagesize, int orderStatus, int payStatus){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getOrderList(this, page, pagesize, orderStatus, payStatus);
	}
	
	public void orderListCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "orderList")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("orderList", new JSONArrayParser<Order>().parse(data.getJSONArray("data"), Order.class));
		}
	}	
	
	public AQuery requestBankList(int page, int pagesize){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getBankList(this, page, pagesize);
	}
	
	public void bankListCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "bankList")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("bankList", new JSONArrayParser<Bank>().parse(data.getJSONArray("data"), Bank.class));
		}
	}	
	
	public AQuery requestAddBank(Bank bk){
		return ApiRequest.create(cache).setFields(versionName , deviceId).addBank(this, bk);
	}
	
	public void bankAddCallback(String api, JSONObject data, AjaxStatus status){
		notifyResult(api, data, status, "bankAdd");
	}
	
	public AQuery requestKillBank(long id){
		return ApiRequest.create(cache).setFields(versionName , deviceId).deleteBank(this, id);
	}
	
	public void bankKillCallback(String api, JSONObject data, AjaxStatus status){
		notifyResult(api, data, status, "bankKill");
	}	
	
	public AQuery requestDefaultBank(long id){
		return ApiRequest.create(cache).setFields(versionName , deviceId).setDefaultBank(this, id);
	}
	
	public void bankDefaultCallback(String api, JSONObject data, AjaxStatus status){
		notifyResult(api, data, status, "bankDefault");
	}	
	
	public AQuery requestFirstBank(){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getFirstBank(this);
	}
	
	public void bankFirstCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "bankFirst")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			// When getJSONObject yields null for "bank", an empty Bank is dispatched instead, so
			// bankFirstSuccess always receives a Bank and never null.
			dispatchCallback("bankFirst", (data.getJSONObject("bank") != null ? new Bank(data.getJSONObject("bank")) : new Bank()));
		}
	}	
	
	/**
	 * The pay password is forwarded as given. A success reports only Boolean.TRUE under
	 * "getMoney".
	 */
	public AQuery requestGetMoney(double amount, long bankId, String note, String payPassword){
		return ApiRequest.create(cache).setFields(versionName , deviceId).withdraw(this, amount, bankId, note, payPassword);
	}
	
	public void getMoneyCallback(String api, JSONObject data, AjaxStatus status){
		notifyResult(api, data, status, "getMoney");
	}	
	
	public AQuery requestOptions(){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getShippingOptions(this);
	}
	
	/**
	 * This handler does not dispatch. A successful reply is stored in OptionsCache, and screens
	 * read it from there, so no Success method is called. If no context is held, the application
	 * context is used instead.
	 */
	public void OptionsCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "Options")) {
			OptionsCache.getInstance().saveOptions(data, (context != null ? context : BaseApplication.getContext()));
		}
	}
	
	public AQuery requestArtDetail(long artId){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getArtDetail(this, artId);
	}
	
	public void artdetail_wfCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "artdetail_wf")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			// Here the whole response, not a sub-object, is wrapped in ArtsDetail.
			// auction_wfCallback does the same with AuctionDetail.
			dispatchCallback("artdetail_wf", new ArtsDetail(data));
		}
	}	
	
	public AQuery requestAuctionDetail(long actId){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getAuctionFull(this, actId);
	}
	
	public void auction_wfCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "auction_wf")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("auction_wf", new AuctionDetail(data));
		}
	}	
	
	public AQuery requestBidList(long actId, int page, int pagesize){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getBidList(this, actId, page, pagesize);
	}
	
	public void bidlistCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "bidlist")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("bidlist", new JSONArrayParser<BidUser>().parse(data.getJSONArray("data"), BidUser.class));
		}
	}	
	
	/**
	 * All sixteen order fields are forwarded to addOrder in the same order, so any change to this
	 * signature must match ApiRequest.addOrder argument for argument.
	 */
	public AQuery requestAddOrder(long goodsId, long addressId, long shippingId, long packId, long payId, 
			String payCode, long bonusId, int needInv, String invType, String invPayee,
			String invContent, String postscript, int flowType, long actId, String specIds, String specInfo){
		return ApiRequest.create(cache).setFields(versionName , deviceId)
				.addOrder(this, goodsId, addressId, shippingId, packId, payId,
						payCode, bonusId, needInv, invType, invPayee, invContent,
						postscript, flowType, actId, specIds, specInfo);
	}
	
	public void addOrderCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "addOrder")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			// Creating an order and fetching one both wrap the "fullorderinfo" object in
			// OrderDetail, so one screen handler can display either result.
			dispatchCallback("addOrder", new OrderDetail(data.getJSONObject("fullorderinfo")));
		}
	}
	
	public AQuery requestOrderDetail(long orderId){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getOrderDetail(this, orderId);
	}
	
	public void orderDetailCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "orderDetail")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("orderDetail", new OrderDetail(data.getJSONObject("fullorderinfo")));
		}
	}
	
	public AQuery requestCancelOrder(long orderId){
		return ApiRequest.create(cache).setFields(versionName , deviceId).cancelOrder(this, orderId);
	}
	
	public void cancelOrderCallback(String api, JSONObject data, AjaxStatus status){
		notifyResult(api, data, status, "cancelOrder");
	}	
	
	public AQuery requestChangePayType(long orderId, long payId, String payName){
		return ApiRequest.create(cache).setFields(versionName , deviceId).changePayType(this, orderId, payId, payName);
	}
	
	public void changePayTypeCallback(String api, JSONObject data, AjaxStatus status){
		notifyResult(api, data, status, "changePayType");
	}	
	
	public AQuery requestCheckPayType(long orderId){
		return ApiRequest.create(cache).setFields(versionName , deviceId).checkPayType(this, orderId);
	}
	
	public void checkPayTypeCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "checkPayType")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("checkPayType", data);
		}
	}	
	
	public AQuery requestTorlevioPay(long orderId){
		// Both pay requests go through payOrder with a channel string and a name. The name matches
		// the handler that consumes the reply: "torlevioPay" here, "weixinPay" below.
		return ApiRequest.create(cache).setFields(versionName , deviceId).payOrder(this, orderId, "yepay", "torlevioPay");
	}
	
	/**
	 * Pays through the "yepay" channel and needs no reply body, so only Boolean.TRUE is
	 * dispatched.
	 */
	public void torlevioPayCallback(String api, JSONObject data, AjaxStatus status){
		notifyResult(api, data, status, "torlevioPay");
	}	
	
	public AQuery requestWeixinPay(long orderId){
		return ApiRequest.create(cache).setFields(versionName , deviceId).payOrder(this, orderId, "wxpay", "weixinPay");
	}
	
	public void weixinPayCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "weixinPay")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			// Unlike torlevioPay, the full reply is passed on, because the WeChat payment screen
			// needs its fields to continue the payment.
			dispatchCallback("weixinPay", data);
		}
	}	
	
	public AQuery requestPayMoneyInfo(long recordId){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getMoneyInfo(this, recordId);
	}
	
	public void payMoneyInfoCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "payMoneyInfo")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("payMoneyInfo", data);
		}
	}	
	
	/**
	 * The three ints are forwarded unchanged to getDarenList. The whole reply reaches darenSuccess
	 * as a JSONObject.
	 */
	public AQuery requestDaren(int type, int withGroup, int catId){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getDarenList(this, type, withGroup, catId);
	}
	
	public void darenCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "daren")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("daren", data);
		}
	}	
	
	public AQuery requestIsDaren(){
		return ApiRequest.create(cache).setFields(versionName , deviceId).isDaren(this);
	}
	
	public void isdarenCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "isdaren")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("isdaren", data);
		}
	}	
	
	/**
	 * opr is sent as given, so it decides whether this call follows or unfollows. Either way,
	 * success is reported as "follow".
	 */
	public AQuery requestFollow(long darenId, String opr){
		return ApiRequest.create(cache).setFields(versionName , deviceId).follow(this, darenId, opr);
	}
	
	public void followCallback(String api, JSONObject data, AjaxStatus status){
		notifyResult(api, data, status, "follow");
	}	
	
	public AQuery requestRegDaren(String birthday, String identity, String name, int catId, String description, 
			long region1, long region2, long region3, long region4, int sex){
		return ApiRequest.create(cache).setFields(versionName , deviceId).registerDaren(this, birthday, identity, name, catId, description, region1, region2, region3, region4, sex);
	}
	
	public void regdarenCallback(String api, JSONObject data, AjaxStatus status){
		notifyResult(api, data, status, "regdaren");
	}
	
	public AQuery requestDarenCats(){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getDarenCats(this);
	}
	
	/**
	 * This endpoint returns a JSON array, so checkResponse is not used. The HTTP status and
	 * "state" are never checked, and a null body is reported to listeners with code 400 and a
	 * fixed message, without a NetworkContextImpl notice.
	 */
	public void darencatsCallback(String api, JSONArray data, AjaxStatus status){
		if(data != null) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			List<StarType> list = new ArrayList<StarType>();
			// A parse failure is ignored and leaves the list empty. The handler then receives an
			// empty List rather than an error.
			try {
				JSONArrayParser<StarType> parser = new JSONArrayParser<StarType>();
				list = parser.parse(data, StarType.class);				
			}catch(Exception ex) {				
			}
			dispatchCallback("darencats", list);
		}else {
			notifyNetworkError(context, "darencats", 400, "数据解析失败");
		}
	}	
	
	public AQuery requestDarenDetail(long darenId){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getDarenDetail(this, darenId);
	}
	
	public void darendetailCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "darendetail")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("darendetail", data);
		}
	}	
	
	public AQuery requestAllSpecs(){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getAllSpecs(this);
	}
	
	public void all_specsCallback(String api, final JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "all_specs")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			// Specs are saved through CustomOrderPopup before the parsed list is dispatched, so
			// the popup has them even if no handler is found.
			CustomOrderPopup.saveSpaces(data, context);
			dispatchCallback("all_specs", new JSONArrayParser<Space>().parse(data.getJSONArray("data"), Space.class));
		}
	}
	
	public AQuery requestDingzhiArts(int page, int pageSize){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getCustomArts(this, page, pageSize);		
	}
	
	public void dingzhiArtsCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "dingzhiArts")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("dingzhiArts", new JSONArrayParser<Arts>().parse(data.getJSONObject("result").getJSONArray("arts"), Arts.class));
		}		
	}
	
	/**
	 * The tag string is forwarded unchanged. The whole reply reaches tagsSuccess as a JSONObject.
	 */
	public AQuery requestTags(String tag, int page, int pageSize){
		return ApiRequest.create(cache).setFields(versionName , deviceId).getTagArts(this, tag, page, pageSize);		
	}
	
	public void tagsCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "tags")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			dispatchCallback("tags", data);
		}		
	}	
	
	/**
	 * orderId is a String here, unlike the long ids in the other pay calls, and isOrder is
	 * forwarded as given to payWithAlipay.
	 */
	public AQuery requestAliPay(String orderId, boolean isOrder){
		return ApiRequest.create(cache).setFields(versionName , deviceId).payWithAlipay(this, orderId, isOrder);		
	}
	
	public void aliPayCallback(String api, JSONObject data, AjaxStatus status){
		if(checkResponse(context, data, status, "aliPay")) {
			if(AQUtility.isDebug()){Log.i("HTTP",data.toString());}
			// Only the "data" string is dispatched, so the receiver must be aliPaySuccess(String).
			dispatchCallback("aliPay", data.getString("data"));
		}		
	}
}
