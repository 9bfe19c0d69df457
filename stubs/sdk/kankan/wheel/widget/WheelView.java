/*
 * Stand-in for the android-wheel library's WheelView (kankan.wheel.widget.WheelView): a vertical
 * wheel that draws five rows of its adapter's items with the current item in the middle row
 * between two lines. Dragging up or down turns it one item per row height; cyclic wheels wrap
 * around. Every change of the current item is reported to the changing listeners.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Measures and draws five rows of adapter item views around currentItem, reusing one cached view
 * per row, and moves currentItem by whole rows as the finger drags, wrapping when cyclic and
 * telling each changing listener.
 */
public class WheelView extends View {

	/** 显示的行数，当前项在中间一行 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelViewAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final View[] rowViews = new View[VISIBLE_ITEMS];
	private final Paint linePaint = new Paint();
	private float lastY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setColor(0xFFB0B0B0);
		linePaint.setStrokeWidth(2);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		Arrays.fill(rowViews, null);
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 设置当前项；没有项或（不循环时）越界则忽略，有变化时通知监听器 */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			index = (index % count + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
		invalidate();
	}

	/** 是否循环滚动 */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/** 第 row 行（0 起，中间一行为当前项）的项视图，没有则为 null */
	private View rowView(int row) {
		int count = itemsCount();
		int index = currentItem + row - VISIBLE_ITEMS / 2;
		if (cyclic && count > 0) {
			index = (index % count + count) % count;
		}
		if (index < 0 || index >= count) {
			return null;
		}
		View view = adapter.getItem(index, rowViews[row], null);
		if (view != null && view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		rowViews[row] = view;
		return view;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int width = 0;
		int height = 0;
		for (int row = 0; row < VISIBLE_ITEMS; row++) {
			View view = rowView(row);
			if (view != null) {
				view.measure(unspecified, unspecified);
				width = Math.max(width, view.getMeasuredWidth());
				height = Math.max(height, view.getMeasuredHeight());
			}
		}
		setMeasuredDimension(
				resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	private int rowHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / VISIBLE_ITEMS;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int rowHeight = rowHeight();
		if (width <= 0 || rowHeight <= 0) {
			return;
		}
		for (int row = 0; row < VISIBLE_ITEMS; row++) {
			View view = rowView(row);
			if (view != null) {
				view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
				view.layout(0, 0, width, rowHeight);
				canvas.save();
				canvas.translate(getPaddingLeft(), getPaddingTop() + row * rowHeight);
				view.draw(canvas);
				canvas.restore();
			}
		}
		// 选中行的上下两条线
		float top = getPaddingTop() + VISIBLE_ITEMS / 2 * rowHeight;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + rowHeight, getWidth(), top + rowHeight, linePaint);
	}

	/** 上下拖动：每移过一行高度转动一项 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				int rowHeight = rowHeight();
				// Dragging 130 px up with 60 px rows gives 2 steps and leaves 10 px pending for
				// the next move; the wheel jumps item by item with no partial scroll offset or
				// fling, unlike the library's wheel, which scrolls smoothly and keeps spinning
				// after release.
				int steps = rowHeight > 0 ? (int) ((lastY - event.getY()) / rowHeight) : 0;
				if (steps != 0) {
					setCurrentItem(currentItem + steps);
					lastY -= steps * rowHeight;
				}
				return true;
			case MotionEvent.ACTION_UP:
				performClick();
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}
}
