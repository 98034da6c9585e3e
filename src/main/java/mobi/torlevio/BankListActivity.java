/*
 * Bank picker list that returns the chosen bank to its caller. The adapter holds a fixed ordered
 * list of bank-name string resource ids and draws each row with the bank's icon from BankIconMap.
 * The row whose id matches the "select" extra gets a check mark. A tap puts that string resource
 * id in the result under "BankName" and closes the screen.
 */
package mobi.torlevio;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.torlevio.base.BaseActivity;

public class BankListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private Map<Integer, Integer> bankIcons = new BankIconMap(this);
	private List<Integer> bankIds;
	private ListView listView;
	/**
	 * String resource id of the preselected bank; it defaults to bank_list_gs when the caller
	 * passes none.
	 */
	private int selectedBank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_list);
		selectedBank = getIntent().getIntExtra("select",
				R.string.bank_list_gs);
		listView = (ListView) findViewById(R.id.bank_list);
		listView.setOnItemClickListener(this);
		listView.setAdapter(new BankAdapter());
	}

	private class BankAdapter extends BaseAdapter {

		/**
		 * The constructor fills the outer bankIds field, so the list only exists once setAdapter
		 * has created the adapter in onCreate. The row order is the order added here.
		 */
		public BankAdapter() {
			bankIds = new ArrayList<Integer>();
			bankIds.add(R.string.bank_list_gs);
			bankIds.add(R.string.bank_list_js);
			bankIds.add(R.string.bank_list_ny);
			bankIds.add(R.string.bank_list_zg);
			bankIds.add(R.string.bank_list_yz);
			bankIds.add(R.string.bank_list_jt);
			bankIds.add(R.string.bank_list_zs);
			bankIds.add(R.string.bank_list_gd);
			bankIds.add(R.string.bank_list_xy);
			bankIds.add(R.string.bank_list_ms);
			bankIds.add(R.string.bank_list_zx);
			bankIds.add(R.string.bank_list_pf);
			bankIds.add(R.string.bank_list_pa);
			bankIds.add(R.string.bank_list_gf);
			bankIds.add(R.string.bank_list_sh);
			bankIds.add(R.string.bank_list_nb);
			bankIds.add(R.string.bank_list_sz);
			bankIds.add(R.string.bank_list_hx);
			bankIds.add(R.string.bank_list_bj);
			bankIds.add(R.string.bank_list_nj);
			bankIds.add(R.string.bank_list_hf);
			bankIds.add(R.string.bank_list_etc);
		}

		@Override
		public int getCount() {
			return bankIds.size();
		}

		@Override
		public Object getItem(int index) {
			return bankIds.get(index);
		}

		@Override
		public long getItemId(int index) {
			// The item id is the bank's string resource id itself, which onItemClick receives as
			// id.
			return bankIds.get(index);
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			// A new TextView is built for each row and convertView is not reused. Icon, text and
			// check mark are all looked up by the same string resource id.
			TextView tv = new TextView(BankListActivity.this);
			tv.setCompoundDrawablesWithIntrinsicBounds(
					bankIcons.get(bankIds.get(index)),
					0,
					bankIds.get(index) == selectedBank ? R.drawable.icon_check
							: 0, 0);
			tv.setPadding((int) (10 * density), (int) (5 * density), (int) (10 * density),
					(int) (5 * density));
			tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setCompoundDrawablePadding((int) (10 * density));
			tv.setBackgroundColor(Color.WHITE);
			tv.setText(bankIds.get(index));
			tv.setTextColor(Color.BLACK);
			return tv;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// The result carries the string resource id, not the bank name text, so the caller must
		// resolve it.
		if (id != 0) {
			setResult(RESULT_OK, new Intent().putExtra("BankName",
					bankIds.get(index)));
			onBackPressed();
		}
	}
}
