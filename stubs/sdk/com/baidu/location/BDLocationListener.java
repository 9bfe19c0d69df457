/*
 * Stand-in for the Baidu Location SDK's BDLocationListener (com.baidu.location.BDLocationListener):
 * the callback a LocationClient hands each fix to.
 */
package com.baidu.location;

public interface BDLocationListener {

	/** 收到一次定位结果 */
	void onReceiveLocation(BDLocation location);
}
