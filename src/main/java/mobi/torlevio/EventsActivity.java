/*
 * Lists events page by page and opens the info page of a tapped event. requestData asks for a page
 * and eventsSuccess hands the rows to the base class. getView draws each row as an image item with
 * a status color and a day-and-month label.
 */
package mobi.torlevio;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.base.RefreshListActivity;
import mobi.torlevio.model.Event;
import mobi.torlevio.util.DateFormatter;
import mobi.torlevio.util.ListItemViews;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UiHelper;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;

public class EventsActivity extends
		RefreshListActivity<Event>
{

	private ImageLoaderUtils imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the base onCreate already sees the layout and the page size
		// of 20.
		this.setLayoutAndPageSize(R.layout.activity_common_list, 20);
		super.onCreate(savedInstanceState);
		this.imageLoader = new ImageLoaderUtils(this);
		listView.setCacheColorHint(Color.WHITE);
		listView.setDividerHeight(0);
		this.items = new ArrayList<Event>();
		this.requestData(false, true);
	}

	@Override
	public void requestData(boolean isLoadMore,boolean isRefresh) {
		super.requestData(isLoadMore,isRefresh);
		this.api = this.getApi().setCache(true);
		// Same paging rule as the event info list: with pageSize 20, 40 items request page 3 and
		// 45 items request page 4.
		if (isLoadMore) {
			page = items.size() / pageSize;
			if (items.size() % pageSize != 0)
				page++;
			page++;
		} else {
			this.page = 1;
			UiHelper.showProgress(this, true);
		}
		this.api.requestEvents(page, pageSize);
	}

	public void eventsSuccess(List<Event> data) {
		this.onDataSuccess(data);
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
		super.onItemClick(listView, view, position, id);
		// The position is one ahead of the item index, so position 0 is skipped and position 2
		// opens items[1].
		if((position-1) >= 0 && (position-1) < items.size()){
			Event event = items.get(position-1);
			Navigator.openEventInfo(this, event.id);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Event event = this.items.get(position);
		// is_going takes precedence; otherwise an unfinished event gets the second parsed color
		// and a finished one stays black.
		int bgcolor = Color.BLACK;
		if (event.is_going != 0) {
			bgcolor = Color.parseColor("#6d0000");
		} else {
			if (event.finished == 0) {
				bgcolor = Color.parseColor("#1d6f00");
			}
		}
		String[] date_text = DateFormatter.getInstance().dayAndMonth(event.start_time);
		convertView = ListItemViews.bindFilletImageItem(this, convertView, this.imageLoader, event.image, bgcolor, date_text);

		return convertView;
	}
}
