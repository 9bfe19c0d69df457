/*
 * Stand-in for the Baidu Map SDK's MapView (com.baidu.mapapi.map.MapView). It renders no map
 * tiles: it is a plain FrameLayout holding the BaiduMap state, and the view of a shown InfoWindow
 * is added to it as a child so it can be seen and clicked.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** 自带缩放控件；替身不绘制，无需处理 */
	public void showZoomControls(boolean show) {
	}

	/** 自带比例尺；替身不绘制，无需处理 */
	public void showScaleControl(boolean show) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/** 销毁地图：清除所有标注和信息窗 */
	public void onDestroy() {
		map.clear();
	}
}
