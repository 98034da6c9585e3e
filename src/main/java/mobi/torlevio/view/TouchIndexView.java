/*
 * Turns touches over its children into index changes. It intercepts every touch, converts the
 * point to screen coordinates, finds the child whose rectangle contains it, and reports that
 * child's one-based index each time it differs from the last one reported.
 */
package mobi.torlevio.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 触摸索引视口 <BR>
 * 只处理拦截事件
 */
public class TouchIndexView extends LinearLayout {

	private OnTouchIndexChangeListener indexListener;
	private int currentIndex = -1;

	public TouchIndexView(Context context) {
		super(context);
	}

	public TouchIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchIndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * getHitRect gives the child's bounds in this layout's coordinates. Offsetting them by this
	 * view's screen position makes them comparable with the touch point.
	 */
	private Rect getScreenRect(View view) {
		Rect rect = new Rect();
		int[] deltas = new int[2];
		this.getLocationOnScreen(deltas);
		view.getHitRect(rect);
		rect.offset(deltas[0], deltas[1]);
		return rect;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true keeps every touch from reaching the children, so onTouchEvent handles all
		// of them.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 计算当前触摸点的绝对坐标
		int[] deltas = new int[2];
		int x = (int) event.getX();
		int y = (int) event.getY();
		this.getLocationOnScreen(deltas);
		x += deltas[0];
		y += deltas[1];
		// 计算对应的索引编号
		for (int i = 0; i < this.getChildCount(); i++) {
			View item = this.getChildAt(i);
			Rect itemRect = this.getScreenRect(item);
			if (itemRect.contains(x, y)) {
				// currentIndex changes only while a listener is set and is never reset when the
				// finger lifts. Touching the same child in a later gesture therefore reports
				// nothing, and the first child reports 1.
				if (this.indexListener != null && currentIndex != i) {
					currentIndex = i;
					this.indexListener.onIndexChanged(currentIndex + 1);
				}
				break;
			}
		}
		return true;
	}

	/**
	 * 设置索引改变监听器
	 */
	public void setOnTouchIndexChange(OnTouchIndexChangeListener listener) {
		this.indexListener = listener;
	}

	/**
	 * 触摸索引监听器
	 */
	public interface OnTouchIndexChangeListener {

		public void onIndexChanged(int index);

	}
}
