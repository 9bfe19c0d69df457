/*
 * Builds the settings screen. initViews wires every row to onClick and shows either the logged-in
 * rows or the login row. initData fills in the image cache path, the cache size and the version
 * name. A receiver registered in onCreateView and removed in onDestroyView toggles the
 * message-count badge and the update dot. onClick picks an action by view id, and the logout
 * dialog's confirm button logs out and sends MainActivity back to its home tab. The host activity
 * must be a MainActivity, because the logout and result paths cast to it.
 */
package com.solveno.ewgt.app.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.solveno.ewgt.app.MainActivity;
import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.activity.AboutActivity;
import com.solveno.ewgt.app.activity.HelpActivity;
import com.solveno.ewgt.app.activity.MessageActivity;
import com.solveno.ewgt.app.activity.PersCentFeedbackActivity;
import com.solveno.ewgt.app.activity.UserMessageActivity;
import com.solveno.ewgt.app.activity.UserUpdateActivity;
import com.solveno.ewgt.app.activity.wgetappActivity;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseFragment;
import com.solveno.ewgt.app.ui.ShowConfirmDialog;
import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.MethodsCompat;
import com.solveno.ewgt.app.utils.TDevice;
import com.solveno.ewgt.app.utils.UIHelper;
import com.solveno.ewgt.app.utils.UpdateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 设置页面的Fragment
 */
public class SettingFragment extends BaseFragment {

	private TextView mTvPicPath;
	private TextView mTvCacheSize;

	private TextView mTvVersionName;

	private TextView mTvNotificationSettingCount;

	private ImageView mIvUpdateNew;

