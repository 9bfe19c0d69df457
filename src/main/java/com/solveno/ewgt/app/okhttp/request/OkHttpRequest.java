/*
 * Downloads one URL to a file with the shared OkHttp client and reports to a ResultCallBack. The
 * Builder collects the url, target directory and file name, then download builds the request and
 * queues it. The body is streamed to disk on OkHttp's worker thread. Progress, the saved path or
 * the error are posted to the main looper, and onAfter always follows onResponse or onError.
 * onBefore is the one callback called directly, on the thread that starts the download.
 */
package com.solveno.ewgt.app.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.solveno.ewgt.app.okhttp.callback.ResultCallBack;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A request of the app's small OkHttp wrapper; used to download a file:
 * new OkHttpRequest.Builder().url(url).destFileDir(dir).destFileName(name).download(callback).
 */
public class OkHttpRequest {

	/**
	 * One client is shared by every request, so connections and threads are reused across
	 * downloads.
	 */
	private static final OkHttpClient client = new OkHttpClient();

	/**
	 * Bound to the main looper, so posts reach the main thread whichever thread creates the class
	 * or posts to it.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final String url;
	private final String destFileDir;
	private final String destFileName;

	/**
	 * Copies the builder's values; null fields are not checked until the request or the file is
	 * created.
	 */
	private OkHttpRequest(Builder builder) {
		this.url = builder.url;
		this.destFileDir = builder.destFileDir;
		this.destFileName = builder.destFileName;
	}

	/**
	 * GETs url in the background and saves the body as destFileDir/destFileName. The callback
	 * gets the progress, then the path of the saved file (or the error).
	 */
	private void download(final ResultCallBack<String> callback) {
		// Only a GET is built; a malformed url makes Request.Builder throw here, before onBefore
		// runs.
		final Request request = new Request.Builder().url(url).build();
		callback.onBefore(request);
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request req, IOException e) {
				sendError(callback, req, e);
			}

			@Override
			public void onResponse(Response response) {
				try {
					// A non-2xx status is turned into an IOException, so it reaches onError
					// through the same catch as network and disk errors.
					if (!response.isSuccessful())
						throw new IOException("HTTP " + response.code() + " " + url);
					String path = saveFile(response.body(), callback);
					sendResponse(callback, path);
				} catch (IOException e) {
					// The error carries the original request object rather than the one OkHttp
					// passes to onResponse.
					sendError(callback, request, e);
				}
			}
		});
	}

	/**
	 * Creates or overwrites destFileDir/destFileName and copies the body into it in 2 KB chunks.
	 * Returns the absolute path; any read or write error propagates to onResponse's catch.
	 */
	private String saveFile(ResponseBody body, final ResultCallBack<String> callback) throws IOException {
		File file = new File(destFileDir, destFileName);
		// contentLength is -1 when the server sends no length, and then no progress is reported at
		// all.
		final long total = body.contentLength();
		InputStream is = body.byteStream();
		FileOutputStream fos = new FileOutputStream(file);
		try {
			byte[] buf = new byte[2048];
			long sum = 0;
			int lastPercent = -1;
			int len;
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
				sum += len;
				if (total > 0) {
					// Reported once per whole percent, so the main thread is not flooded.
					final int percent = (int) (sum * 100 / total);
					if (percent != lastPercent) {
						// percent is final and captured by the Runnable, so each post reports the
						// value at the time of that read, not a later one.
						lastPercent = percent;
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callback.inProgress(percent / 100f);
							}
						});
					}
				}
			}
			fos.flush();
		} finally {
			fos.close();
			is.close();
		}
		return file.getAbsolutePath();
	}

	/**
	 * onError and onAfter run in one Runnable, so onAfter cannot run before onError.
	 */
	private void sendError(final ResultCallBack<String> callback, final Request request, final Exception e) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onError(request, e);
				callback.onAfter();
			}
		});
	}

	private void sendResponse(final ResultCallBack<String> callback, final String path) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onResponse(path);
				callback.onAfter();
			}
		});
	}

	public static class Builder {
		private String url;
		private String destFileDir;
		private String destFileName;

		public Builder url(String url) {
			this.url = url;
			return this;
		}

		public Builder destFileDir(String destFileDir) {
			this.destFileDir = destFileDir;
			return this;
		}

		public Builder destFileName(String destFileName) {
			this.destFileName = destFileName;
			return this;
		}

		/**
		 * Each call makes a new request from the builder's current values, so one builder can
		 * start several downloads.
		 */
		public void download(ResultCallBack<String> callback) {
			new OkHttpRequest(this).download(callback);
		}
	}
}
