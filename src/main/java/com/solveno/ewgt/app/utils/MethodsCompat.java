package com.solveno.ewgt.app.utils;

import android.content.Context;

import java.io.File;

/**
 * API-level compatibility shims.
 */
public class MethodsCompat {

	/**
	 * The app's cache directory on external storage (API 8 and above), or null when there is none.
	 */
	public static File getExternalCacheDir(Context context) {
		return context.getExternalCacheDir();
	}
}
