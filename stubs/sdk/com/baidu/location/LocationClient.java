/*
 * Stand-in for the Baidu Location SDK's LocationClient (com.baidu.location.LocationClient). There is
 * no device here: the fix comes from System properties ewgt.location.city, ewgt.location.province,
 * ewgt.location.lat and ewgt.location.lon (default 昆明市 / 云南省 / 25.04 / 102.71). After start()
 * it is posted on the main Looper to every registered listener, once, or every scanSpan ms when the
 * option's scan span is 1000 or more; stop() ends the delivery.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = new BDLocation(
					Double.parseDouble(System.getProperty("ewgt.location.lat", "25.04")),
					Double.parseDouble(System.getProperty("ewgt.location.lon", "102.71")),
					0f,
					System.getProperty("ewgt.location.province", "云南省"),
					System.getProperty("ewgt.location.city", "昆明市"));
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** 开始定位，定位结果异步送到监听器 */
	public void start() {
		started = true;
		handler.removeCallbacks(deliver);
		handler.post(deliver);
	}

	/** 停止定位，之后不再送出结果 */
	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}
}
