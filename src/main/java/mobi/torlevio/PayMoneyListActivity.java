/*
 * Lists the user's top-up and withdrawal records page by page on top of RefreshListActivity's
 * pull-to-refresh list. requestData works out the page number and asks the API.
 * payMoneyListSuccess hands the results to onDataSuccess, and getView renders each row through a
 * cached holder. Tapping a row opens the detail screen with request code 88, and a RESULT_OK
 * return for that code reloads from page one.
 */
package mobi.torlevio;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.base.RefreshListActivity;
import mobi.torlevio.model.PayMoney;
import mobi.torlevio.util.DateFormatter;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UiHelper;

public class PayMoneyListActivity extends RefreshListActivity<PayMoney> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The page size 20 set here is the pageSize used in requestData's page arithmetic.
		setLayoutAndPageSize(R.layout.activity_common_list, 20);
		super.onCreate(savedInstanceState);

		listView.setDivider(getResources().getDrawable(R.drawable.drawable_eeeeee));
		listView.setSelector(getResources().getDrawable(R.drawable.drawable_ffffff));
		listView.setCacheColorHint(Color.WHITE);
		listView.setDividerHeight((int) (1 * density));

		items = new ArrayList<PayMoney>();

		requestData(false, true);
	}

	@Override
	public void requestData(boolean isLoadMore, boolean showProgress) {
		super.requestData(isLoadMore, showProgress);
		api = getApi().setCache(true);
		if (isLoadMore) {
			// The next page is one past the pages already held, with a partial page rounded up: 40
			// items give page 3, 45 items give page 4.
			page = items.size() / pageSize;
			if (items.size() % pageSize != 0) page++;
			page++;
		} else {
			// A fresh load restarts at page 1 and shows a progress dialog whatever showProgress
			// says.
			page = 1;
			UiHelper.showProgress(this, true);
		}
		api.requestPayMoneyList(page, pageSize);
	}

	public void payMoneyListSuccess(List<PayMoney> list) {
		onDataSuccess(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// Positions are shifted by one, so position 0 maps to no item and is ignored; index is
		// bounds-checked before items.get.
		int index = position - 1;
		if (index >= 0 && index < items.size()) {
			Navigator.openPayMoneyInfo(this, items.get(index), 88);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 88) {
			requestData(false, true);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayMoneyItemHolder holder = null;
		View view = null;
		// A recycled view is reused only if its tag is this holder type; otherwise a new row is
		// inflated and its four text views are cached in the tag.
		if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof PayMoneyItemHolder) {
			view = convertView;
			holder = (PayMoneyItemHolder) convertView.getTag();
		} else {
			holder = new PayMoneyItemHolder();
			view = View.inflate(this, R.layout.item_pay_money, null);
			holder.timeView = (TextView) view.findViewById(R.id.item_pay_money_one);
			holder.typeView = (TextView) view.findViewById(R.id.item_pay_money_two);
			holder.amountView = (TextView) view.findViewById(R.id.item_pay_money_three);
			holder.statusView = (TextView) view.findViewById(R.id.item_pay_money_four);
			view.setTag(holder);
		}

		PayMoney payMoney = items.get(position);
		// Unpaid records show their creation time and paid ones their payment time, both converted
		// from seconds to milliseconds.
		String time = "<font color='#a5a5a5'>时间</font>&nbsp;&nbsp;&nbsp;" + DateFormatter.getInstance().format(payMoney.is_paid == 0 ? payMoney.add_time * 1000L : payMoney.paid_time * 1000L, "yyyy年MM月dd日");
		holder.timeView.setText(Html.fromHtml(time));
		holder.typeView.setText(payMoney.process_type == 0 ? "充值" : "提现");
		String amount = "<font color='#a5a5a5'>金额</font>&nbsp;&nbsp;&nbsp;￥" + payMoney.amount;
		holder.amountView.setText(Html.fromHtml(amount));
		String status = "<font color='#a5a5a5'>状态</font>&nbsp;&nbsp;&nbsp;" + (payMoney.is_paid == 0 ? "未完成" : "已完成");
		holder.statusView.setText(Html.fromHtml(status));

		return view;
	}

	private class PayMoneyItemHolder {
		public TextView	timeView;
		public TextView	typeView;
		public TextView	amountView;
		public TextView	statusView;
	}
}
