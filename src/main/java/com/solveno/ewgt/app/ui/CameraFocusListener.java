package com.solveno.ewgt.app.ui;

/**
 * 相机对焦的开始与结束回调
 */
public interface CameraFocusListener {

	/** 在 (x, y) 处开始对焦 */
	void onFocusBegin(float x, float y);

	/** 对焦结束 */
	void onFocusEnd();
}
