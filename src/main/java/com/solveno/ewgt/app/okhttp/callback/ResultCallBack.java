package com.solveno.ewgt.app.okhttp.callback;

import com.squareup.okhttp.Request;

/**
 * Callback of an OkHttpRequest. Every method is called on the main thread: onBefore when the
 * request starts, inProgress while a download runs, then onResponse or onError, and onAfter last.
 */
public abstract class ResultCallBack<T> {

	public void onBefore(Request request) {
	}

	public void onAfter() {
	}

	/**
	 * Download progress from 0 to 1.
	 */
	public void inProgress(float progress) {
	}

	public abstract void onError(Request request, Exception e);

	public abstract void onResponse(T response);
}
