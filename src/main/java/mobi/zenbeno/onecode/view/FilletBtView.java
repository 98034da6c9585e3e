package mobi.zenbeno.onecode.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import mobi.torlevio.R;

/**
 * TextView on a rounded rectangle filled with the normal colour, or the pressed colour while
 * pressed. Radius and colours come from the FilletBtView styleable (fillet, defaultColor,
 * pressedColor) or from setBgColor.
 */
public class FilletBtView extends TextView {

	/**
	 * Radius in pixels, replaced by the fillet dimension when that is set.
	 */
	private float radius = 5;

	private int normalColor = Color.WHITE;

	private int pressedColor = Color.WHITE;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FilletBtView(Context context) {
		super(context);
	}

	public FilletBtView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FilletBtView);
		radius = a.getDimension(R.styleable.FilletBtView_fillet, radius);
		normalColor = a.getColor(R.styleable.FilletBtView_defaultColor, normalColor);
		// Without a pressed colour the button keeps its normal colour when pressed.
		pressedColor = a.getColor(R.styleable.FilletBtView_pressedColor, normalColor);
		a.recycle();
	}

	public void setBgColor(int normalColor, int pressedColor) {
		this.normalColor = normalColor;
		this.pressedColor = pressedColor;
		invalidate();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(isPressed() ? pressedColor : normalColor);
		canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, paint);
		// The fill is painted before the text, so it stays underneath.
		super.onDraw(canvas);
	}
}
