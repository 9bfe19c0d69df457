/*
 * Builds a slash-separated user-agent string: employmentAPP, the version name with "_29" appended,
 * Android, the OS release, the device model and the app id.
 */
package com.solveno.ewgt.app.api;

import android.os.Build;

import com.solveno.ewgt.app.base.AppContext;

public class ApiClientHelper {
	public static String getUserAgent(AppContext appContext) {
		StringBuilder ua = new StringBuilder("employmentAPP");
		ua.append('/' + appContext.getPackageInfo().versionName + "_29");
		ua.append("/Android");
		ua.append("/" + android.os.Build.VERSION.RELEASE);
		ua.append("/" + android.os.Build.MODEL);
		ua.append("/" + appContext.getAppId());
		return ua.toString();
	}
}
