/*
 * Arranges children left to right and wraps to a new row when the next child would pass the
 * available width, leaving viewSpace between items and between rows. onMeasure and onLayout each
 * walk the children with the same wrap rule. Each of them removes children that land on row
 * maxLine or later when maxLine is positive. Row heights come from the current child, so all rows
 * are assumed to be the same height.
 */
package mobi.torlevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 自动换行布局 <BR>
 * 继承 ViewGroup 类，重写下面的方法
 */
public class WrapView extends ViewGroup {

	private int maxLine = 0;
	private int viewSpace = 5;
	private int availableWidth;

	public WrapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The default spacing is 5dp converted to pixels. setViewSpace replaces it with a raw
		// pixel value.
		viewSpace = (int) (5 * getResources().getDisplayMetrics().density);
	}

	public void setMaxLine(int maxLine) {
		this.maxLine = maxLine;
	}

	public void setViewSpace(int viewSpace) {
		this.viewSpace = viewSpace;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		availableWidth = MeasureSpec.getSize(widthMeasureSpec);
		int rowWidth = 0;
		int rowIndex = 0;
		int totalHeight = 0;
		int childCount = this.getChildCount();
		ArrayList<View> removes = new ArrayList<View>();
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			if (view.getVisibility() != GONE) {
				// measure(0, 0) passes UNSPECIFIED in both directions, so each child reports its
				// natural size whatever the parent's limits.
				view.measure(0, 0);
				int width = view.getMeasuredWidth();
				int height = view.getMeasuredHeight();
				int targetW = rowWidth + ((i == 0 ? 0 : viewSpace) + width);
				// The height assumes every row is as tall as the current child. With 40px children
				// on the third row (rowIndex 2), that gives 120px, plus 2 × viewSpace.
				totalHeight = height + (rowIndex * height);
				if (targetW > availableWidth) {
					rowIndex++;
					rowWidth = width;
					totalHeight = height + (rowIndex * height);
				} else {
					rowWidth = targetW;
				}
				if (maxLine > 0 && rowIndex >= maxLine) {
					removes.add(view);
				}
			}
		}
		int width = rowWidth;
		// Any wrap makes the view claim the full available width, while a single row uses only its
		// summed width.
		if (rowIndex != 0) {
			width = availableWidth;
		}
		int height = totalHeight + rowIndex * viewSpace;
		this.setMeasuredDimension(width, height);
		// Removed children are detached from this view, so raising maxLine later does not bring
		// them back.
		if (removes.size() > 0) {
			for (View view : removes) {
				this.removeView(view);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int width = r - l;
		availableWidth = width;
		int accumulatedW = 0;
		int rowIndex = 0;
		ArrayList<View> removes = new ArrayList<View>();
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			if (view.getVisibility() != GONE) {
				int viewWidth = view.getMeasuredWidth();
				int viewHeight = view.getMeasuredHeight();
				accumulatedW += (i == 0 ? 0 : viewSpace) + viewWidth;
				// A child's bottom edge is rowIndex times (height + viewSpace) plus its own
				// height. With 40px children and 5px spacing, row 1 ends at 85px.
				int targetH = (viewSpace + viewHeight) * rowIndex + viewHeight;
				if (accumulatedW > width) {
					rowIndex++;
					accumulatedW = viewWidth;
					targetH = (viewSpace + viewHeight) * rowIndex + viewHeight;
				}
				// accumulatedW is the child's right edge, so its left edge is that value minus its
				// width.
				view.layout(accumulatedW - viewWidth, targetH - viewHeight, accumulatedW, targetH);
			}
			// This check sits outside the visibility test, so gone children after the limit are
			// removed as well.
			if (maxLine > 0 && rowIndex >= maxLine) {
				removes.add(view);
			}
		}
		if (removes.size() > 0) {
			for (View view : removes) {
				this.removeView(view);
			}
		}
	}

}
