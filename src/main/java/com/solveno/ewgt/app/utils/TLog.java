package com.solveno.ewgt.app.utils;

import android.util.Log;

/**
 * Debug logging. Messages are often exception messages, which may be null, so they go through
 * String.valueOf (android.util.Log refuses a null message).
 */
public class TLog {

	public static final String LOG_TAG = "ewgt";

	public static boolean DEBUG = true;

	public static void log(String message) {
		log(LOG_TAG, message);
	}

	public static void log(String tag, String message) {
		if (DEBUG)
			Log.d(tag, String.valueOf(message));
	}

	public static void error(String message) {
		Log.e(LOG_TAG, String.valueOf(message));
	}
}
