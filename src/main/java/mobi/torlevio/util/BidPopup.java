/*
 * Shows a full-screen bid dialog in which the user steps a price up or down from a starting price
 * and submits it. The constructor inflates the layout once and sends all four buttons to onClick.
 * show() loads an auction's id and prices and displays the window. onClick moves currentPrice in
 * steps of minPrice and, on submit, hands the price and auction id to the BidListener. onDismiss
 * zeroes both prices whenever the window closes, so show() must be called again before the next
 * bid.
 */
package mobi.torlevio.util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import mobi.torlevio.R;

public class BidPopup implements View.OnClickListener,PopupWindow.OnDismissListener {
    private Activity activity;
    private PopupWindow popupWindow;
    private BidListener listener;

    private  long auctionId;
    private int minPrice;
    private int currentPrice;

    private TextView priceText;



    public BidPopup(Activity context, BidListener l){
        activity=context;
        listener =l;
        View contentView=View.inflate(activity,R.layout.bid_pop_layout,null);
        priceText=(TextView)contentView.findViewById(R.id.bid_price);
        contentView.findViewById(R.id.bid_minus).setOnClickListener(this);
        contentView.findViewById(R.id.bid_add).setOnClickListener(this);
        contentView.findViewById(R.id.bid_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.bid_submit).setOnClickListener(this);
        popupWindow=new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(this);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.update();
    }
    public void show(long auctionId,int minPrice,int extraPrice,View anchor){
        this.auctionId =auctionId;
        this.minPrice =minPrice;
        // The opening price is the starting price plus the extra: minPrice 100 and extraPrice 50
        // show "￥150".
        this.currentPrice= this.minPrice +extraPrice;
        priceText.setText("￥"+currentPrice);
        if(anchor!=null){
            popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bid_minus:
                // The step is minPrice itself, so from 150 with minPrice 100 one tap gives 50. A
                // price at or below minPrice is left unchanged.
                if(currentPrice >minPrice){
                    currentPrice -= minPrice;
                    priceText.setText("￥"+currentPrice);
                }
                break;
            case R.id.bid_add:
                currentPrice += minPrice;
                priceText.setText("￥"+ currentPrice);
                break;
            case R.id.bid_cancel:
                popupWindow.dismiss();
                break;
            case R.id.bid_submit:
                // A bid under minPrice, which a step down can produce, is refused with a toast
                // naming the starting price, and the popup stays open.
                if(currentPrice >= minPrice){
                    if(listener !=null){
                        listener.onSubmit(currentPrice, auctionId);
                    }

                    // The popup is dismissed only after the callback, because onDismiss zeroes
                    // currentPrice.
                    popupWindow.dismiss();

                }else{
                    UiHelper.showToast(activity, "不能低于起拍价：" + minPrice + "￥");
                }
                break;
        }
    }
    @Override
    public void onDismiss() {
        // This runs on every close, whether by cancel, submit or otherwise; auctionId is not
        // reset.
        this.currentPrice =0;
        this.minPrice =0;
        priceText.setText("￥0");
    }
    public interface BidListener{
        void onSubmit(int price,long auctionId);
    }
}
