package mobi.torlevio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws one sticker (the "watermark" bitmap) over whatever lies below it. One finger drags the
 * sticker, two fingers scale it. A tap reports to the VisibilityListener: true on the sticker,
 * false elsewhere.
 */
public class StickerView extends View {

	public interface VisibilityListener {
		void onVisibilityChanged(boolean visible);
	}

	private Bitmap waterMark;
	private final Matrix matrix = new Matrix();
	private VisibilityListener visibilityListener;

	private float lastX, lastY, downX, downY, lastDistance;
	private boolean moved;

	public StickerView(Context context) {
		super(context);
	}

	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVisibilityListener(VisibilityListener listener) {
		this.visibilityListener = listener;
	}

	/**
	 * Shows the bitmap centred, at most half of the view's width wide.
	 */
	public void setWaterMark(Bitmap bitmap) {
		this.waterMark = bitmap;
		matrix.reset();
		if (bitmap != null && getWidth() > 0 && bitmap.getWidth() > 0) {
			float scale = Math.min(1f, getWidth() / 2f / bitmap.getWidth());
			matrix.postScale(scale, scale);
			matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
					(getHeight() - bitmap.getHeight() * scale) / 2);
		}
		invalidate();
	}

	public Bitmap getWaterMark() {
		return waterMark;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (waterMark != null) {
			canvas.drawBitmap(waterMark, matrix, null);
		}
	}

	private boolean isOnSticker(float x, float y) {
		if (waterMark == null) {
			return false;
		}
		Matrix inverse = new Matrix();
		if (!matrix.invert(inverse)) {
			return false;
		}
		float[] p = { x, y };
		inverse.mapPoints(p);
		return p[0] >= 0 && p[1] >= 0 && p[0] <= waterMark.getWidth() && p[1] <= waterMark.getHeight();
	}

	private static float distance(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = downX = event.getX();
			lastY = downY = event.getY();
			moved = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				lastDistance = distance(event);
			}
			moved = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() >= 2) {
				float d = distance(event);
				if (lastDistance > 0 && d > 0) {
					float s = d / lastDistance;
					matrix.postScale(s, s, (event.getX(0) + event.getX(1)) / 2,
							(event.getY(0) + event.getY(1)) / 2);
				}
				lastDistance = d;
			} else {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
				if (Math.abs(lastX - downX) > 10 || Math.abs(lastY - downY) > 10) {
					moved = true;
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if (!moved && visibilityListener != null) {
				visibilityListener.onVisibilityChanged(isOnSticker(event.getX(), event.getY()));
			}
			break;
		default:
			break;
		}
		return true;
	}
}
