/*
 * Gives a RelativeLayout a rounded background whose radius and color come from the FilletBtView
 * attributes. onDraw fills a rounded rectangle over the whole view before the normal drawing, and
 * setBgColor repaints it with a new color.
 */
package mobi.torlevio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import mobi.torlevio.R;

public class FilletRelaLayout extends RelativeLayout {

    private float radius = 5;
    private int bgColor;

    public FilletRelaLayout(Context context) {
        super(context);
        initAttrs(null, 0);
    }

    public FilletRelaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs, 0);
    }

    public FilletRelaLayout(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The styled attributes are read with no default style, whatever defStyleAttr the caller
        // passed.
        initAttrs(attrs, 0);
    }

    private void initAttrs(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.FilletBtView, defStyle, 0);
        radius = a.getDimension(
                R.styleable.FilletBtView_fillet,
                radius);
        bgColor = a.getColor(
                R.styleable.FilletBtView_defaultColor,
                Color.WHITE);
        a.recycle();
        // A background, even a transparent one, turns off the ViewGroup default of skipping
        // onDraw, so the rounded fill gets painted.
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        // invalidate schedules a redraw so the new color shows without waiting for another layout
        // change.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(
                (new RectF(0, 0, getWidth(), getHeight())), radius, radius,
                paint);
        super.onDraw(canvas);
    }
}
