/*
 * Lists the packing options cached by OptionsCache and returns the tapped one to the caller. The
 * selectId extra marks the current choice with a check icon. A tap puts that Packing's toString()
 * into the result intent under "Packing" and leaves with RESULT_OK. The adapter works on the
 * shared packings list and replaces a null list with an empty one when it is constructed, so its
 * size() and get() calls always have a list.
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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.base.BaseActivity;
import mobi.torlevio.model.Packing;
import mobi.torlevio.util.OptionsCache;

public class PackingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private List<Packing> packings;
    /**
     * From the selectId extra, 0 when absent; it is compared with each pack_id to decide which row
     * gets the check.
     */
    private long selectedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packings = OptionsCache.getInstance().getPackings(this);
        selectedId = getIntent().getLongExtra("selectId", 0l);
        setContentView(R.layout.activity_options_list);
        listView = (ListView) findViewById(R.id.options_list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(new PackingAdapter());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a tap on a valid position of a non-null list sets a result and leaves.
        if (packings != null && position >= 0 && position < packings.size()) {
            Intent intent = new Intent();
            // The chosen item is sent as its toString() text, so the caller receives a string, not
            // a Packing object.
            intent.putExtra("Packing", packings.get(position).toString());
            setResult(Activity.RESULT_OK, intent);
            this.onBackPressed();
        }
    }

    private class PackingAdapter extends BaseAdapter {

        public PackingAdapter() {
            super();
            // Constructed in onCreate after the cache lookup, so a null result becomes an empty
            // list and the screen shows no rows.
            if (packings == null) {
                packings = new ArrayList<Packing>();
            }
        }

        @Override
        public int getCount() {
            return packings.size();
        }

        @Override
        public Object getItem(int position) {
            return packings.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the packing's pack_id, not the position.
            return packings.get(position).pack_id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built for every row and convertView is not used; each padding is
            // 10dp scaled by density.
            TextView text = new TextView(PackingActivity.this);
            text.setPadding((int) (density * 10), (int) (density * 10), (int) (density * 10), (int) (density * 10));
            text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setCompoundDrawablePadding((int) (density * 10));
            text.setBackgroundColor(Color.WHITE);
            text.setTextColor(Color.BLACK);
            if (selectedId == packings.get(position).pack_id) {
                text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_check, 0);
            }
            // The first line holds name and fee; <br/> breaks lead to a grey block with the
            // free-packing threshold (满…免包装费, no packing fee above that amount) and then the
            // description.
            text.setText(Html.fromHtml(packings.get(position).pack_name
                    + "                    ￥"
                    + packings.get(position).pack_fee
                    + "<br/><br/><font color='#a5a5a5'>满￥"
                    + packings.get(position).free_money
                    + "免包装费<br/>"
                    + packings.get(position).pack_desc
                    + "</font>"));
            return text;
        }

    }

}
