/*
 * Stand-in for the android-wheel library's OnWheelChangedListener
 * (kankan.wheel.widget.OnWheelChangedListener): told when a WheelView's current item changes.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {

	/** 当前项从 oldValue 变为 newValue */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
