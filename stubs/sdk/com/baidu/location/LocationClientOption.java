/*
 * Stand-in for the Baidu Location SDK's LocationClientOption (com.baidu.location.LocationClientOption):
 * the settings handed to LocationClient.setLocOption.
 */
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	String coorType;
	/** 定位间隔（毫秒）；小于 1000 时只定位一次 */
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** 坐标类型，如 "bd09ll" */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
