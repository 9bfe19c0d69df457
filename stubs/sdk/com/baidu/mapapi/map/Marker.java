/*
 * Stand-in for the Baidu Map SDK's Marker (com.baidu.mapapi.map.Marker): a marker on a BaiduMap
 * with its position, icon and title.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

	private final BaiduMap map;
	private final LatLng position;
	private final String title;
	private BitmapDescriptor icon;

	Marker(BaiduMap map, LatLng position, BitmapDescriptor icon, Bundle extraInfo, String title) {
		super(extraInfo);
		this.map = map;
		this.position = position;
		this.icon = icon;
		this.title = title;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	/** 置于最上层：移到绘制顺序的末尾 */
	public void setToTop() {
		if (map.markers.remove(this)) {
			map.markers.add(this);
		}
	}

	public LatLng getPosition() {
		return position;
	}
}
