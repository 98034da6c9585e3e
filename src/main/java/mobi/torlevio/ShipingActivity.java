/*
 * Lists shipping options from the shared options cache and marks the one whose id matches the
 * "selectId" extra. Tapping a row returns that option as a string extra and closes the screen.
 */
package mobi.torlevio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.base.BaseActivity;
import mobi.torlevio.model.Shipping;
import mobi.torlevio.util.OptionsCache;

/**
 * 快递
 *
 * Shipping option picker. It returns the chosen option with RESULT_OK.
 */
public class ShipingActivity extends BaseActivity implements OnItemClickListener {
    private ListView listView;
    private List<Shipping> shippingList;
    /**
     * Id to mark with a check icon; 0 when the extra is absent.
     */
    private long selectedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shippingList = OptionsCache.getInstance().getShippings(this);
        selectedId = getIntent().getLongExtra("selectId", 0);
        setContentView(R.layout.activity_options_list);
        listView = ((ListView) findViewById(R.id.options_list));
        listView.setOnItemClickListener(this);
        listView.setAdapter(new ShippingAdapter());
    }

    private class ShippingAdapter extends BaseAdapter {
        /**
         * Replacing a null list with an empty one lets getCount return 0 instead of failing. This
         * also replaces the activity's own shippingList field.
         */
        public ShippingAdapter() {
            super();
            if (shippingList == null) {
                shippingList = new ArrayList<Shipping>();
            }
        }

        @Override
        public int getCount() {
            return shippingList.size();
        }

        @Override
        public Object getItem(int position) {
            return shippingList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the shipping ids, not positions.
            return shippingList.get(position).shipping_id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = new TextView(ShipingActivity.this);
            tv.setPadding((int) (10 * density), (int) (10 * density), (int) (10 * density), (int) (10 * density));
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            tv.setCompoundDrawablePadding((int) (10 * density));
            tv.setBackgroundColor(Color.WHITE);
            tv.setTextColor(Color.BLACK);
            // The check icon goes in the right-hand drawable slot, and only on the matching row.
            if (selectedId == shippingList.get(position).shipping_id) {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_check, 0);
            }
            // The first line holds the name and price, followed by a grey block with the
            // free-shipping threshold and the description.
            tv.setText(Html.fromHtml(shippingList.get(position).shipping_name
                    + "                    ￥" + shippingList.get(position).price
                    + "<br/><br/><font color='#a5a5a5'>满￥" + shippingList.get(position).free
                    + "免配送费<br/>" + shippingList.get(position).shipping_desc + "</font>"));
            return tv;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bounds check keeps a position outside the list from being read.
        if (shippingList != null && position >= 0 && position < shippingList.size()) {
            // The option is passed as its toString text under the key "Shipping", and
            // onBackPressed then closes the screen with that result.
            setResult(Activity.RESULT_OK, new Intent().putExtra("Shipping",
                    shippingList.get(position).toString()));
            onBackPressed();
        }
    }

}
