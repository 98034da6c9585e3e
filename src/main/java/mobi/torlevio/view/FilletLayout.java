/*
 * Reads a corner radius and fill color from the FilletBtView attributes, then paints that rounded
 * rectangle over the full bounds before the children draw on top. setBgColor swaps the color and
 * forces a redraw.
 */
package mobi.torlevio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import mobi.torlevio.R;

/**
 * LinearLayout that paints a rounded-rectangle background in its own color.
 */
public class FilletLayout extends LinearLayout {

    /**
     * Default radius in pixels, used when the layout gives no fillet attribute.
     */
    private float radius = 5;

    private int bgColor;

    public FilletLayout(Context context) {
        super(context);
        initAttrs(null, 0);
    }

    public FilletLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        // Any background, even a transparent one, makes the ViewGroup call onDraw, which it
        // otherwise skips by default.
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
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
        // Painting before super keeps the rounded fill underneath the rest of the view's drawing.
        super.onDraw(canvas);
    }

}
