/*
 * Stand-in for the Baidu Map SDK's OverlayOptions (com.baidu.mapapi.map.OverlayOptions): the
 * description of an overlay that BaiduMap.addOverlay turns into the overlay itself.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay newOverlay(BaiduMap map);
}
