/*
 * Shows saved search terms in a list backed by one SharedPreferences string whose entries are
 * joined with the marker %SB%. reloadHistory builds a fresh adapter, which parses that string into
 * historyItems and appends a clear-history row when any term exists. addHistory appends a term and
 * reloads. Tapping the last row empties the stored string, while tapping any other row passes its
 * text to the listener. historyItems stays null until the first reload, so clicks do nothing
 * before then.
 */
package mobi.torlevio.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.R;
import mobi.zenbeno.onecode.helper.StringUtils;

/**
 * 搜索历史列表视图
 */
public class SearchHistoryView extends ListView implements AdapterView.OnItemClickListener {

	private OnHistorySearchListener historyListener;
	private List<String> historyItems;

	public SearchHistoryView(Context context) {
		super(context);
	}

	public SearchHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchHistoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setHistorySearchListener(OnHistorySearchListener listener) {
		this.historyListener = listener;
	}

	public void reloadHistory() {
		setOnItemClickListener(this);
		setAdapter(new HistoryAdapter());
	}

	public void addHistory(String key) {
		// Skips empty keys and keys already listed. The duplicate check uses the items from the
		// last reload, so while historyItems is null every non-empty key is stored.
		if (StringUtils.isNotEmpty(key) && (historyItems == null || historyItems.size() <= 0 || !historyItems.contains(key))) {
			SharedPreferences pre = getContext().getSharedPreferences("SearchHistory", Context.MODE_PRIVATE);
			String result = pre.getString("SearchHistory", "");
			// Each entry is written with a leading marker, giving strings like "%SB%shoes%SB%hat".
			// The empty first piece that split returns is dropped by the adapter.
			result += "%SB%" + key;
			pre.edit().putString("SearchHistory", result).commit();
			reloadHistory();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (historyItems == null || position < 0 || position >= historyItems.size()) {
			return;
		}
		// Whenever items exist, the last one is the clear row, because the adapter appends it
		// after the saved terms.
		if (position == historyItems.size() - 1) {
			// clear history
			getContext().getSharedPreferences("SearchHistory", Context.MODE_PRIVATE).edit().putString("SearchHistory", "").commit();
			reloadHistory();
		} else {
			if (this.historyListener != null) {
				this.historyListener.onSearchSelected(historyItems.get(position));
			}
		}
	}

	private class HistoryAdapter extends BaseAdapter {

		public HistoryAdapter() {
			super();
			historyItems = new ArrayList<String>();
			// An exception while reading or parsing is swallowed, and the entries added before it
			// are kept.
			try {
				SharedPreferences pre = getContext().getSharedPreferences("SearchHistory", Context.MODE_PRIVATE);
				String value = pre.getString("SearchHistory", "");
				if (StringUtils.isNotEmpty(value)) {
					String[] result = value.split("%SB%");
					for (int i = 0; i < result.length; i++) {
						if (StringUtils.isNotEmpty(result[i])) {
							historyItems.add(result[i]);
						}
					}
				}
			} catch (Exception e) {
			}
			if (historyItems.size() > 0) {
				// This marker entry becomes the clear-history row. getView recognises it by its
				// text at the last position, and onItemClick recognises it by position alone.
				historyItems.add("%SB%$%SB%");
			}
		}

		@Override
		public int getCount() {
			return historyItems.size();
		}

		@Override
		public Object getItem(int position) {
			return historyItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call builds a new 45dp-tall TextView rather than reusing convertView.
			TextView item = new TextView(getContext());
			int height = (int) (45 * getResources().getDisplayMetrics().density);
			item.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height));
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			item.setGravity(Gravity.CENTER);
			if (position == historyItems.size() - 1 && historyItems.get(position).equals("%SB%$%SB%")) {
				item.setTextColor(0xFFFFFFFF);
				item.setBackgroundColor(0xFF000000);
				item.setText(R.string.clear_search_history);
				item.setPadding(0, 0, 0, 0);
				item.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			} else {
				item.setText(historyItems.get(position));
				item.setTextColor(0xFF000000);
				item.setBackgroundColor(0xFFFFFFFF);
				int dpi = (int) (20 * getResources().getDisplayMetrics().density);
				// The right padding of 20dp offsets the search icon on the left so the term stays
				// visually centred.
				item.setPadding(0, 0, dpi, 0);
				item.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_icon, 0, 0, 0);
			}
			return item;
		}

	}

	/**
	 * 搜索代理监听器
	 */
	public interface OnHistorySearchListener {

		public void onSearchSelected(String key);

	}

}
