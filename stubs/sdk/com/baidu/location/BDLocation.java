/*
 * Stand-in for the Baidu Location SDK's BDLocation (com.baidu.location.BDLocation): one location
 * fix, as the app reads it (coordinates, accuracy radius, province and city).
 */
package com.baidu.location;

/**
 * 一次定位结果
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String province;
	private final String city;

	BDLocation(double latitude, double longitude, float radius, String province, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.province = province;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 定位精度半径（米） */
	public float getRadius() {
		return radius;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
