/*
 * Static helpers that each start one screen of the app from a calling Activity. Arguments go into
 * Intent extras under fixed string keys, and the target screen must read them with the same names
 * and types. Several helpers return without starting anything when an id is not positive or a
 * string fails a StringUtils check. Screens that hand data back are started with
 * startActivityForResult, so the caller's onActivityResult must match the request code passed in,
 * which for openModifyInfo is a fixed 110. Only openMain and openMainWithScheme finish the calling
 * Activity.
 */
package mobi.torlevio.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import mobi.torlevio.AddressActivity;
import mobi.torlevio.AddressAddActivity;
import mobi.torlevio.ArticleInfoActivity;
import mobi.torlevio.ArticlesActivity;
import mobi.torlevio.ArtistInfoActivity;
import mobi.torlevio.ArtistsActivity;
import mobi.torlevio.ArtsActivity;
import mobi.torlevio.ArtsDetailActivity;
import mobi.torlevio.ArtsGroupActivity;
import mobi.torlevio.AuctionDetailActivity;
import mobi.torlevio.BankListActivity;
import mobi.torlevio.BidUserActivity;
import mobi.torlevio.CommInfoActivity;
import mobi.torlevio.CreateOrderActivity;
import mobi.torlevio.DingZhiArtsActivity;
import mobi.torlevio.EventInfoActivity;
import mobi.torlevio.EventsActivity;
import mobi.torlevio.FogotActivity;
import mobi.torlevio.GetMoneyActivity;
import mobi.torlevio.ImageShowActivity;
import mobi.torlevio.InvoiceContentActivity;
import mobi.torlevio.InvoiceTypeActivity;
import mobi.torlevio.LoginActivity;
import mobi.torlevio.MainActivity;
import mobi.torlevio.ModifyInfoActivity;
import mobi.torlevio.MoneyHistoryActivity;
import mobi.torlevio.OrderDetailActivity;
import mobi.torlevio.PackingActivity;
import mobi.torlevio.PayMoneyActivity;
import mobi.torlevio.PayMoneyInfoActivity;
import mobi.torlevio.PayMoneyListActivity;
import mobi.torlevio.PayMoneyTypeActivity;
import mobi.torlevio.QiaGouActivity;
import mobi.torlevio.R;
import mobi.torlevio.RedPagerActivity;
import mobi.torlevio.RegionActivity;
import mobi.torlevio.RegisterActivity;
import mobi.torlevio.SearchActivity;
import mobi.torlevio.SetActivity;
import mobi.torlevio.ShipingActivity;
import mobi.torlevio.ShowDetailsActivity;
import mobi.torlevio.ShowsActivity;
import mobi.torlevio.StarActivity;
import mobi.torlevio.StarDetailActivity;
import mobi.torlevio.StarJoinActivity;
import mobi.torlevio.TagsActivity;
import mobi.torlevio.UserActivity;
import mobi.torlevio.UserBankActivity;
import mobi.torlevio.UserBankAddActivity;
import mobi.torlevio.UserEventActivity;
import mobi.torlevio.UserOrderActivity;
import mobi.torlevio.model.Address;
import mobi.torlevio.model.Article;
import mobi.torlevio.model.PayMoney;
import mobi.zenbeno.onecode.helper.StringUtils;

/*
* Navigator
* 页面跳转
*/
public class Navigator
{
    /*
    * 打开首页
    * ---------------------------------------------------------------------------
    */
    public static void openMain(Activity activity)
    {
        final Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        // The transition override follows startActivity directly so it applies to this switch.
        // finish() then removes the caller, so pressing back on the main screen does not return to
        // it.
        activity.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
        activity.finish();
    }

