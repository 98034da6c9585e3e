/*
 * Lists the user's bank cards, followed by one extra row that opens the add-card screen. A long
 * press on a card offers set-default or delete, and a tap returns the card to the caller when the
 * screen was started with needBack. requestData fetches a page, bankListSuccess merges it into
 * items and appends the placeholder row on a reload, and getView draws the last item as the add
 * button and every other item as card text. The add screen is opened with request code 88, and its
 * RESULT_OK reloads the list.
 */
package mobi.torlevio;

import android.content.Intent;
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
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.model.Bank;
import mobi.zenbeno.onecode.pulltorefresh.PullToRefreshBase;
import mobi.zenbeno.onecode.view.AlertItem;
import mobi.zenbeno.onecode.view.FilletBtView;

public class UserBankActivity extends RefreshListActivity<Bank> implements AdapterView.OnItemLongClickListener {
    private long selectedId;
    private boolean needBack;
    int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requests up to 100 rows per page, and any reply shorter than that sets hasMore to false.
        setLayoutAndPageSize(R.layout.activity_common_list, 100);
        super.onCreate(savedInstanceState);
        selectedId = getIntent().getLongExtra("selectId", 0L);
        needBack = getIntent().getBooleanExtra("needBack", false);
        listView.setSelector(getResources().getDrawable(R.drawable.drawable_ffffff));
        listView.setDivider(getResources().getDrawable(R.drawable.drawable_ffffff));
        // Padding is in dp scaled by density: 10dp on left, top and right, and none at the bottom.
        listView.setPadding((int) (10 * density), (int) (10 * density), (int) (10 * density), 0);
        listView.setOnItemLongClickListener(this);
        listView.setCacheColorHint(0xffffffff);
        listView.setDividerHeight((int) (5 * density));
        items = new ArrayList<Bank>();
        requestData(false,true);
    }

    @Override
    public void requestData(boolean more, boolean withLoading) {
        super.requestData(more, withLoading);
        request = getApi().setCache(true);
        if (more) {
            // Works out the next page as the number of pages already held, rounded up, plus one.
            // For example, 100 items give 1 with no remainder, so page 2 is requested; 150 items
            // give 1, the remainder bumps it to 2, so page 3 is requested.
            page = items.size() / pageSize;
            if (items.size() % pageSize != 0) ++page;
            page++;
        } else {
            // Only a full reload starts from page 1 and shows the progress dialog.
            page=1;
            UiHelper.showProgress(this, true);
        }
        request.requestBankList(page, pageSize);
    }

    public void bankListSuccess(List<Bank> datas) {
        if (items == null) items = new ArrayList<Bank>();
        if (reloading) items.clear();
        // Only a full page means more may follow: 100 rows give true, while 99 rows or a null
        // reply give false.
        hasMore = datas != null && datas.size() >= pageSize;
        if (datas != null && datas.size() > 0) {
            // Inserts before the last item, which is the add-button placeholder, so that row stays
            // last. On a reload items was just cleared, so insertion is at 0 and the placeholder
            // is appended afterwards.
            items.addAll(items.size() > 0 ? items.size() - 1 : 0, datas);
        }
        refreshView.onRefreshComplete();
        // After each load only pull-down refresh stays enabled.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        if (reloading) {
            // placeholder row for the add button
            Bank addRow = new Bank();
            addRow.bank_id = -110;
            items.add(addRow);
        }
        if (adapter == null) {
            adapter = new RefreshListAdapter(items);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // After a reload the placeholder row alone keeps items non-empty, so the empty view stays
        // hidden.
        if (items != null && items.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        loading = false;
        UiHelper.dismissProgress();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of items, so position 1 is items[0]. The last item is the
        // add row and gets no menu.
        selectedPosition = position - 1;
        if (selectedPosition >= 0 && selectedPosition < items.size() && selectedPosition != items.size() - 1) {
            new AlertItem.Builder(this).setItems(new String[]{"默认", "删除", "取消"}, new BankActionListener(this)).createShow();
            return true;
        }
        return false;
    }

    /**
     * Removes the row chosen by the last long press. The bounds check guards against items having
     * changed since that press.
     */
    public void bankKillSuccess(Boolean success) {
        UiHelper.dismissProgress();
        if (selectedPosition >= 0 && selectedPosition < items.size()) {
            items.remove(selectedPosition);
            adapter.notifyDataSetChanged();
        }
    }

    public void bankDefaultSuccess(Boolean success) {
        // Reset to -1 so that a later bankKillSuccess without a new long press removes nothing.
        selectedPosition = -1;
        UiHelper.dismissProgress();
        UiHelper.showIconToast(this, "已设为默认", R.drawable.alert_ch_icon_ok);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Same one-off shift as in onItemLongClick. Tapping the last row opens the add screen, and
        // a tap on a card has an effect only when needBack was passed in.
        int index = position - 1;
        if (index >= 0 && index < items.size() ) {
            if(index==items.size()-1){
                Navigator.openUserBankAdd(this, 88);
            }
            else if (needBack){
                // Returns the card as its toString text under the key "Bank", then closes this
                // screen.
                setResult(RESULT_OK, new Intent().putExtra("Bank", items.get(index).toString()));
                onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 88) {
            requestData(false, true);
        }
    }

    // the last row is the add button, the others show one bank card
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view;
        // The add button is built fresh on every call and never recycled.
        if (position == items.size() - 1) {
            AbsListView.LayoutParams buttonParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (40 * density));
            FilletBtView btView = new FilletBtView(this);
            view = btView;
            btView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            btView.setGravity(Gravity.CENTER);
            btView.setTextColor(Color.WHITE);
            btView.setLayoutParams(buttonParams);
            btView.setText("添加");
            btView.setBgColor(Color.BLACK, Color.parseColor("#a5a5a5"));

        } else {
            // FilletBtView is itself a TextView, so the recycled add button is excluded explicitly
            // and only a plain card view is reused.
            if (convertView != null && !(convertView instanceof FilletBtView) && convertView instanceof TextView) {
                view = (TextView) convertView;
            } else {
                view = new TextView(this);
                AbsListView.LayoutParams itemParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);

                view.setPadding((int) (10 * density), (int) (10 * density), (int) (10 * density), (int) (10 * density));
                view.setBackgroundResource(R.drawable.main_bg_default);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                view.setCompoundDrawablePadding((int) (10 * density));
                view.setLineSpacing((int) (10 * density), 1f);
                view.setTextColor(Color.BLACK);
                view.setLayoutParams(itemParams);
            }
            Bank info = items.get(position);
            // A right-hand check marks the card whose id equals selectedId, which defaults to 0
            // when the intent carries no "selectId".
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, info.bank_id == selectedId ? R.drawable.icon_check : 0, 0);
            view.setText(info.bank_name + "                 " + info.account_name + "\n" + info.opening_bank + "\n" + info.card_no);
        }
        return view;
    }


}
