/*
 * Stand-in for the Baidu Map SDK's MapStatus (com.baidu.mapapi.map.MapStatus): the map's centre
 * point and zoom level.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

	/** 地图中心点 */
	public final LatLng target;
	/** 缩放级别 */
	final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	public static class Builder {

		private LatLng target;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		/** 未设定缩放级别：应用时保留地图当前的级别 */
		public MapStatus build() {
			return new MapStatus(target, Float.NaN);
		}
	}
}
