/*
 * Lists the user's orders in three tabs (all, unpaid and unconfirmed, confirmed), paged 20 at a
 * time. A tab choice sets the order and pay status filters, clears the list and reloads page 1;
 * results return through orderListSuccess into the base class's onDataSuccess. Tapping a row opens
 * the order detail, and any screen that returns RESULT_OK, or a successful or failed cancel
 * response, reloads from page 1.
 */
package mobi.torlevio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.base.RefreshListActivity;
import mobi.torlevio.model.Order;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.view.TorlevioRadioGroup;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;
import mobi.zenbeno.onecode.view.FilletBtView;

public class UserOrderActivity extends RefreshListActivity<Order> implements TorlevioRadioGroup.OnRadioSelectListener{
	/**
	 * Both filters start at "all", matching the first tab, and are sent with every requestOrders
	 * call.
	 */
	private int orderStatus = Order.OS_ALL, payStatus = Order.PS_ALL;
	private ImageLoaderUtils imageLoader;
	private TorlevioRadioGroup statusGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayoutAndPageSize(R.layout.activity_common_radio_list, 20);
		super.onCreate(savedInstanceState);
		listView.setDivider(getResources().getDrawable(R.drawable.drawable_eeeeee));
		listView.setDividerHeight((int) (getResources().getDisplayMetrics().density * 1));
		listView.setSelector(getResources().getDrawable(R.drawable.drawable_ffffff));
		statusGroup = (TorlevioRadioGroup) findViewById(R.id.radio_list_rg);
		statusGroup.setData(new String[] {"全部", "待付款", "已确认"});
		TextView title = (TextView) findViewById(R.id.radio_list_title);
		listView.setCacheColorHint(Color.WHITE);
		statusGroup.setTorlevioSelectListener(this);
		imageLoader = new ImageLoaderUtils(this);
		listView.setPadding(0, 0, 0, 0);
		items = new ArrayList<Order>();
		title.setText("我的订单");
		requestData(false, true);
	}
	
	@Override
	public void onSelect(int position, boolean fromCode) {
		// Tab 1 narrows to unconfirmed and unpaid orders; any position other than 0 or 1 selects
		// confirmed orders whatever their pay status.
		if(position == 0) {
			orderStatus = Order.OS_ALL;
			payStatus = Order.PS_ALL;
		} else if(position == 1) {
			orderStatus = Order.OS_UNCONFIRMED;
			payStatus = Order.PS_UNPAYED;
		} else {
			orderStatus = Order.OS_CONFIRMED;
			payStatus = Order.PS_ALL;
		}
		// The old rows are cleared before the reload; the adapter is created here if it does not
		// exist yet, and otherwise it is told the list is now empty.
		items.clear();
		if(adapter == null) {
			adapter = new RefreshListAdapter(items);
			refreshView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		requestData(false, true);
	}
	
	@Override
	public void requestData(boolean isLoadMore, boolean showToast) {
		super.requestData(isLoadMore, showToast);
		apiClient = getApi().setCache(true);
		if (isLoadMore) {
			// Same 1-based page arithmetic: 40 items with a page size of 20 ask for page 3, and 45
			// items ask for page 4 because the partial page counts as full.
			page = items.size() / pageSize;
			if (items.size() % pageSize != 0) {
				page++;
			}
			page++;
		} else {
			page = 1;
			UiHelper.showProgress(this, true);
		}
		apiClient.requestOrders(page, pageSize, orderStatus, payStatus);
	}
	
	public void orderListSuccess(List<Order> orders) {
		onDataSuccess(orders);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// The click position is one higher than the items index; out-of-range positions are
		// ignored.
		int index = position - 1;
		if(index >= 0 && index < items.size()) {
			// Opens the detail screen with request code 44; onActivityResult reloads on RESULT_OK
			// whatever the request code.
			Navigator.openOrderDetail(this, items.get(index).order_id, 44);
		}
	}

	public void cancelOrderSuccess(Boolean status) {
		// The list is reloaded from page 1 whatever status the cancel response carries.
		requestData(false, true);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled only when the reused view's tag is an OrderViewHolder; otherwise a new
		// row is inflated and its views are looked up once.
		OrderViewHolder holder = null;
		if(convertView != null && convertView.getTag() != null
				&& convertView.getTag() instanceof OrderViewHolder) {
			holder = (OrderViewHolder) convertView.getTag();
		} else {
			holder = new OrderViewHolder();
			convertView = View.inflate(this, R.layout.item_order, null);
			holder.image = (ImageView) convertView.findViewById(R.id.item_order_image);
			holder.name = (TextView) convertView.findViewById(R.id.item_order_name);
			holder.payMoney = (TextView) convertView.findViewById(R.id.item_order_pay_money);
			holder.totalMoney = (TextView) convertView.findViewById(R.id.item_order_money);
			holder.statusText = (TextView) convertView.findViewById(R.id.item_order_status);
			holder.payButton = (FilletBtView) convertView.findViewById(R.id.item_order_cancel);
			convertView.setTag(holder);
		}
		Order order = items.get(position);
		imageLoader.showImage(order.goods_img, holder.image, true);
		holder.name.setText(order.goods_name);
		// The paid amount is rendered as HTML so that only the price is shown in color.
		holder.payMoney.setText(Html.fromHtml("支付金额:<font color='#2894FF'>￥" + order.order_amount + "</font>"));
		holder.totalMoney.setText("订单金额:￥" + order.total_fee);
		holder.statusText.setText(order.getStatus());
		// The button carries the order id for payListener. It is labeled for online payment and
		// is visible only when order and pay status are both 0.
		holder.payButton.setTag(order.order_id);
		holder.payButton.setText("在线支付");
		holder.payButton.setOnClickListener(payListener);
		holder.payButton.setVisibility(order.order_status == 0 && order.pay_status == 0 ?
				View.VISIBLE : View.GONE);
		return convertView;
	}
	
	/**
	 * A single OrderClickListener, built with this activity, is shared by every row's pay button.
	 */
	private View.OnClickListener payListener = new OrderClickListener(this);
	
	/**
	 * Caches a row's child views so that recycled rows skip findViewById.
	 */
	private class OrderViewHolder {
		public ImageView image;
		public TextView name, payMoney, totalMoney, statusText;
		public FilletBtView payButton;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK) {
			requestData(false, true);
		}
	}
}
