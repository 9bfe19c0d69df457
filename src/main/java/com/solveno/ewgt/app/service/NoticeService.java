/*
 * Background service that fetches the logged-in user's notice counts and broadcasts them with
 * UIHelper.sendBroadCast. It fetches once in onCreate and again each time the refresh action is
 * received. The receiver is registered in onCreate and unregistered in onDestroy. Clients bind
 * only to keep the service running, because the binder exposes no methods.
 */
package com.solveno.ewgt.app.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solveno.ewgt.app.api.BaseApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.model.Notice;
import com.solveno.ewgt.app.utils.UIHelper;

import org.apache.http.Header;

import java.io.ByteArrayInputStream;

/**
 * 通知数服务：启动时以及收到 INTENT_ACTION_NOTICE 广播时向服务器取登录用户的通知数，
 * 再用 UIHelper.sendBroadCast 发出（设置页的消息数和新版本提示）。
 */
public class NoticeService extends Service {

	/** UIHelper.sendBroadcastForNotice 发送的请求刷新广播 */
	private static final String INTENT_ACTION_NOTICE = "com.solveno.enforcelaw.app.service.BROADCAST";

	/**
	 * A plain Binder with no methods; binding only keeps the service alive.
	 */
	private final IBinder mBinder = new Binder();

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast starts a new request; concurrent requests share one response handler.
			requestNotice();
		}
	};

	private final AsyncHttpResponseHandler mNoticeHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
			Notice notice = Notice.parse(new ByteArrayInputStream(bytes));
			// Only a parsed notice is broadcast; a body that fails to parse sends nothing.
			if (notice != null) {
				UIHelper.sendBroadCast(NoticeService.this, notice);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(mReceiver, new IntentFilter(INTENT_ACTION_NOTICE));
		requestNotice();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver that onCreate registered, so refresh broadcasts no longer reach
		// the destroyed service.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	/** 只有登录后才有通知 */
	private void requestNotice() {
		if (AppContext.instance().isLogin()) {
			BaseApi.getNotices(AppContext.instance().getLoginUid(), mNoticeHandler);
		}
	}
}