    /*
     * 打开首页
     * ---------------------------------------------------------------------------
     */
    public static void openMainWithScheme(Activity activity,String schemeName,String schemeId)
    {
        final Intent intent = new Intent(activity, MainActivity.class);
        // The scheme name and id are sent as string extras. Either may be null, in which case a
        // null value is stored under that key.
        intent.putExtra("schemeName",schemeName);
        intent.putExtra("schemeId",schemeId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
        activity.finish();
    }

    /*
    * 通过浏览器打开URL
    * ---------------------------------------------------------------------------
    */
    public static void openUrl(Activity activity, String url)
    {
        // Only URLs that StringUtils.startWithHttp accepts are opened; anything else is ignored
        // with no feedback.
        if(StringUtils.startWithHttp(url))
        {
            final Intent i = new Intent();
            // A bare ACTION_VIEW intent with the parsed URI lets the system choose which installed
            // app handles the link.
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            activity.startActivity(i);
        }
    }

    /*
    * 打开登录
    * ---------------------------------------------------------------------------
    */
    public static void openLogin(Activity activity)
    {
        final Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    /*
    * 打开注册
    * ---------------------------------------------------------------------------
    */
    public static void openRegister(Activity activity)
    {
        final Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }

    /*
    * 打开忘记密码页
    * ---------------------------------------------------------------------------
    */
    public static void openForgot(Activity activity)
    {
        final Intent intent = new Intent(activity, FogotActivity.class);
        activity.startActivity(intent);
    }

    /*
    * 打开活动
    * ---------------------------------------------------------------------------
    */
    public static void openEvents(Activity activity)
    {
        final Intent intent = new Intent(activity, EventsActivity.class);
        activity.startActivity(intent);
    }

    /*
    * 打开展览
    * ---------------------------------------------------------------------------
    */
    public static void openShows(Activity activity)
    {
        final Intent intent = new Intent(activity, ShowsActivity.class);
        activity.startActivity(intent);
    }

    /*
    * 打开艺术家页
    * ---------------------------------------------------------------------------
    */
    public static void openArtists(Activity activity)
    {
        final Intent intent = new Intent(activity, ArtistsActivity.class);
        activity.startActivity(intent);
    }

    /*
    * 打开文章页
    * ---------------------------------------------------------------------------
    */
    public static void openArticles(Activity activity)
    {
        final Intent intent = new Intent(activity, ArticlesActivity.class);
        activity.startActivity(intent);
    }

    /*
    * 打开文章详情页
    * ---------------------------------------------------------------------------
    */
    public static void openArticleInfo(Activity activity, Article article)
    {
        final Intent intent = new Intent(activity, ArticleInfoActivity.class);
        // The article is sent as its toString() form under "Article". With a null article the
        // screen opens without that extra.
        if(null != article)
            intent.putExtra("Article", article.toString());
        activity.startActivity(intent);
    }

    /*
    * 打开艺术家信息
    * ---------------------------------------------------------------------------
    */
    public static void openArtistInfo(Activity activity, long artist_id)
    {
        final Intent intent = new Intent(activity, ArtistInfoActivity.class);
        // The id is stored as a long, so the receiver must read "artist_id" as a long extra.
        intent.putExtra("artist_id", artist_id);
        activity.startActivity(intent);
    }

    /*
    * 打开艺术品页
    * ---------------------------------------------------------------------------
    */
    public static void openArtsGroup(Activity activity)
    {
        final Intent intent = new Intent(activity, ArtsGroupActivity.class);
        activity.startActivity(intent);
    }

    /*
    * 打开搜索艺术品
    * ---------------------------------------------------------------------------
    */
    public static void openArts(Activity activity, long category, long artist, long gallery, long type, int price_min, int price_max)
    {
        final Intent intent = new Intent(activity, ArtsActivity.class);
        // All six filters are always sent: category, artist, gallery and type as longs, and the
        // two price bounds as ints. The receiver must read each with the matching type.
        intent.putExtra("category", category);
        intent.putExtra("artist", artist);
        intent.putExtra("gallery", gallery);
        intent.putExtra("type", type);
        intent.putExtra("price_min", price_min);
        intent.putExtra("price_max", price_max);
        activity.startActivity(intent);
    }

    /*
     * 打开展览信息
     * ---------------------------------------------------------------------------
     */
    public static void openShowDetails(Activity activity, long exhi_id, String exhi_title)
    {
        // An id of zero or below opens nothing. The title is sent even when it is null.
        if(exhi_id>0l){
            final Intent intent = new Intent(activity, ShowDetailsActivity.class);
            intent.putExtra("title", exhi_title);
            intent.putExtra("id", exhi_id);
            activity.startActivity(intent);
        }
    }
    /*
    * 打开搜索页
    * ---------------------------------------------------------------------------
    */
    public static void openSearch(Activity activity)
    {
        final Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }

    /*
     * 打开活动页
     * ---------------------------------------------------------------------------
     */
    public static void openEventInfo(Activity activity, long id)
    {
        // This uses the same guard as openShowDetails: an id of zero or below opens nothing.
        if(id>0l){
            final Intent intent = new Intent(activity, EventInfoActivity.class);
            intent.putExtra("id", id);
            activity.startActivity(intent);
        }
    }

    /*
    * 打开用户中心
    * ---------------------------------------------------------------------------
    */
    public static void openUser(Activity activity)
    {
        final Intent intent = new Intent(activity, UserActivity.class);
        activity.startActivity(intent);
    }

    /*
    * 打开修改信息页
    * ---------------------------------------------------------------------------
    */
    public static void openModifyInfo(Activity activity)
    {
        final Intent intent = new Intent(activity, ModifyInfoActivity.class);
        // The request code is fixed at 110 here, while most other helpers that expect a result
        // take it from the caller.
        activity.startActivityForResult(intent, 110);
    }

    /*
    * 打开我的订单页
    * ---------------------------------------------------------------------------
    */
    public static void openUserOrders(Activity activity)
    {
        final Intent intent = new Intent(activity, UserOrderActivity.class);
        activity.startActivity(intent);
    }

    /*
    * 打开我的活动页
    * ---------------------------------------------------------------------------
    */
    public static void openUserEvents(Activity activity)
    {
        final Intent intent = new Intent(activity, UserEventActivity.class);
        activity.startActivity(intent);
    }

    /*
    * 打开红包
    * ---------------------------------------------------------------------------
    */
    public static void openRedPacket(Activity activity, boolean needBack, int cost,boolean isUsed, int requestCode)
    {
        final Intent intent = new Intent(activity, RedPagerActivity.class);
        // With needBack false, cost, isUsed and requestCode are all ignored, and the screen opens
        // as a plain start that returns no result.
        if(needBack){
			intent.putExtra("price", cost);
			intent.putExtra("isUsed", isUsed);
			// This key is only ever sent as true, because this branch runs only then. When no
			// result is wanted the key is absent.
			intent.putExtra("needBack", needBack);
            activity.startActivityForResult(intent, requestCode);
		}else{
            activity.startActivity(intent);
		}
    }
    
    /*
    * 打开地址
    * ---------------------------------------------------------------------------
    */
    public static void openAddress(Activity activity, boolean needBack, int requestCode)
    {
        final Intent intent = new Intent(activity, AddressActivity.class);
		// This follows the openRedPacket pattern: the flag is sent and a result requested only
		// when needBack is true.
		if(needBack){
			intent.putExtra("needBack", needBack);
            activity.startActivityForResult(intent, requestCode);
		}else{
            activity.startActivity(intent);
		}
    }

    public static void openAddressEdit(Activity activity, Address address, boolean isEdit, int requestCode)
    {
        final Intent intent = new Intent(activity, AddressAddActivity.class);
        // The address and isEdit are sent only for an existing address with a positive address_id.
        // Otherwise the screen still opens for a result, but with neither extra.
        if(null != address && address.address_id>0l){
            intent.putExtra("isEdit",isEdit);
            intent.putExtra("ShowAddress", address.toString());
        }
        activity.startActivityForResult(intent,requestCode);
    }

    /*
    * 打开地区
    * ---------------------------------------------------------------------------
    */
    public static void openRegion(Activity activity, long pid, int requestCode,boolean needAll)
    {
        final Intent intent = new Intent(activity, RegionActivity.class);
        // This screen is always opened for a result; pid is sent as a long and needAll as a
        // boolean.
        intent.putExtra("needAll", needAll);
		intent.putExtra("pid", pid);
        activity.startActivityForResult(intent, requestCode);
    }
 
    /*
    * 打开充值
    * ---------------------------------------------------------------------------
    */
    public static void openPayMoney(Activity activity)
    {
        final Intent intent = new Intent(activity, PayMoneyActivity.class);
        activity.startActivity(intent);
    }

    /*
    * 打开充值方式
    * ---------------------------------------------------------------------------
    */
    public static void openPayMoneyType(Activity activity, String price, int requestCode,boolean isShop)
    {
        final Intent intent = new Intent(activity, PayMoneyTypeActivity.class);
        intent.putExtra("isShop",isShop);
        // The price string is stored under the key "type", not "price".
        intent.putExtra("type", price);
        activity.startActivityForResult(intent, requestCode);
    }
    /*
    * 打开充值记录
    * ---------------------------------------------------------------------------
    */
    public static void openPayMoneyList(Activity activity)
    {
        final Intent intent = new Intent(activity, PayMoneyListActivity.class);
        activity.startActivity(intent);
    }

    /*
    * 打开充值记录详情
    * ---------------------------------------------------------------------------
    */
    public static void openPayMoneyInfo(Activity activity, PayMoney payMoney, int requestCode)
    {
        // A null record, or one with an id of zero or below, opens nothing. Otherwise the record
        // is sent as its toString() form under "PayMoney".
        if (null != payMoney && payMoney.id>0l) {
            final Intent intent = new Intent(activity, PayMoneyInfoActivity.class);
            intent.putExtra("PayMoney", payMoney.toString());
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /*
    * 打开提现、资金明细
    * ---------------------------------------------------------------------------
    */
    public static void openMoneyHistory(Activity activity)
    {
        final Intent intent = new Intent(activity, MoneyHistoryActivity.class);
        activity.startActivity(intent);
    }
    
    /*
    * 打开申请提现
    * ---------------------------------------------------------------------------
    */
    public static void openGetMoney(Activity activity)
    {
        final Intent intent = new Intent(activity, GetMoneyActivity.class);
        activity.startActivity(intent);
    }

    /*
    * 打开银行卡
    * ---------------------------------------------------------------------------
    */
    public static void openUserBank(Activity activity,boolean needBack, long selectId, int requestCode)
    {
        final Intent intent = new Intent(activity, UserBankActivity.class);
        // needBack is always sent here, and the screen is started for a result even when needBack
        // is false.
        intent.putExtra("needBack", needBack);
        intent.putExtra("selectId", selectId);
        activity.startActivityForResult(intent, requestCode);
    }

    /*
    * 打开添加银行卡
    * ---------------------------------------------------------------------------
    */
    public static void openUserBankAdd(Activity activity, int requestCode)
    {
        final Intent intent = new Intent(activity, UserBankAddActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
    
    /*
    * 打开银行列表
    * ---------------------------------------------------------------------------
    */
    public static void openBankList(Activity activity,int select, int requestCode)
    {
        final Intent intent = new Intent(activity, BankListActivity.class);
        // select is sent as an int, while openPacking and openShiping send selectId as a long.
        intent.putExtra("select", select);
        activity.startActivityForResult(intent, requestCode);
    }

    //包装
    public static void openPacking(Activity activity, long selectId, int requestCode)
    {
        // The packing and shipping helpers are identical apart from the target screen. Both return
        // the choice under the caller's requestCode.
        final Intent intent = new Intent(activity, PackingActivity.class);
        intent.putExtra("selectId", selectId);
        activity.startActivityForResult(intent, requestCode);
    }

    //配送
    public static void openShiping(Activity activity, long selectId, int requestCode)
    {
        final Intent intent = new Intent(activity, ShipingActivity.class);
        intent.putExtra("selectId", selectId);
        activity.startActivityForResult(intent, requestCode);
    }

    /*
    * 打开艺术品详情
    * ---------------------------------------------------------------------------
    */
    public static void openArtsDetail(Activity activity, long goods_id)
    {
        // A goods id of zero or below opens nothing.
        if(goods_id>0l)
        {
            Intent intent = new Intent(activity, ArtsDetailActivity.class);
            intent.putExtra("id", goods_id);
            activity.startActivity(intent);
        }
    }

    /*
    * 打开洽购页
    * ---------------------------------------------------------------------------
    */
    public static void openQiaGou(Activity activity, String phone,String activityName)
    {
            Intent intent = new Intent(activity, QiaGouActivity.class);
            // The extra keys do not follow the parameter names: activityName goes under "DESC" and
            // phone under "SN".
            intent.putExtra("DESC", activityName);
            intent.putExtra("SN", phone);
            activity.startActivity(intent);
    }

    /*
    * 打开拍卖详情
    * ---------------------------------------------------------------------------
    */
    public static void openAuctionDetail(Activity activity, long auc_id)
    {
        if(auc_id>0l)
        {
            Intent intent = new Intent(activity, AuctionDetailActivity.class);
            // The auction id is stored as "id" here, while openBidUser stores the same value as
            // "auc_id".
            intent.putExtra("id", auc_id);
            activity.startActivity(intent);
        }
    }

    /*
    * 打开竞价用户列表
    * ---------------------------------------------------------------------------
    */
    public static void openBidUser(Activity activity, long auc_id)
    {
        if(auc_id>0l)
        {
            Intent intent = new Intent(activity, BidUserActivity.class);
            intent.putExtra("auc_id", auc_id);
            activity.startActivity(intent);
        }
    }

    /*
    * 打开创建订单页
    * ---------------------------------------------------------------------------
    */
    public static void openCreateOrder(Activity activity, long goods_id,double price,String image,String artist,String name,int flow,long act_id, String spaceIds, String spaceInfo)
    {
        if(goods_id>0l)
        {
            Intent intent = new Intent(activity, CreateOrderActivity.class);
            // Only goods_id is checked; every other argument is passed through as given. price is
            // a double, and flow is stored under "flow_type".
            intent.putExtra("goods_id", goods_id);
            intent.putExtra("price", price);
            intent.putExtra("image", image);
            intent.putExtra("artist", artist);
            intent.putExtra("name", name);
            intent.putExtra("flow_type", flow);
            intent.putExtra("act_id",act_id);
            intent.putExtra("spaceIds",spaceIds);
            intent.putExtra("spaceInfo",spaceInfo);
            activity.startActivity(intent);
        }
    }

    /*
    * 打开发票类型选择页
    * ---------------------------------------------------------------------------
    */
    public static void openInvoiceType(Activity activity, int requestCode)
    {
        // Both invoice pickers send no extras and report the choice only through the result for
        // requestCode.
        final Intent intent = new Intent(activity, InvoiceTypeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /*
    * 打开发票内容选择页
    * ---------------------------------------------------------------------------
    */
    public static void openInvoiceContent(Activity activity, int requestCode)
    {
        final Intent intent = new Intent(activity, InvoiceContentActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /*
     * 打开订单详情页
     * ---------------------------------------------------------------------------
     */
    public static void openOrderDetail(Activity activity, long order_id, int requestCode)
    {
        if(order_id>0l)
        {
            Intent intent = new Intent(activity, OrderDetailActivity.class);
            intent.putExtra("id", order_id);
            // A positive requestCode gets a result back. Zero or a negative value starts the
            // screen plainly, so a caller that needs no result passes 0.
            if(requestCode>0){
                activity.startActivityForResult(intent,requestCode);
            }else{
                activity.startActivity(intent);
            }
        }
    }

    /*
     * 打开设置页
     * ---------------------------------------------------------------------------
     */
    public static void openSet(Activity activity)
    {
        Intent intent = new Intent(activity, SetActivity.class);
        activity.startActivity(intent);
    }
    /*
   * 打开通用页
   * ---------------------------------------------------------------------------
   */
    public static void openCommInfo(Activity activity, int type)
    {
        // putExtra returns the same Intent, so the intent can be built and started in one
        // expression.
        activity.startActivity(new Intent(activity, CommInfoActivity.class).putExtra("type",type));
    }

    /*
   * 打开明星拍拍主页
   * ---------------------------------------------------------------------------
   */
    public static void openStar(Activity activity)
    {
        activity.startActivity(new Intent(activity, StarActivity.class));
    }

    /*
  * 打开加入明星拍拍
  * ---------------------------------------------------------------------------
  */
    public static void openStarJoin(Activity activity,int requestCode)
    {
        // This screen is started for a result, and the caller receives its outcome under
        // requestCode.
        activity.startActivityForResult(new Intent(activity, StarJoinActivity.class),requestCode);
    }

    /*
  * 打开明星详情
  * ---------------------------------------------------------------------------
  */
    public static void openStarDetail(Activity activity,long uid)
    {
        // A uid of zero or below opens nothing.
        if(uid>0){
            activity.startActivity(new Intent(activity, StarDetailActivity.class).putExtra("uid",uid));
        }
    }

    /*
  * 打开图片 查看
  * ---------------------------------------------------------------------------
  */
    public static void openImageShow(Activity activity,String url)
    {
        // This uses the same StringUtils.startWithHttp check as openUrl, but the image opens in
        // this app's own screen rather than in another app.
        if(StringUtils.startWithHttp(url))
        {
            activity.startActivity(new Intent(activity, ImageShowActivity.class).putExtra("url",url));
        }
    }

    /*
  * 打开 定制 艺术品
  * ---------------------------------------------------------------------------
  */
    public static void openDingZhiArts(Activity activity)
    {
        activity.startActivity(new Intent(activity, DingZhiArtsActivity.class));
    }

    /*
    * 打开 分类选择 页
    * ---------------------------------------------------------------------------
    */
    public static void openTags(Activity activity,String typeId)
    {
        // Nothing opens unless StringUtils.isNotEmpty accepts typeId, which is sent under
        // "tag_id".
        if(StringUtils.isNotEmpty(typeId)){
            activity.startActivity(new Intent(activity, TagsActivity.class).putExtra("tag_id",typeId));
        }
    }
}
