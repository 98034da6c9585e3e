/*
 * Shows one artwork's detail page on top of ArtsInfoActivity. loadData requests the detail for the
 * intent's "id". artdetail_wfSuccess fills the shared header, inflates the descriptive content and
 * picks a buy state, and updateBuyButton labels the action button from that state. onActionClick
 * routes by the same state to the auction, a negotiation screen, order creation or a confirm
 * dialog. Opening an order sets needsRefreshOnResume, so the detail reloads once on return.
 */
package mobi.torlevio;

import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.torlevio.util.CustomOrderPopup;
import mobi.torlevio.util.DateFormatter;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.util.UserStore;
import mobi.torlevio.model.ArtsDetail;
import mobi.torlevio.model.Tag;
import mobi.torlevio.view.WrapView;
import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.view.Alert;

/**
 * 作品详细信息Activity
 */
public class ArtsDetailActivity extends ArtsInfoActivity {
    /**
     * Set when the order screen is opened; onResume reloads the detail and clears the flag.
     */
    boolean needsRefreshOnResume;

    @Override
    public void initData() {
        setGoodsId(getIntent().getLongExtra("id", 0));
        needsRefreshOnResume = false;
        setRefreshGone(true);
    }

    @Override
    public void loadData() {
        UiHelper.showProgress(this, true);
        request = getApi().setCache(true);
        request.requestArtDetail(goodsId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefreshOnResume) {
            this.loadData();
            needsRefreshOnResume = false;
        }
    }

