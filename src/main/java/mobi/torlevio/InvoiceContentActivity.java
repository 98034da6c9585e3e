/*
 * Shows the invoice titles held by OptionsCache as a plain list and, when one is tapped, hands
 * that title back to the caller and closes. The titles are read into the shared items field before
 * the adapter is built, and the adapter turns a null result into an empty list. The chosen title
 * goes back with RESULT_OK under the "Fapiaos" extra.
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

import mobi.torlevio.base.BaseActivity;
import mobi.torlevio.util.OptionsCache;

public class InvoiceContentActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private ListView listView;
    private List<String> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the adapter is created, since the adapter constructor and every adapter
        // method read this same field.
        items = OptionsCache.getInstance().getInvoiceTitles(this);
        setContentView(R.layout.activity_options_list);

        listView = (ListView) findViewById(R.id.options_list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(new InvoiceAdapter());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The list has no header views, so the tap position is the index into items; the range
        // check guards against a position outside the current list.
        if (items != null && position >= 0 && position < items.size()) {
            setResult(RESULT_OK,
                    new Intent().putExtra("Fapiaos", items.get(position).toString()));
            onBackPressed();
        }

    }

    private class InvoiceAdapter extends BaseAdapter {
        public InvoiceAdapter() {
            // A null list from the cache becomes an empty list here, so getCount returns 0 and the
            // screen shows no rows instead of failing.
            if (items == null) {
                items = new ArrayList<String>();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is built on every call and convertView is ignored; padding is ten
            // density units on each side, e.g. 20 px at a density of 2.0.
            TextView view = new TextView(InvoiceContentActivity.this);

            view.setPadding((int) (density * 10), (int) (density * 10), (int) (density * 10),
                    (int) (density * 10));
            view.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setBackgroundColor(Color.WHITE);
            view.setTextColor(Color.BLACK);
            view.setText(items.get(position));

            return view;
        }
    }
}
