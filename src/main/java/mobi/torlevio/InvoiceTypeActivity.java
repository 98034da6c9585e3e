/*
 * Offers the two invoice types as a fixed list and returns the tax rate of the tapped one to the
 * caller as a double under the "InvoiceType" extra. The items field stays null until the adapter
 * constructor fills it, so the click handler depends on the adapter having been built in onCreate.
 * The rate is chosen by comparing the label with "普通发票", both when the row text is built and when
 * the result is returned. That label maps to 0.03 (3%) and any other label maps to 0.17 (17%).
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

public class InvoiceTypeActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private ListView listView;
    private List<String> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_options_list);

        listView = (ListView) findViewById(R.id.options_list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(new InvoiceTypeAdapter());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Until the adapter constructor runs, items is null; the range check also keeps any
        // out-of-range position from reaching items.get.
        if (items != null && position >= 0 && position < items.size()) {
            // returns the tax rate of the chosen invoice type
            setResult(RESULT_OK,
                    new Intent().putExtra("InvoiceType", items.get(position).equals("普通发票") ? 0.03 : 0.17));
            onBackPressed();
        }

    }

    private class InvoiceTypeAdapter extends BaseAdapter {
        public InvoiceTypeAdapter() {
            // The list is rebuilt here rather than in onCreate, and the add order fixes the
            // positions: 0 is "普通发票" (3%) and 1 is "增值税发票" (17%).
            items = new ArrayList<String>();
            items.add("普通发票");
            items.add("增值税发票");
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
            TextView view = new TextView(InvoiceTypeActivity.this);

            view.setPadding((int) (density * 10), (int) (density * 10), (int) (density * 10),
                    (int) (density * 10));
            view.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setBackgroundColor(Color.WHITE);
            view.setTextColor(Color.BLACK);
            // The row text is the label, seven spaces, "税率" and the rate, e.g. "普通发票       税率3%";
            // if the label comparison or either label changes, this text and the value returned in
            // onItemClick must change together.
            view.setText(items.get(position) + "       " + "税率"
                    + (items.get(position).equals("普通发票") ? "3%" : "17%"));

            return view;
        }
    }
}
