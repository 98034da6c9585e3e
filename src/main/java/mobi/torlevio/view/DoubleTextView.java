/*
 * Lays out a single-line label on the left and a right-aligned value filling the rest of the row,
 * with an optional arrow icon after the value. init builds both TextViews and fills them with
 * placeholder text. The setters replace the text and toggle the arrow, and the getters hand out
 * the views for further styling.
 */
package mobi.torlevio.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.torlevio.R;

public class DoubleTextView extends LinearLayout {

    private TextView leftView;

    private TextView rightView;

    private float density;

    public DoubleTextView(Context context) {
        super(context);
        init();
    }

    public DoubleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        removeAllViews();
        setOrientation(HORIZONTAL);
        density = getResources().getDisplayMetrics().density;

        leftView = new TextView(getContext());
        // The left view takes only its text width; because it is added first, the right view gets
        // the remaining width and pushes its text to the far end.
        leftView.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        leftView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // A 5 dp gap keeps the label off the value; with density 3.0 that is 15 px.
        leftView.setPadding(0, 0, (int) (5 * density), 0);
        leftView.setTextColor(Color.BLACK);
        leftView.setSingleLine(true);
        addView(leftView);

        rightView = new TextView(getContext());
        rightView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rightView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rightView.setTextColor(Color.parseColor("#a5a5a5"));
        rightView.setSingleLine(true);
        addView(rightView);

        setLeftText("LeftText");
        setRightText("RightText", true);
    }

    public void setLeftText(String text) {
        // The constructors already run init, so this guard only acts if the view is missing.
        // Running init here removes and rebuilds both views and resets both texts to the
        // placeholders.
        if (leftView == null) {
            init();
        }
        leftView.setText(text);
    }

    public void setRightText(String text, boolean showArrow) {
        if (rightView == null) {
            init();
        }
        rightView.setText(text);

        // The 10 dp gap between the value and the arrow applies only when the arrow is shown;
        // passing 0 as the end drawable removes the icon.
        rightView.setCompoundDrawablePadding(showArrow ? (int) (10 * density)
                : 0);
        rightView
                .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        showArrow ? R.drawable.next_icon
                                : 0,
                        0);
    }

    public void setTexts(String leftText, String rightText) {
        setLeftText(leftText);
        // This shorthand always hides the arrow; setTextsWithArrow lets the caller choose.
        setRightText(rightText, false);
    }

    public void setTextsWithArrow(String leftText, String rightText,
                                  boolean showArrow) {
        setLeftText(leftText);
        setRightText(rightText, showArrow);
    }

    public TextView getLeftView() {
        if (leftView == null) {
            init();
        }
        return leftView;
    }

    public TextView getRightView() {
        if (rightView == null) {
            init();
        }
        return rightView;
    }

}
