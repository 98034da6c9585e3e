/*
 * Lists the user's addresses, 100 per page, through the refresh-list base class and binds each row
 * from an Address. A tap or long press records the row in selectedIndex and opens a menu handled
 * by AddressDialogListener. A delete that succeeds removes that row in place. Adding (request code
 * 99) and editing (88) come back through onActivityResult, which reloads from page 1.
 */
package mobi.torlevio;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.base.RefreshListActivity;
import mobi.torlevio.model.Address;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UiHelper;
import mobi.zenbeno.onecode.view.AlertItem;
import mobi.zenbeno.onecode.view.FilletBtView;

/**
 * The user's address book. A long press on an address offers delete and edit; the button under
 * the list adds one. In pick mode (extra needBack) tapping an address returns it as "Address".
 */
public class AddressActivity extends RefreshListActivity<Address> implements
		AdapterView.OnItemLongClickListener, View.OnClickListener {

	/**
	 * Read once from the intent. When true, a tap ends the screen with that address instead of
	 * opening the menu.
	 */
	private boolean needBack;
	/** The address the delete/edit menu acts on, as an index into items. */
	int selectedIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayoutAndPageSize(R.layout.activity_common_list, 100);
		super.onCreate(savedInstanceState);
		needBack = getIntent().getBooleanExtra("needBack", false);
		listView.setCacheColorHint(Color.WHITE);
		listView.setOnItemLongClickListener(this);

		// The add button is a list footer, so it scrolls after the last address. Its click goes to
		// this activity's onClick, not to onItemClick.
		FilletBtView addButton = new FilletBtView(this);
		addButton.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, (int) (40 * density)));
		addButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
		addButton.setGravity(Gravity.CENTER);
		addButton.setTextColor(Color.WHITE);
		addButton.setText("添加");
		addButton.setBgColor(Color.BLACK, Color.parseColor("#a5a5a5"));
		addButton.setOnClickListener(this);
		listView.addFooterView(addButton);

		// The list starts empty, and the first request asks for page 1 with progress shown.
		items = new ArrayList<Address>();
		requestData(false, true);
	}

	@Override
	public void requestData(boolean more, boolean withLoading) {
		super.requestData(more, withLoading);
		apiClient = getApi().setCache(true);
		if (more) {
			// Counts the pages already held, rounding a partial page up, then asks for the next
			// one. With a page size of 100, 100 rows ask for page 2 and 150 rows ask for page 3.
			page = items.size() / pageSize;
			if (items.size() % pageSize != 0)
				page++;
			page++;
		} else {
			page = 1;
			UiHelper.showProgress(this, true);
		}
		apiClient.requestAddressList(page, pageSize);
	}

	public void address_listSuccess(List<Address> data) {
		onDataSuccess(data);
		// The empty view shows only when no addresses remain after the page is added.
		emptyView.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
	}

	public void address_killSuccess(Boolean success) {
		UiHelper.dismissProgress();
		// The range check keeps a stale index from removing the wrong row, or from throwing if the
		// list has been reloaded or shrunk since the menu opened.
		if (selectedIndex >= 0 && selectedIndex < items.size()) {
			items.remove(selectedIndex);
			adapter.notifyDataSetChanged();
		}
		// Cleared so that a later delete result cannot remove another row.
		selectedIndex = -1;
	}

	/** The add button under the list. */
	@Override
	public void onClick(View v) {
		// Opens the form with no address and not in edit mode. Request code 99 marks it as an add
		// in onActivityResult.
		Navigator.openAddressEdit(this, null, false, 99);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// Positions are one ahead of items (the pull-to-refresh header comes first).
		int index = position - 1;
		// The upper bound also catches the add footer, whose position comes after all the items.
		if (index < 0 || index >= items.size()) {
			return;
		}
		if (needBack) {
			// The address goes back as its toString text under "Address".
			setResult(RESULT_OK, new Intent().putExtra("Address", items.get(index).toString()));
			finish();
		} else {
			showMenu(index);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - 1;
		// Returning true consumes the long press. Header and footer positions return false.
		if (index >= 0 && index < items.size()) {
			showMenu(index);
			return true;
		}
		return false;
	}

	/** Item 0 deletes and item 1 edits, as AddressDialogListener expects. */
	private void showMenu(int index) {
		selectedIndex = index;
		new AlertItem.Builder(this).setItems(new String[] { "删除", "编辑", "取消" },
				new AddressDialogListener(this)).createShow();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 88: an address was edited, 99: one was added.
		if (resultCode == RESULT_OK && (requestCode == 88 || requestCode == 99)) {
			requestData(false, true);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(this, R.layout.item_address, null);
		}
		// Adapter positions index items directly. Only click positions carry the header offset.
		Address address = items.get(position);
		((TextView) convertView.findViewById(R.id.item_address_name)).setText(address.consignee);
		((TextView) convertView.findViewById(R.id.item_address_mobile)).setText(address.mobile);
		((TextView) convertView.findViewById(R.id.item_address_info)).setText(
				nonNull(address.province_name) + nonNull(address.city_name)
						+ nonNull(address.district_name) + nonNull(address.address));
		return convertView;
	}

	/**
	 * Without this, a null part would print as "null" in the joined line. The four parts are
	 * joined with no separator.
	 */
	private static String nonNull(String s) {
		return s != null ? s : "";
	}
}
