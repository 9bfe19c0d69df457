/*
 * Checks the server for a newer app version and, if the user agrees, downloads the package and
 * shows progress in a notification. checkUpdate stores the context and toast flag in static fields
 * and asks BaseApi for update info. updateInfoHandler parses the reply, compares its version code
 * with the installed one and shows a change-log dialog. Accepting calls createNotification and
 * then createThread, in that order, because the download thread and downloadHandler use the
 * notification objects the first call sets. The thread saves the file and keeps it only if its
 * package name and signatures match the installed app. It then posts one status message to
 * downloadHandler, which rewrites the notification.
 */
package com.solveno.ewgt.app.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.solveno.ewgt.app.MainActivity;
import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.api.BaseApi;
import com.solveno.ewgt.app.base.AppConfig;
import com.solveno.ewgt.app.model.UpdateInfo;
import com.solveno.ewgt.app.ui.ChangeLogDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.apache.http.Header;

public class UpdateUtils {

	/**
	 * Used as both the connect and the read timeout, in milliseconds (10 seconds).
	 */
	private static final int TIMEOUT = 10 * 1000;// 超时  
	/**
	 * DOWN_ERROR, DOWN_OK and NO_SDCARD are the what codes the download thread posts to
	 * downloadHandler.
	 */
	private static final int DOWN_ERROR = 0;
	private static Notification notification;// 下载通知栏提示
	private static NotificationManager notificationManager;// 更新通知
	private static PendingIntent pendingIntent;
	private static RemoteViews contentView;
	private static Intent updateIntent;
	private static final int DOWN_OK = 1;
	private static final int NO_SDCARD = 2;

	/**
	 * Stays empty until the download thread finds a save location; being static, it keeps that
	 * value for later downloads.
	 */
	private static String apkFilePath = "";
	private static Context mContext;
	private static UpdateInfo updateInfo;
	private static String app_name;

	/**
	 * Set on each checkUpdate call; when false, the failure and up-to-date toasts are skipped, but
	 * the update dialog still appears.
	 */
	private static boolean isShowToast = true;

	public static void checkUpdate(Context context, boolean _isShowToast) {
		// All state here is static, so a second call replaces the context and flag that any
		// pending response will use.
		mContext = context;
		app_name = "昆明就业";
		isShowToast = _isShowToast;
		BaseApi.getUpdateInfo(updateInfoHandler);
	}

	@SuppressLint({ "NewApi", "LongLogTag" })
	private void downloadApk(Context context, String downloadUrl) {

		DownloadManager dm = (DownloadManager) context.getSystemService(
				Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(downloadUrl);
		String scheme = uri.getScheme();
		// Only http and https URIs are queued; anything else, including a URI with no scheme, is
		// only logged.
		if (scheme != null && ("http".equals(scheme) || "https".equals(scheme))) {
			try {
				DownloadManager.Request request = new DownloadManager.Request(uri);
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
						| DownloadManager.Request.NETWORK_WIFI);
				request.setShowRunningNotification(true);
				request.setVisibleInDownloadsUi(true);
				// in order to set the local dir, you must have permission
				// android.permission.WRITE_EXTERNAL_STORAGE first
				request.setDestinationInExternalFilesDir(context, null, "ydzf.apk");
				dm.enqueue(request);
			} catch (Exception e) {
				Toast.makeText(context, "下载应用失败", Toast.LENGTH_LONG).show();
			}
		} else {
			Log.e("only supports http/https url={}", downloadUrl);
		}
	}

