/*
 * Shows the child regions of the region id passed as "pid" (default 1) as one list. requestData
 * ignores paging and requests parentId's children, showing a progress dialog. regionwfSuccess
 * hands the result to onDataSuccess and then disables pull-to-refresh. getView builds each row as
 * a TextView that carries its Region in the tag and has its own RegionClickListener, so clicks are
 * handled per row rather than in onItemClick.
 */
package mobi.torlevio;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.base.RefreshListActivity;
import mobi.torlevio.model.Region;
import mobi.torlevio.util.UiHelper;
import mobi.zenbeno.onecode.pulltorefresh.PullToRefreshBase;

public class RegionActivity extends RefreshListActivity<Region> {

	long					parentId;
	boolean				needAll;
	ArrayList<String>	regionNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The page size of 100 goes to the base list; requestRegion takes only the parent id.
		setLayoutAndPageSize(R.layout.activity_common_list, 100);
		super.onCreate(savedInstanceState);

		parentId = getIntent().getLongExtra("pid", 1);
		needAll = getIntent().getBooleanExtra("needAll", false);

		listView.setSelector(getResources().getDrawable(R.drawable.drawable_ffffff));
		listView.setDivider(getResources().getDrawable(R.drawable.drawable_eeeeee));
		listView.setCacheColorHint(Color.WHITE);
		listView.setDividerHeight((int) (1 * density));

		items = new ArrayList<Region>();

		requestData(false, true);
	}

	@Override
	public void requestData(boolean isLoadMore, boolean showProgress) {
		super.requestData(isLoadMore, showProgress);
		UiHelper.showProgress(this, true);
		api = getApi().setCache(true);
		api.requestRegion(parentId);
	}

	public void regionwfSuccess(List<Region> list) {
		super.onDataSuccess(list);
		refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each row sets its own RegionClickListener in getView.
		super.onItemClick(parent, view, position, id);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are never recycled: each call builds a new 45dp-high TextView, with density
		// converting dp to pixels.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (45 * density));
		TextView textView = new TextView(this);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setText(items.get(position).region_name);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setBackgroundColor(Color.WHITE);
		textView.setPadding((int) (25 * density), 0, 0, 0);
		textView.setTextColor(Color.BLACK);
		textView.setLayoutParams(params);
		// Storing the Region in the tag ties each row view to its list item.
		textView.setTag(items.get(position));
		textView.setOnClickListener(new RegionClickListener(this));
		return textView;
	}
}