	/**
	 * Absolute path of the image loader's disk cache. It is shown in its row and toasted when the
	 * row is tapped.
	 */
	private String mCachePicPath;
	/**
	 * Built anew in each onCreateView; its confirm listener does the whole logout.
	 */
	private ShowConfirmDialog logoutDialog;
	/**
	 * Kept so that onResume can change row visibility after the view is created.
	 */
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_settings, container,
				false);
		initViews(rootView);
		initData();
		// Only broadcasts with this action reach mReceiver.
		IntentFilter filter = new IntentFilter("com.tonlin.osc.happy.action.APPWIDGET_UPDATE");
		getActivity().registerReceiver(mReceiver, filter);
		// Runs after registerReceiver, so the receiver is already registered when the notice
		// request is made.
		UIHelper.sendBroadcastForNotice(getActivity());
		// 退出的对话框
		logoutDialog = new ShowConfirmDialog(getActivity());
		logoutDialog.setClickLinster(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Order: log out, clear stored login info, stop push, close the dialog, then
				// refresh MainActivity and show its home tab.
				AppContext.instance().Logout();
				AppContext.instance().cleanLoginInfo();
				JPushInterface.stopPush(getActivity().getApplicationContext());
				logoutDialog.dismiss();
				((MainActivity) getActivity()).Resume();
				((MainActivity) getActivity()).showHomeTab();
			}
		});

		logoutDialog.setTitle("确定要退出系统吗?");
		return rootView;
	}

	private void initViews(View view) {
		view.findViewById(R.id.ly_about).setOnClickListener(this);
		view.findViewById(R.id.ly_wgetapp).setOnClickListener(this);
		view.findViewById(R.id.ly_pic_path).setOnClickListener(this);
		view.findViewById(R.id.ly_cache_size).setOnClickListener(this);
		view.findViewById(R.id.ly_version_name).setOnClickListener(this);
		view.findViewById(R.id.ly_app_help).setOnClickListener(this);
		view.findViewById(R.id.ly_notification_settings).setOnClickListener(this);
		view.findViewById(R.id.loginout).setOnClickListener(this);
		view.findViewById(R.id.ly_change_password).setOnClickListener(this);
		view.findViewById(R.id.ly_user_info).setOnClickListener(this);
		view.findViewById(R.id.login_in).setOnClickListener(this);
		view.findViewById(R.id.ly_yjfk).setOnClickListener(this);

		mTvPicPath = (TextView) view
				.findViewById(R.id.tv_current_picture_save_path);
		mTvCacheSize = (TextView) view.findViewById(R.id.tv_cache_size);
		mTvNotificationSettingCount = (TextView) view
				.findViewById(R.id.tv_notification_settings_count);
		mTvVersionName = (TextView) view.findViewById(R.id.tv_version_name);

		mIvUpdateNew = (ImageView) view.findViewById(R.id.iv_update_new);
		// When logged in, the logout row and login info show and the login row is hidden. When
		// logged out, the info is hidden and the login row shown, and the logout row keeps the
		// layout's visibility.
		if (AppContext.instance().isLogin()) {
			view.findViewById(R.id.loginout).setVisibility(View.VISIBLE);
			view.findViewById(R.id.setting_login_info).setVisibility(
					View.VISIBLE);
			view.findViewById(R.id.login_in).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.setting_login_info).setVisibility(
					View.GONE);
			view.findViewById(R.id.login_in).setVisibility(
					View.VISIBLE);

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only switches to the logged-in rows, for example after a login done elsewhere. Nothing
		// here hides them again.
		if (AppContext.instance().isLogin()) {
			rootView.findViewById(R.id.loginout).setVisibility(
					View.VISIBLE);
			rootView.findViewById(R.id.setting_login_info).setVisibility(
					View.VISIBLE);
			rootView.findViewById(R.id.login_in).setVisibility(View.GONE);
		}

	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras read as 0. For example, msgCount 3 shows a badge "3" and msgCount 0
			// hides it. A versionCode of 12 with 11 installed shows the update dot, and an equal
			// code hides it.
			int msgCount = intent.getIntExtra("msgCount", 0);
			int versionCode = intent.getIntExtra("versionCode", 0);
			int curVersionCode = TDevice.getVersionCode();
			if (msgCount > 0) {
				if (mTvNotificationSettingCount != null) {
					mTvNotificationSettingCount.setVisibility(View.VISIBLE);
					mTvNotificationSettingCount.setText(msgCount + "");
				}
			} else {
				if (mTvNotificationSettingCount != null) {
					mTvNotificationSettingCount.setVisibility(View.GONE);
				}
			}
			if (versionCode > curVersionCode) {
				if (mIvUpdateNew != null) {
					mIvUpdateNew.setVisibility(View.VISIBLE);
				}
			} else {
				if (mIvUpdateNew != null) {
					mIvUpdateNew.setVisibility(View.GONE);
				}
			}
		}
	};

	private void initData() {
		mCachePicPath = ImageLoader.getInstance().getDiskCache()
				.getDirectory().getAbsolutePath();

		mTvPicPath.setText(getString(R.string.current_picture_save_path,
				mCachePicPath));

		caculateCacheSize();
		mTvVersionName.setText(TDevice.getVersionName());
	}

	private void caculateCacheSize() {
		// The total is the sum of the files dir and the cache dir, plus the external cache dir
		// when the API check passes. A total of 0 keeps the literal "0KB" instead of formatting
		// the number.
		long fileSize = 0;
		String cacheSize = "0KB";
		File filesDir = getActivity().getFilesDir();
		File cacheDir = getActivity().getCacheDir();

		fileSize += FileUtils.getDirSize(filesDir);
		fileSize += FileUtils.getDirSize(cacheDir);
		// 2.2版本才有将应用缓存转移到sd卡的功能
		if (AppContext.isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)) {
			File externalCacheDir = MethodsCompat
					.getExternalCacheDir(getActivity());
			fileSize += FileUtils.getDirSize(externalCacheDir);
		}
		if (fileSize > 0)
			cacheSize = FileUtils.formatFileSize(fileSize);
		mTvCacheSize.setText(cacheSize);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ly_pic_path) {
			AppContext.showToastShort(mCachePicPath);

		} else if (id == R.id.ly_about) {
			Intent intent = new Intent(getActivity(), AboutActivity.class);
			startActivity(intent);

		} else if (id == R.id.ly_cache_size) {
			UIHelper.clearAppCache(getActivity());
			// After clearing, the label is set straight to "0KB" without measuring again.
			mTvCacheSize.setText("0KB");

		} else if (id == R.id.ly_version_name) {
			UpdateUtils.checkUpdate(getActivity(), true);

		} else if (id == R.id.ly_notification_settings) {
			Intent intent = new Intent(getActivity(), MessageActivity.class);
			startActivity(intent);

		} else if (id == R.id.ly_app_help) {
			Intent intent = new Intent(getActivity(), HelpActivity.class);
			startActivity(intent);

		} else if (id == R.id.loginout) {
			logoutDialog.show();

		} else if (id == R.id.ly_change_password) {
			// Users who are logged out are sent to login first, and the password screen opens only
			// for logged-in users. Its result returns with request code 200.
			if (AppContext.instance().isLogin()) {
				startActivityForResult(new Intent(getActivity(),
						UserUpdateActivity.class), 200);
			} else {
				UIHelper.showLoginActivity(SettingFragment.this);
			}
		} else if (id == R.id.ly_user_info) {
			startActivity(new Intent(getActivity(), UserMessageActivity.class));

		} else if (id == R.id.login_in) {
			UIHelper.showLoginActivity(getActivity());

			// 用户反馈
		} else if (id == R.id.ly_yjfk) {
			Intent intent= new Intent(getActivity(), PersCentFeedbackActivity.class);
			// The title for the feedback screen is passed in the "persCentTitle" extra.
			intent.putExtra("persCentTitle",
					getString(R.string.pers_cent_feedback));
			startActivity(intent);
		} else if (id == R.id.ly_wgetapp) {
			startActivity(new Intent(getActivity(), wgetappActivity.class));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// registered again by each onCreateView
		getActivity().unregisterReceiver(mReceiver);
		super.onDestroyView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		MainActivity mainActivity = (MainActivity) getActivity();
		// A successful password change (request 200) shows the home tab and then refreshes
		// MainActivity.
		if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
			mainActivity.showHomeTab();
			mainActivity.Resume();
		} else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			// Request 100 with an OK result opens the password screen with request 200, so its
			// result comes back to the branch above.
			startActivityForResult(new Intent(getActivity(),
					UserUpdateActivity.class), 200);

		}
	}
}
