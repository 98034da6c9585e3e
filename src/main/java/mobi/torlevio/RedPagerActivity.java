/*
 * Lists the user's RedPager entries in pages of 20 and lets the user redeem a new one by code.
 * Opened with "needBack", the screen acts as a picker. Tapping an unused, valid entry whose
 * minimum order amount is at most the "price" extra returns it as a serialized "RedPager" extra.
 * When "isUsed" is also set, a cancel button returns a default-constructed RedPager instead. A
 * successful redemption reaches hongbao_getSuccess, which reloads from page one and clears the
 * code field.
 */
package mobi.torlevio;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.base.RefreshListActivity;
import mobi.torlevio.model.RedPager;
import mobi.torlevio.util.DateFormatter;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.view.FilletRelaLayout;
import mobi.zenbeno.onecode.helper.StringUtils;

public class RedPagerActivity extends RefreshListActivity<RedPager> implements View.OnClickListener {

	/**
	 * Order amount from the intent, compared with each entry's min_goods_amount; without the extra
	 * it is 0, so only entries with a minimum of 0 or less can be picked.
	 */
	private int			price;
	private boolean	needBack;
	private boolean	isUsed;
	private EditText	codeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayoutAndPageSize(R.layout.activity_red_pager, 20);
		super.onCreate(savedInstanceState);

		findViewById(R.id.red_pager_get_bt).setOnClickListener(this);

		needBack = getIntent().getBooleanExtra("needBack", false);
		isUsed = getIntent().getBooleanExtra("isUsed", false);
		price = getIntent().getIntExtra("price", 0);
		// Cancel is offered only when both needBack and isUsed are set.
		if (needBack && isUsed) {
			findViewById(R.id.red_pager_cancel).setVisibility(View.VISIBLE);
			findViewById(R.id.red_pager_cancel).setOnClickListener(this);
		} else findViewById(R.id.red_pager_cancel).setVisibility(View.GONE);

		codeEdit = (EditText) findViewById(R.id.red_pager_get_text);
		listView.setSelector(getResources().getDrawable(R.drawable.drawable_ffffff));
		listView.setDivider(getResources().getDrawable(R.drawable.drawable_ffffff));
		listView.setCacheColorHint(Color.WHITE);
		listView.setDividerHeight((int) (10 * density));

		items = new ArrayList<RedPager>();

		requestData(false, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.red_pager_get_bt :
				// An empty code sends no request and shows no progress.
				if (StringUtils.isNotEmpty(codeEdit.getText())) {
					UiHelper.showProgress(this, true);
					api = getApi().setCache(true);
					api.requestHongbaoGet(codeEdit.getText().toString());
				}
				break;
			case R.id.red_pager_cancel :
				// Cancel still reports RESULT_OK, carrying a new RedPager's string form rather
				// than no result.
				setResult(RESULT_OK, new Intent().putExtra("RedPager", (new RedPager()).toString()));
				onBackPressed();
			default :
				break;
		}
	}

	public void hongbao_getSuccess(Boolean success) {
		UiHelper.dismissProgress();
		UiHelper.showIconToast(this, "兑换成功", R.drawable.alert_ch_icon_ok);
		// Reloading from page 1 makes the list reflect the redemption.
		requestData(false, true);
		codeEdit.setText("");
	}

	@Override
	public void requestData(boolean isLoadMore, boolean showProgress) {
		super.requestData(isLoadMore, showProgress);
		api = getApi().setCache(true);
		if (isLoadMore) {
			// Same paging rule as elsewhere: 20 items held give page 2, and 21 items give page 3.
			page = items.size() / pageSize;
			if (items.size() % pageSize != 0) page++;
			page++;
		} else {
			page = 1;
			UiHelper.showProgress(this, true);
		}
		api.requestHongbaoList(page, pageSize);
	}

	public void hongbao_listSuccess(List<RedPager> list) {
		onDataSuccess(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		int index = position - 1;
		if (index < 0 || index >= items.size()) return;
		if (needBack) {
			// Outside picker mode a tap does nothing. An unused, valid entry whose minimum exceeds
			// price gets a refusal toast, while used or invalid entries are ignored. With price
			// 300, an entry with min_goods_amount 500 is refused and one with 200 is returned.
			if (items.get(index).min_goods_amount <= price && items.get(index).used == 0 && items.get(index).valid == 1) {
				setResult(RESULT_OK, new Intent().putExtra("RedPager", (items.get(index)).toString()));
				onBackPressed();
			} else if (items.get(index).used == 0 && items.get(index).valid == 1) {
				UiHelper.showToast(this, "不能使用此红包");
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RedPagerItemHolder holder = null;
		View view = null;
		// Recycling also requires a FilletRelaLayout, because the row background is set through
		// that type's setBgColor below.
		if (convertView != null && convertView.getTag() != null && (convertView instanceof FilletRelaLayout) && convertView.getTag() instanceof RedPagerItemHolder) {
			view = convertView;
			holder = (RedPagerItemHolder) convertView.getTag();
		} else {
			holder = new RedPagerItemHolder();
			view = View.inflate(this, R.layout.item_red_pager, null);
			holder.moneyView = (TextView) view.findViewById(R.id.item_red_pager_money);
			holder.titleView = (TextView) view.findViewById(R.id.item_red_pager_title);
			holder.infoView = (TextView) view.findViewById(R.id.item_red_pager_info);
			holder.dateView = (TextView) view.findViewById(R.id.item_red_pager_date);
			view.setTag(holder);
		}

		RedPager entity = items.get(position);
		holder.moneyView.setText("￥" + entity.type_money);
		holder.titleView.setText(entity.type_name);
		holder.infoView.setText("订单满￥" + entity.min_goods_amount + "可用");
		// The expiry date comes from use_end_date, or from bt_date0 when use_end_date is 0; both
		// are in seconds.
		String time = DateFormatter.getInstance().format(entity.use_end_date != 0 ? entity.use_end_date * 1000L : entity.bt_date0 * 1000L, "yyyy年MM月dd日过期");
		// Unused and valid entries get the highlight color and the bare date. All others get the
		// second color, and valid == 0 decides the suffix even for an entry that is also used.
		if (entity.used == 0 && entity.valid != 0) {
			((FilletRelaLayout) view).setBgColor(getResources().getColor(R.color.color_CE0000));
			holder.dateView.setText(time);
		} else {
			((FilletRelaLayout) view).setBgColor(getResources().getColor(R.color.color_a5a5a5));
			if (entity.valid == 0) holder.dateView.setText(time + "  已过期");
			else holder.dateView.setText(time + "  已使用");
		}
		return view;
	}

	private class RedPagerItemHolder {
		public TextView	moneyView;
		public TextView	titleView;
		public TextView	infoView;
		public TextView	dateView;
	}
}
