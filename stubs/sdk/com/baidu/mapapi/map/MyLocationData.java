/*
 * Stand-in for the Baidu Map SDK's MyLocationData (com.baidu.mapapi.map.MyLocationData): the data of
 * the my-location layer, built with MyLocationData.Builder.
 */
package com.baidu.mapapi.map;

/**
 * Holds one my-location reading copied from its Builder; any value never set on the Builder stays
 * zero.
 */
public class MyLocationData {

	final double latitude;
	final double longitude;
	final float accuracy;
	final float direction;

	MyLocationData(Builder b) {
		latitude = b.latitude;
		longitude = b.longitude;
		accuracy = b.accuracy;
		direction = b.direction;
	}

	public static class Builder {

		private double latitude;
		private double longitude;
		private float accuracy;
		private float direction;

		public Builder accuracy(float accuracy) {
			this.accuracy = accuracy;
			return this;
		}

		/** 方向，顺时针 0-360 */
		public Builder direction(float direction) {
			this.direction = direction;
			return this;
		}

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(this);
		}
	}
}
