/*
 * Stand-in for the android-wheel library's WheelViewAdapter (kankan.wheel.widget.adapters.WheelViewAdapter):
 * gives a WheelView its item count and item views.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	int getItemsCount();

	/** 第 index 项的视图；cachedView 为可复用的旧视图或 null */
	View getItem(int index, View cachedView, ViewGroup parent);
}