	/**
	 * Bound to the Looper of the thread that first initialises this class. It dereferences
	 * notification, so createNotification has to run before any message arrives. All three cases
	 * reuse the id R.string.check_udpdate, replacing the progress notification instead of adding a
	 * new one.
	 */
	private static Handler downloadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Turns sound back on, since downloadUpdateFile cleared defaults to keep progress
			// updates silent.
			notification.defaults |= Notification.DEFAULT_SOUND;
			switch (msg.what) {
			case DOWN_OK:
				// 点击安装文件
				Uri uri = Uri.fromFile(new File(apkFilePath));
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(uri,
						"application/vnd.android.package-archive");
				pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
				notification.setLatestEventInfo(mContext, app_name, "下载成功，点击安装",
						pendingIntent);
				notificationManager.notify(R.string.check_udpdate, notification);
				break;
			case DOWN_ERROR:
				notification.setLatestEventInfo(mContext, app_name, "下载失败",
						pendingIntent);
				notificationManager.notify(R.string.check_udpdate, notification);
				break;

			case NO_SDCARD:
				notification.setLatestEventInfo(mContext, app_name,
						"下载失败,没有挂载SD卡", pendingIntent);
				notificationManager.notify(R.string.check_udpdate, notification);
				break;
			}
		}
	};

	/**
	 * Builds the progress notification from R.layout.notification_item at 0 of 100 and posts it
	 * under R.string.check_udpdate, the same id every later progress update and final status
	 * reuse.
	 */
	private static void createNotification() {
		// 创建通知
		notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.defaults |= Notification.DEFAULT_SOUND;
		contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.notification_item);
		contentView.setTextViewText(R.id.notificationTitle, "正在下载");
		contentView.setTextViewText(R.id.notificationPercent, "0%");
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
		notification.contentView = contentView;
		updateIntent = new Intent(mContext, MainActivity.class);
		// SINGLE_TOP reuses MainActivity when it is already on top instead of starting another
		// copy.
		updateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		pendingIntent = PendingIntent.getActivity(mContext, 0, updateIntent, 0);
		notification.contentIntent = pendingIntent;
		notification.icon = R.drawable.ic_notification;

		notificationManager.notify(R.string.check_udpdate, notification);

	}

	private static void createThread() {
		// One Message serves every branch; each path sets what once and sends it once, including
		// the exception path.
		final Message message = new Message();
		new Thread(new Runnable() {
			public void run() {
				try {

					// The name embeds the installed version name; for example, version 1.2 gives
					// wget_1.2.apk. The path is set only if FileUtils reports a save location,
					// otherwise apkFilePath keeps its earlier value.
					String apkName = "wget_" + TDevice.getVersionName() + ".apk";
					if (FileUtils.checkSaveLocationExists()) {
						File file = new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH);
						if (!file.exists()) {
							file.mkdirs();
						}
						apkFilePath = AppConfig.DEFAULT_SAVE_IMAGE_PATH + apkName;
					}

					// A path that is still empty means no save location was found, which is
					// reported as NO_SDCARD.
					if (apkFilePath != null && apkFilePath != "") {
						File apkFile = new File(apkFilePath);

						long downloaded = downloadUpdateFile(updateInfo.getUrl(), apkFile);
						// The file is kept only if it is not empty, the package name matches and the
						// signatures equal the installed app's; otherwise it is deleted and reported
						// as a failure.
						if (downloaded > 0 && matchesInstalledPackage(apkFile)) {
							message.what = DOWN_OK;
						} else {
							apkFile.delete();
							message.what = DOWN_ERROR;
						}
						downloadHandler.sendMessage(message);
					} else {
						message.what = NO_SDCARD;
						downloadHandler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.what = DOWN_ERROR;
					downloadHandler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Returns true only when the archive parses, carries at least one signature, has the installed
	 * app's package name, and has a signature array equal to the installed one element by element
	 * and in order. If the app's own package is not found, the result is false.
	 */
	private static boolean matchesInstalledPackage(File apkFile) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_SIGNATURES);
			PackageInfo archive = pm.getPackageArchiveInfo(
					apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !installed.packageName.equals(archive.packageName)) {
				return false;
			}
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static AsyncHttpResponseHandler updateInfoHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			// Reads the shared isShowToast and mContext when the reply arrives, so they reflect
			// the latest checkUpdate call.
			if (isShowToast == true)
				Toast.makeText(mContext, "检查更新失败", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] byteInfo) {
			InputStream inStream = new ByteArrayInputStream(byteInfo);

			updateInfo = UpdateInfo.parse(inStream);
			// A null parse result is handled like a failed request.
			if (updateInfo != null) {

				int localVersionCode = TDevice.getVersionCode();

				// An update is offered only when the server's code is strictly greater: with
				// server 12 and installed 12, the up-to-date toast shows instead.
				if (updateInfo.getVersionCode() > localVersionCode) {
					ChangeLogDialog dialog = new ChangeLogDialog(
							mContext, updateInfo.getDescription());
					dialog.setPositiveButton(R.string.ok_update,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

									// createNotification has to run before createThread, because
									// the thread's progress updates and downloadHandler use the
									// objects it sets.
									createNotification();
									createThread();
								}
							});
					dialog.show();
				} else {

					if (isShowToast == true)
						Toast.makeText(mContext, "已经是最新版本，没有更新", Toast.LENGTH_LONG)
						.show();
				}
			} else {
				if (isShowToast == true)
					Toast.makeText(mContext, "检查更新失败", Toast.LENGTH_LONG).show();
			}

		}

	};

	/**
	 *  下载更新文件 
	 *  
	 * @param down_url
	 * @param apkFile
	 * @return
	 * @throws Exception
	 */
	private static long downloadUpdateFile(String down_url, File apkFile)
			throws Exception {
		// Streams the response body into apkFile in 1024-byte chunks and returns the number of
		// bytes written.
		int down_step = 5;// 提示step
		int totalSize;// 文件总大小
		int downloadCount = 0;// 已经下载好的大小
		int updateCount = 0;// 已显示的进度百分比

		URL url = new URL(down_url);
		HttpURLConnection httpURLConnection = (HttpURLConnection) url
				.openConnection();
		httpURLConnection.setConnectTimeout(TIMEOUT);
		httpURLConnection.setReadTimeout(TIMEOUT);
		// 获取下载文件的size  
		totalSize = httpURLConnection.getContentLength();
		// Only 404 is rejected here; other error statuses make getInputStream throw an
		// IOException, which createThread reports as DOWN_ERROR.
		if (httpURLConnection.getResponseCode() == 404) {
			throw new Exception("fail!");
		}
		InputStream is = httpURLConnection.getInputStream();
		FileOutputStream fileOutputStream = new FileOutputStream(apkFile);
		byte[] buffer = new byte[1024];
		int readsize = 0;
		// Silences the repeated progress notifications; downloadHandler restores sound for the
		// final one.
		notification.defaults = 0;
		try {
		// read returns -1 at end of stream. The finally block disconnects and closes both streams
		// even if a read or write throws, and the exception then reaches createThread.
		while ((readsize = is.read(buffer)) != -1) {

			fileOutputStream.write(buffer, 0, readsize);

			downloadCount += readsize;// 时时获取下载到的大小  
			// 每次增加5%（大小未知时只显示第一步）
			if (updateCount == 0 || (totalSize > 0
					&& (downloadCount * 100 / totalSize - down_step) >= updateCount)) {
				// The first chunk always shows 5%; after that, each step shows the next multiple
				// of 5 once the real percentage reaches it, at most one step per chunk. For
				// example, with totalSize 1000000 and the bar at 5%, it moves to 10% once 100000
				// bytes are in.
				updateCount += down_step;
				contentView.setTextViewText(R.id.notificationPercent, updateCount + "%");
				contentView.setProgressBar(R.id.notificationProgress, 100, updateCount,
						false);
				notificationManager.notify(R.string.check_udpdate, notification);
			}
		}
		} finally {
			httpURLConnection.disconnect();
			is.close();
			fileOutputStream.close();
		}

		// A zero result (an empty body) is rejected by createThread, which deletes the file.
		return downloadCount;
	}

}
