/*
 * Stand-in for the Baidu Map SDK's Overlay (com.baidu.mapapi.map.Overlay): something drawn on the
 * map, carrying the extra info Bundle it was added with.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {

	private final Bundle extraInfo;

	Overlay(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
