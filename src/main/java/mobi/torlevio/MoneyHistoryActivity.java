/*
 * Shows the user's balance change log as a paged list on the shared refresh-list base, with a page
 * size of 20. onCreate sets the layout and page size before super.onCreate, styles the list and
 * asks for the first page. requestData works out the page number and calls the API, and
 * moneyHistorySuccess hands each returned page to the base class through onDataSuccess. getView
 * binds each MoneyHistory row through a ViewHolder kept in the row's tag.
 */
package mobi.torlevio;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.base.RefreshListActivity;
import mobi.torlevio.model.MoneyHistory;
import mobi.torlevio.util.DateFormatter;
import mobi.torlevio.util.UiHelper;

public class MoneyHistoryActivity extends RefreshListActivity<MoneyHistory> {
    private int pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate, before the list view is styled below.
        setLayoutAndPageSize(R.layout.activity_common_list, 20);
        super.onCreate(savedInstanceState);

        listView.setDivider(getResources().getDrawable(R.drawable.drawable_eeeeee));
        listView.setSelector(getResources().getDrawable(R.drawable.drawable_ffffff));
        listView.setCacheColorHint(Color.WHITE);
        listView.setDividerHeight((int) (density * 1));

        // The list starts empty, so the first requestData call below asks for page 1.
        items = new ArrayList<MoneyHistory>();
        requestData(false, true);
    }

    @Override
    public void requestData(boolean isLoadMore, boolean showProgress) {
        super.requestData(isLoadMore, showProgress);
        api = getApi().setCache(true);
        if (isLoadMore) {
            // next page after the items already loaded
            pageCount = items.size() / pageSize;
            if (items.size() % pageSize != 0) {
                pageCount++;
            }
            pageCount++;
        } else {
            // A fresh load always restarts at page 1 and shows the progress dialog; the load-more
            // branch does not show it here.
            pageCount = 1;
            UiHelper.showProgress(this, true);
        }
        api.requestMoneyHistory(pageCount, pageSize);
    }

    public void moneyHistorySuccess(List<MoneyHistory> list) {
        onDataSuccess(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        int i = position - 1;
        if (i >= 0 && i < items.size()) {
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A recycled view is reused only when its tag is a ViewHolder; otherwise a new row is
        // inflated and its holder is stored in the tag.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ViewHolder) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder();
            convertView = View.inflate(this, R.layout.item_money_history, null);
            vh.timeText = (TextView) convertView.findViewById(R.id.money_history_one);
            vh.typeText = (TextView) convertView.findViewById(R.id.money_history_two);
            vh.amountText = (TextView) convertView.findViewById(R.id.money_history_three);
            vh.noteText = (TextView) convertView.findViewById(R.id.money_history_four);
            convertView.setTag(vh);
        }

        MoneyHistory model = items.get(position);
        // change_time is multiplied by 1000L before formatting, so it is read as seconds; the L
        // keeps the product in long range.
        vh.timeText.setText(DateFormatter.getInstance().format(model.change_time * 1000L, "yyyy年MM月dd日"));
        // change_type 0 is shown as 增加 (increase), and any other value as 减少 (decrease).
        vh.typeText.setText("类型：" + (model.change_type == 0 ? "增加" : "减少"));
        vh.amountText.setText("金额：￥" + model.user_money);
        vh.noteText.setText("备注：" + model.change_desc);
        return convertView;
    }

    private class ViewHolder {
        public TextView timeText, typeText, amountText, noteText;
    }
}