    public void artdetail_wfSuccess(ArtsDetail details) {
        UiHelper.dismissProgress();
        // A null detail closes the screen.
        if (details == null) {
            finish();
            return;
        }
        this.artsDetail = details;
        setImageInfo(details.imgwid, details.imghei, details.goods_img, details.original_img, details.g_thumb1);
        setGoodsInfo(details.goods_name, details.shop_price);
        setLookCount("" + details.click_count);
        setLikeCount("" + details.like_count);
        // The custom option is shown only when is_dingzhi is 1.
        setCustomGone(details.is_dingzhi != 1);
        setLiked(details.liked == 1);
        setShareInfo("我发现一件艺术品 " + details.brand_name + "《" + details.goods_name + "》" + details.url, details.url);
        setBrandInfo(details.brand_id, details.brand_logo, details.brand_name);
        View contentView = View.inflate(this, R.layout.arts_detail, null);

        TextView nameView = (TextView) contentView.findViewById(R.id.arts_detail_name);
        nameView.setText(details.goods_name + "," + details.a_year);

        TextView typeView = (TextView) contentView.findViewById(R.id.arts_detail_type);
        typeView.setText(details.a_material + "," + details.a_size);

        TextView priceView = (TextView) contentView.findViewById(R.id.arts_detail_price);
        if (details.shop_price > 0) {
            priceView.setText("￥" + details.shop_price);
        } else {
            priceView.setVisibility(View.GONE);
        }

        TextView snView = (TextView) contentView.findViewById(R.id.arts_detail_sn);
        snView.setText(details.goods_sn);
        // Kept for the negotiation screen opened from onActionClick.
        goodsSn = details.goods_sn;
        TextView dateView = (TextView) contentView.findViewById(R.id.arts_detail_date);
        // add_time is in seconds and is scaled to milliseconds. For example, 1000000000 becomes
        // 1000000000000L.
        dateView.setText(DateFormatter.getInstance().format(details.add_time * 1000L, "yyyy年MM月dd日上市"));

        LinearLayout tagsView = (LinearLayout) contentView.findViewById(R.id.arts_detail_tags);
        tagsView.removeAllViews();
        // Each attribute row is added only when its text is non-empty, and the whole block is
        // hidden when no row was added.
        if (StringUtils.isNotEmpty(details.a_good)) {
            tagsView.addView(createInfoRow("品相", details.a_good));
        }
        if (StringUtils.isNotEmpty(details.a_source)) {
            tagsView.addView(createInfoRow("商家", details.a_source));
        }
        if (StringUtils.isNotEmpty(details.a_show)) {
            tagsView.addView(createInfoRow("展览", details.a_show));
        }
        if (StringUtils.isNotEmpty(details.a_award)) {
            tagsView.addView(createInfoRow("获奖", details.a_award));
        }
        if (StringUtils.isNotEmpty(details.a_sign)) {
            tagsView.addView(createInfoRow("签名", details.a_sign));
        }
        if (StringUtils.isNotEmpty(details.a_version)) {
            tagsView.addView(createInfoRow("版本", details.a_version));
        }
        if (StringUtils.isNotEmpty(details.a_publish)) {
            tagsView.addView(createInfoRow("出版", details.a_publish));
        }
        tagsView.setVisibility(tagsView.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        // The description block is shown, with its HTML rendered, only when goods_desc is
        // non-empty.
        if (StringUtils.isNotEmpty(details.goods_desc)) {
            contentView.findViewById(R.id.arts_detail_desc_layout).setVisibility(View.VISIBLE);
            TextView descView = (TextView) contentView.findViewById(R.id.arts_detail_desc);
            descView.setText(Html.fromHtml(details.goods_desc));
        } else {
            contentView.findViewById(R.id.arts_detail_desc_layout).setVisibility(View.GONE);
        }
        if (details.tags != null && details.tags.size() > 0) {
            contentView.findViewById(R.id.arts_detail_typetags_layout).setVisibility(View.VISIBLE);
            WrapView tagWall = (WrapView) contentView.findViewById(R.id.arts_detail_typetags);
            // Sizes are given in dp and scaled by density: 6dp between tags, with 8dp horizontal
            // and 3dp vertical padding.
            tagWall.setViewSpace((int) (6 * density));
            tagWall.removeAllViews();
            for (Tag tag : details.tags) {
                TextView tagView = new TextView(this);
                // The tag id is stored on the view so the click listener can read it.
                tagView.setTag(tag.tag_id);
                tagView.setText(tag.tag_name);
                tagView.setTextColor(Color.BLACK);
                tagView.setGravity(Gravity.CENTER);
                tagView.setOnClickListener(tagClickListener);

                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tagView.setBackgroundResource(R.drawable.space_item_g);
                int vPadding = (int) (3 * density);
                int hPadding = (int) (8 * density);
                tagView.setPadding(hPadding, vPadding, hPadding, vPadding);
                tagWall.addView(tagView);
            }
        } else {
            contentView.findViewById(R.id.arts_detail_typetags_layout).setVisibility(View.GONE);
        }

        setInfoContent(contentView);
        actId = details.act_id;
        // The buy state is chosen in this order. An auction id with is_resales 0 wins and gives 1.
        // Otherwise no stock gives 2 and no price gives 3. Otherwise it is 5 when a paid order
        // exists and one unit is left, and 4 in every other case. For example, act_id 0,
        // goods_number 3 and shop_price 500 give 4.
        if (details.act_id > 0 && details.is_resales == 0) {
            buyState = 1;
        } else if (details.goods_number <= 0) {
            buyState = 2;
        } else if (details.shop_price <= 0) {
            buyState = 3;
        } else {
            if(details.order_order_id>0&&details.order_pay_is_paid==1&&details.goods_number==1){
                buyState = 5;
            }else{
                buyState = 4;
            }
        }
        updateBuyButton();
    }

    private OnClickListener tagClickListener = new ArtsTagClickListener(this);

    /**
     * Builds one attribute line: the label in grey, a full-width colon, then the content. Both
     * pass through Html.fromHtml, so the content is read as HTML.
     */
    private TextView createInfoRow(String name, String content) {
        TextView row = new TextView(this);
        row.setTextColor(Color.BLACK);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.setPadding((int) (10 * density), (int) (5 * density), (int) (10 * density), (int) (5 * density));
        row.setText(Html.fromHtml("<font color='#a5a5a5'>" + name + "：</font>" + content));
        return row;
    }

    private void updateBuyButton() {
        // States 2 and 3 share the negotiate label, 4 and 5 share the buy label, and 1 gets the
        // auction label. Any other value shows a greyed buy label.
        if (buyState == 2 || buyState == 3) {
            setActionButton("洽购", Color.BLACK);
        } else if (buyState == 4||buyState==5) {
            setActionButton("购买", Color.BLACK);
        } else if (buyState == 1) {
            setActionButton("拍卖", Color.BLACK);
        } else {
            setActionButton("购买", Color.parseColor("#a5a5a5"));
        }
    }

    private ArtsDetail artsDetail;
    private long actId;
    private String goodsSn;
    /**
     * 购买按钮状态 1-去拍卖页面 2-物品已出售 3-洽购 4-购买 5-已支付提示
     */
    private int buyState;

    @Override
    public void onActionClick() {
        switch (buyState) {
        case 1:
            Navigator.openAuctionDetail(this, actId);
            // Leaves this screen after opening the auction.
            finish();
            break;
        case 2:
            Navigator.openQiaGou(this, goodsSn, "艺术品库存为0");
            break;
        case 3:
            Navigator.openQiaGou(this, goodsSn, "艺术品没有定价");
            break;
        case 4:
            needsRefreshOnResume = true;
            // The user discount is a percentage, and with no stored user it is 100, so the factor
            // is 1.0. For example, discount 95 and bidPrice 1000 give 0.95 and 950.
            double discount = (UserStore.getUser(this) != null ? UserStore.getUser(this).discount : 100) / 100.0;
            Navigator.openCreateOrder(this, goodsId, bidPrice * discount, imageUrl, brandName, goodsName, 0, 0L, null, "");
            break;
        case 5:
            // For state 5 the user must confirm before continuing. The OK listener takes over from
            // there, and cancel passes no listener.
            new Alert.Builder(this).setMessage("您选购的艺术品已有付款的订单存在,但是尚未发货。点击\"确定\"按钮以继续,或者点击\"取消\"按钮放弃本次购买。").setCloseButton("取消", null).setCanceledOnTouchOutside(false)
                    .setOkButton("确定", new ArtsBuyDialogListener(this)).createShow();
            break;
        default:
            break;
        }
    }

    @Override
    public void initDialog() {
        // Nothing happens until the detail has loaded. The popup is created once and then reused.
        if (artsDetail != null) {
            if (actionDialog == null) {
                actionDialog = new CustomOrderPopup(this);
            }
            double size1 = 0, size2 = 0;
            try {
                // a_size is expected in a form like "60×80㎝": the unit is stripped and the text is
                // split on "×", giving 60 and 80. A missing part or an unparsable number is
                // printed, and both sizes stay 0.
                String[] sizes = artsDetail.a_size.replace("㎝", "").split("×");
                size1 = Double.parseDouble(sizes[0]);
                size2 = Double.parseDouble(sizes[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both dimensions must be positive for the popup to show. Otherwise a toast reports
            // that the original size could not be read.
            if (size1 > 0.0 && size2 > 0.0) {
                actionDialog.show(contentLayout, size1, size2, artsDetail.shop_price, artsDetail.original_img, artsDetail.imgwid, artsDetail.imghei, imageLoader, new CustomOrderConfirmListener(this));
            } else {
                UiHelper.showToast(this, "获取作品原尺寸失败");
            }
        }
    }

}
