/*
 * Shows a row of equally wide text options; the selected one has black text with black lines along
 * its top and bottom edges, and the rest share a second fixed color. rebuild recreates every
 * option from items, selectedPosition and badgeMap, and it is run by setData and
 * setSelectPosition. All taps go through one listener built with this group.
 */
package mobi.torlevio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import mobi.torlevio.R;

public class TorlevioRadioGroup extends LinearLayout {

    OnRadioSelectListener selectListener;

    /**
     * Starting at -1 makes the constructors' setSelectPosition(0) differ from the current value,
     * so it performs the first rebuild. No callback fires then, because no listener can be set
     * yet.
     */
    int selectedPosition = -1;

    private String[] items = new String[]{"Radio1", "Radio2", "Radio3"};

    /**
     * Keyed by option index; a true value puts the new-message icon at the right of that option on
     * the next rebuild.
     */
    private Map<Integer, Boolean> badgeMap = new HashMap<Integer, Boolean>();

    private View.OnClickListener itemClickListener = new RadioGroupClickListener(this);

    public TorlevioRadioGroup(Context context) {
        super(context);
        setSelectPosition(0);
    }

    public TorlevioRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelectPosition(0);
    }

    final void rebuild() {
        removeAllViews();
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.TRANSPARENT);

        if (items != null && items.length > 0) {
            // Every option shares one 100 px layout with weight 1, so all options end up the same
            // width.
            LayoutParams lp = new LayoutParams(100,
                    LayoutParams.MATCH_PARENT);
            lp.weight = 1;

            for (int i = 0; i < items.length; i++) {
                OptionTextView btn = new OptionTextView(getContext());
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                btn.setOnClickListener(itemClickListener);
                btn.setLayoutParams(lp);
                btn.setText(items[i]);
                // The index is stored as the tag because every option shares one click listener.
                btn.setTag(i);
                btn.setSelect(selectedPosition == i);
                // get returns null for options never marked, and that case is checked before
                // unboxing.
                if (badgeMap != null && badgeMap.get(i) != null
                        && badgeMap.get(i)) {
                    btn.setCompoundDrawablePadding(5);
                    btn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.new_msg_icon, 0);

                }
                addView(btn);
            }
        }
    }

    public void setData(String[] data) {
        // A null or empty array leaves the group empty. selectedPosition is kept, so if it lies
        // past the new array, no option is highlighted while getSelectPosition still returns it;
        // for example, position 2 with a two-item array.
        this.items = data;
        rebuild();
    }

    public void setSelectPosition(int position) {
        // Re-selecting the current position does nothing: no rebuild and no callback. Any other
        // call reports fromCode as true; a tap reports false (RadioGroupClickListener).
        if (position != selectedPosition) {
            selectedPosition = position;
            rebuild();
            if (selectListener != null) {
                selectListener.onSelect(selectedPosition, true);
            }
        }
    }

    public int getSelectPosition() {
        return selectedPosition;
    }

    public void setTorlevioSelectListener(OnRadioSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public class OptionTextView extends TextView {

        private int normalColor = Color.parseColor("#dddddd");
        private int selectedColor = Color.BLACK;

        private boolean selected = false;

        public OptionTextView(Context context) {
            super(context);
            init();
        }

        private void init() {
            setGravity(Gravity.CENTER);
            setBackgroundColor(Color.WHITE);
            setSelect(false);
        }

        /**
         * Only the text color changes here; onDraw reads the same flag for the edge lines.
         */
        public void setSelect(boolean selected) {
            this.selected = selected;
            setTextColor(selected ? selectedColor : normalColor);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Lines are 2 dp thick, which is 4 px at density 2.0, and they are drawn after super
            // so they cover the top and bottom rows of the option.
            int lineSize = (int) (2 * getResources().getDisplayMetrics().density);
            Paint paint = new Paint();

            paint.setColor(selected ? selectedColor : normalColor);
            paint.setStyle(Paint.Style.FILL);

            canvas.drawRect(0, 0, getWidth(), lineSize, paint);

            canvas.drawRect(0, getHeight() - lineSize, getWidth(),
                    getHeight(),
                    paint);

        }
    }

    public interface OnRadioSelectListener {
        void onSelect(int position, boolean fromCode);
    }
}
