package com.solveno.ewgt.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;

import com.solveno.ewgt.app.base.AppContext;

/**
 * Device facts, read through the application context.
 */
public class TDevice {

	/** Rows requested per page by the list screens. */
	public static final int PAGE_SIZE = 20;

	public static int getPageSize() {
		return PAGE_SIZE;
	}

	public static float getScreenWidth() {
		return AppContext.instance().getResources().getDisplayMetrics().widthPixels;
	}

	public static float getScreenHeight() {
		return AppContext.instance().getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Height of the action bar of the context's theme in pixels (0 when the theme has none).
	 */
	public static int getActionBarHeight(Context context) {
		TypedValue tv = new TypedValue();
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			return TypedValue.complexToDimensionPixelSize(tv.data,
					context.getResources().getDisplayMetrics());
		}
		return 0;
	}

	/**
	 * True when there is a connected network.
	 */
	public static boolean hasInternet() {
		ConnectivityManager cm = (ConnectivityManager) AppContext.instance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int getVersionCode() {
		try {
			Context context = AppContext.instance();
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getVersionName() {
		try {
			Context context = AppContext.instance();
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
