/*
 * Stand-in for the android-wheel library's AbstractWheelTextAdapter
 * (kankan.wheel.widget.adapters.AbstractWheelTextAdapter): shows each item's text in a centred
 * TextView; subclasses give the text.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Builds each in-range item as a centred one-line TextView, reusing the cached view when it is a
 * TextView, and gives null for indexes outside the item count.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	/** 默认文字颜色 */
	private static final int TEXT_COLOR = 0xFF585858;

	protected Context context;
	private int textSize = 24;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/** 第 index 项的文字 */
	protected abstract CharSequence getItemText(int index);

	/** 文字大小（sp） */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/** 设置项的样式；每次取项都会调用 */
	protected void configureTextView(TextView view) {
		view.setTextColor(TEXT_COLOR);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setLines(1);
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
		view.setText(getItemText(index));
		configureTextView(view);
		return view;
	}
}
