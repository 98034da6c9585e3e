/*
 * Draws a pill-shaped track, green when open and grey when closed, with a white knob at the
 * matching end. It asks for 52×30 dp unless the parent's measure spec rules otherwise. Every state
 * change goes through setState, which stores the state, requests a redraw and reports to the
 * listener when one is set.
 */
package mobi.zenbeno.onecode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch, closed at first. A tap toggles it and tells the listener fromUser = true;
 * open() and close() tell it fromUser = false, even when the state does not change.
 */
public class SlipBtView extends View {

	private boolean isOpen;

	private SlipChangeListener listener;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SlipBtView(Context context) {
		super(context);
		setClickable(true);
	}

	public SlipBtView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setSlipChangeListener(SlipChangeListener listener) {
		this.listener = listener;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void open() {
		setState(true, false);
	}

	public void close() {
		setState(false, false);
	}

	@Override
	public boolean performClick() {
		// The state flips and the listener runs before the view's own click listener is called, so
		// that listener already sees the new isOpen value.
		setState(!isOpen, true);
		super.performClick();
		return true;
	}

	private void setState(boolean open, boolean fromUser) {
		isOpen = open;
		invalidate();
		if (listener != null)
			listener.onChange(isOpen, fromUser);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps the 52×30 dp default unless the spec demands otherwise; at density 2
		// that asks for 104×60 px.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// Half the height serves as both the corner radius of the track and the knob centre's
		// offset from each end.
		float r = h / 2;
		paint.setColor(isOpen ? Color.parseColor("#4cd964") : Color.parseColor("#dddddd"));
		canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
		paint.setColor(Color.WHITE);
		// The knob's radius is two pixels less than half the height, which leaves a thin rim of
		// track visible around it.
		canvas.drawCircle(isOpen ? w - r : r, r, r - 2, paint);
	}

	public interface SlipChangeListener {
		void onChange(boolean isOn, boolean fromUser);
	}
}
