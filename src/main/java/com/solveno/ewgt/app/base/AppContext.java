/*
 * An Application subclass whose instance is stored in onCreate and reached through instance(); the
 * static toast helpers and other screens depend on it. Login state lives in two fields, mirrored
 * into SharedPreferences and BaseApi.UID, and the methods that change login keep all three in
 * step. Location uses one LocationClient, built on first use, that pushes each fix into
 * locationInfo and into any TextViews that screens have placed in the public fields. Cache
 * clearing and the package, network and app-id helpers do not touch this state.
 */
package com.solveno.ewgt.app.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solveno.ewgt.app.api.ApiClientHelper;
import com.solveno.ewgt.app.api.ApiHttpClient;
import com.solveno.ewgt.app.api.BaseApi;
import com.solveno.ewgt.app.model.User;
import com.solveno.ewgt.app.utils.MethodsCompat;

import java.io.File;
import java.util.UUID;

/**
 * 全局应用程序类：登录信息、定位、缓存、提示等。
 */
public class AppContext extends Application {

	private static final String PREF_NAME = "ewgt_app";
	private static final String KEY_LOGIN = "login";
	private static final String KEY_USER = "user";
	private static final String KEY_APP_ID = "app_id";

	/**
	 * Set in onCreate and null before then, so instance() and the toast helpers need onCreate to
	 * have run.
	 */
	private static AppContext instance;

	/**
	 * login and loginUser can disagree: after Logout the user is still held, but login is false.
	 */
	private boolean login = false;
	private User loginUser;

	/** 定位到的城市写入这里（首页标题栏、搜索页的地区） */
	public TextView mMainPositionCity;
	/** 定位到的城市写入这里（选择城市页的当前城市） */
	public TextView mLocationResult;
	/** 最近一次定位结果，未定位时为 null */
	public BDLocation locationInfo;

	private LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		initLoginInfo();
		ApiHttpClient.getHttpClient().setUserAgent(ApiClientHelper.getUserAgent(this));
		// 设置页读取图片缓存目录
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static AppContext instance() {
		return instance;
	}

	private SharedPreferences getPrefs() {
		return getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 从本地读取上次保存的登录信息
	 */
	public void initLoginInfo() {
		String json = getPrefs().getString(KEY_USER, null);
		loginUser = json == null ? null : new Gson().fromJson(json, User.class);
		// A saved user whose stored flag is false, as after Logout, is loaded but does not count
		// as logged in.
		login = loginUser != null && getPrefs().getBoolean(KEY_LOGIN, false);
		// UID becomes the empty string, not null, when logged out.
		BaseApi.UID = login ? loginUser.getUid() : "";
	}

	/**
	 * 保存登录用户，之后 isLogin() 为 true（重启后仍有效）
	 */
	public void saveLoginInfo(User user) {
		loginUser = user;
		login = true;
		BaseApi.UID = user.getUid();
		// apply() writes in the background, but the fields above are already set, so isLogin() is
		// true at once.
		getPrefs().edit().putString(KEY_USER, new Gson().toJson(user)).putBoolean(KEY_LOGIN, true)
				.apply();
	}

	public boolean isLogin() {
		return login;
	}

	/**
	 * 登录用户；未登录时返回空的 User，不会返回 null
	 */
	public User getLoginInfo() {
		// Both checks matter: after Logout loginUser may still be set, yet a false login returns a
		// fresh User instead.
		if (login && loginUser != null) {
			return loginUser;
		}
		// A new object on each call, so changes made to it are not kept.
		return new User();
	}

	public String getLoginUid() {
		return getLoginInfo().getUid();
	}

	/**
	 * 清除保存的登录用户
	 */
	public void cleanLoginInfo() {
		loginUser = null;
		login = false;
		BaseApi.UID = "";
		getPrefs().edit().remove(KEY_USER).remove(KEY_LOGIN).apply();
	}

	/**
	 * 注销：之后为未登录状态（重启后仍有效）
	 */
	public void Logout() {
		// Unlike cleanLoginInfo, this keeps the stored user in prefs and in loginUser and clears
		// only the flag. initLoginInfo after a restart therefore also reports logged out.
		login = false;
		BaseApi.UID = "";
		getPrefs().edit().putBoolean(KEY_LOGIN, false).apply();
	}

	/**
	 * 开始定位，结果写入 locationInfo 以及 mMainPositionCity / mLocationResult
	 */
	public void StartLocation() {
		// The client and its listener are created once; later calls only start it again, so the
		// listener is never registered twice.
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(this);
			mLocationClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					if (location == null) {
						return;
					}
					// The fix is stored even when its city is null. PositionActivity treats a
					// blank city as no fix.
					locationInfo = location;
					String city = location.getCity();
					if (city != null) {
						if (mMainPositionCity != null) {
							mMainPositionCity.setText(city);
						}
						if (mLocationResult != null) {
							mLocationResult.setText(city);
						}
					}
				}
			});
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			// bd09ll is Baidu's latitude/longitude coordinate system, the one its maps use.
			option.setCoorType("bd09ll");
			// A scan span of 0 asks for a single fix per start instead of periodic updates.
			option.setScanSpan(0);
			mLocationClient.setLocOption(option);
		}
		mLocationClient.start();
	}

	/**
	 * 停止定位
	 */
	public void EndLocation() {
		// Does nothing if location was never started.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	/**
	 * 检测网络是否可用
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

	/**
	 * 获取App安装包信息
	 */
	public PackageInfo getPackageInfo() {
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Falls back to an empty PackageInfo, so callers never get null, only default field
		// values.
		if (info == null) {
			info = new PackageInfo();
		}
		return info;
	}

	/**
	 * 获取App唯一标识（首次使用时生成并保存）
	 */
	public String getAppId() {
		String appId = getPrefs().getString(KEY_APP_ID, null);
		if (appId == null) {
			// Generated once and persisted, so the id stays the same until the app's data is
			// cleared.
			appId = UUID.randomUUID().toString();
			getPrefs().edit().putString(KEY_APP_ID, appId).apply();
		}
		return appId;
	}

	/**
	 * 清除app缓存：列表缓存文件、缓存目录
	 */
	public void clearAppCache() {
		clearCacheFolder(getFilesDir());
		clearCacheFolder(getCacheDir());
		// Context.getExternalCacheDir exists from FROYO on, hence the version check.
		if (isMethodsCompat(Build.VERSION_CODES.FROYO)) {
			clearCacheFolder(MethodsCompat.getExternalCacheDir(this));
		}
	}

	private static void clearCacheFolder(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		// listFiles returns null on an I/O error.
		if (files == null) {
			return;
		}
		for (File child : files) {
			// Subfolders are emptied first because File.delete fails on a non-empty directory. The
			// folder passed in is kept; only its contents are deleted, which includes everything
			// under getFilesDir.
			if (child.isDirectory()) {
				clearCacheFolder(child);
			}
			child.delete();
		}
	}

	/**
	 * 判断当前版本是否兼容目标版本的方法
	 */
	public static boolean isMethodsCompat(int versionCode) {
		return Build.VERSION.SDK_INT >= versionCode;
	}

	/**
	 * Uses the application as the context, so no activity is needed, but instance must already be
	 * set.
	 */
	public static void showToast(int message) {
		Toast.makeText(instance, message, Toast.LENGTH_LONG).show();
	}

	public static void showToast(String message) {
		Toast.makeText(instance, message, Toast.LENGTH_LONG).show();
	}

	public static void showToastShort(int message) {
		Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToastShort(String message) {
		Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
	}
}
