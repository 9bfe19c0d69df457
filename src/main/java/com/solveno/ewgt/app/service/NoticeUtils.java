/*
 * Keeps at most one NoticeService binding for each Context in a static map, so later calls can
 * unbind the same connection and tell whether any binding is left. bindToService adds an entry
 * only when the bind succeeds, unbindFromService removes it, and tryToShutDown stops the service
 * only when the map is empty.
 */
package com.solveno.ewgt.app.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashMap;

/**
 * 绑定 / 解绑 NoticeService
 */
public class NoticeUtils {

	private static final HashMap<Context, ServiceConnection> sConnectionMap = new HashMap<Context, ServiceConnection>();

	public static void bindToService(Context context) {
		// A second bind from the same context is ignored, so one unbind is enough to release it.
		if (sConnectionMap.containsKey(context)) {
			return;
		}
		// The connection has no behaviour, since the service's binder offers nothing to call.
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		if (context.bindService(new Intent(context, NoticeService.class), connection,
				Context.BIND_AUTO_CREATE)) {
			// Stored only when binding succeeds, so a failed bind leaves nothing for
			// unbindFromService to release.
			sConnectionMap.put(context, connection);
		}
	}

	public static void unbindFromService(Context context) {
		ServiceConnection connection = sConnectionMap.remove(context);
		if (connection != null) {
			// A context that never bound successfully is skipped, so unbindService is not called
			// with an unknown connection.
			context.unbindService(connection);
		}
	}

	/**
	 * 没有界面再绑定时停止服务
	 */
	public static void tryToShutDown(Context context) {
		// Only this class's bindings are counted; the service stops only if no context in the map
		// still holds one.
		if (sConnectionMap.isEmpty()) {
			context.stopService(new Intent(context, NoticeService.class));
		}
	}
}
