/*
 * Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api.JPushInterface). There is no push
 * service here: it only keeps whether push is running (init/resumePush start it, stopPush stops it),
 * which isPushStopped reads, and delivers nothing by itself.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	private static boolean stopped = true;

	/** 初始化推送服务 */
	public static void init(Context context) {
		stopped = false;
	}

	/** 恢复推送服务 */
	public static void resumePush(Context context) {
		stopped = false;
	}

	/** 停止推送服务 */
	public static void stopPush(Context context) {
		stopped = true;
	}

	/** 推送服务是否已停止（未初始化也算停止） */
	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	/** 页面统计：Activity 恢复；替身不做统计 */
	public static void onResume(Context context) {
	}

	/** 页面统计：Activity 暂停；替身不做统计 */
	public static void onPause(Context context) {
	}
}
