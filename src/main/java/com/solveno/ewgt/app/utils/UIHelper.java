/*
 * Static helpers that build Intents for the app's screens and broadcasts, then fire them from a
 * Context or Fragment the caller supplies. Each navigation method creates an explicit Intent for
 * one Activity class, packs its arguments as extras under fixed keys that the target must read
 * back, and starts it. Several use startActivityForResult with a fixed or caller-given request
 * code, so the caller's onActivityResult can tell which screen answered. The broadcast methods
 * send implicit Intents with fixed action strings that receivers must register for. clearAppCache
 * clears the cache on a background thread and shows the outcome as a toast on the caller's thread.
 */
package com.solveno.ewgt.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.solveno.ewgt.app.activity.ChannelActivity;
import com.solveno.ewgt.app.activity.ContentJobActivity;
import com.solveno.ewgt.app.activity.DetailActivity;
import com.solveno.ewgt.app.activity.GzfwjgMapActivity;
import com.solveno.ewgt.app.activity.InfoContentActivity;
import com.solveno.ewgt.app.activity.JobsDetailActivity;
import com.solveno.ewgt.app.activity.JobsGridActivity;
import com.solveno.ewgt.app.activity.JobsListActivity;
import com.solveno.ewgt.app.activity.ListActivity;
import com.solveno.ewgt.app.activity.LoginActivity;
import com.solveno.ewgt.app.activity.NewsActivity;
import com.solveno.ewgt.app.activity.PersonJobActivity;
import com.solveno.ewgt.app.activity.PersonJobDetailActivity;
import com.solveno.ewgt.app.activity.PositionActivity;
import com.solveno.ewgt.app.activity.PubDataListSelectActivity;
import com.solveno.ewgt.app.activity.PubDataSelectActivity;
import com.solveno.ewgt.app.activity.PubInfoActivity;
import com.solveno.ewgt.app.activity.RegisterActivity;
import com.solveno.ewgt.app.activity.ResumeInfoActivity;
import com.solveno.ewgt.app.activity.ResumeStuActivity;
import com.solveno.ewgt.app.activity.SearchActivity;
import com.solveno.ewgt.app.baidu.map.MapActivity;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.fragment.SimpleBackPage;
import com.solveno.ewgt.app.model.Base;
import com.solveno.ewgt.app.model.Notice;
import com.solveno.ewgt.app.model.PushMessage;
import com.solveno.ewgt.app.richscan.CaptureActivity;
import com.solveno.ewgt.app.richscan.CaptureShowActivity;

public class UIHelper {

	/**
	 * 发送通知广播
	 */
	public static void sendBroadCast(Context context, Notice notice) {
		// Sends only the notice's message count and version code, under the keys msgCount and
		// versionCode.
		TLog.log("发送通知广播");
		Intent intent = new Intent("com.tonlin.osc.happy.action.APPWIDGET_UPDATE");
		intent.putExtra("msgCount", notice.getMsgCount());
		intent.putExtra("versionCode", notice.getVersionCode());
		context.sendBroadcast(intent);
	}
	/**
	 * Uses the same action as sendBroadCast but carries the whole PushMessage under the key info
	 * instead of the two numbers. A receiver of this action can therefore get either set of
	 * extras.
	 */
	public static void otherSendBoradCast(Context context, PushMessage push) {
		TLog.log("发送通知广播");
		Intent intent = new Intent("com.tonlin.osc.happy.action.APPWIDGET_UPDATE");
		intent.putExtra("info", push);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Puts the PushMessage under the key message. SendBoradCaseForQy below uses the same key and
	 * differs only in the action, so receivers tell the two apart by action, not by extras.
	 */
	public static void SendBoradCaseForPeop(Context context, PushMessage push) {
		TLog.log("发送通知广播");
		Intent intent = new Intent("com.solveno.wgtd.action.PEOPINFO");
		intent.putExtra("message", push);
		context.sendBroadcast(intent);
	}
	
	public static void SendBoradCaseForQy(Context context, PushMessage push) {
		TLog.log("发送通知广播");
		Intent intent = new Intent("com.solveno.wgtd.action.QYINFO");
		intent.putExtra("message", push);
		context.sendBroadcast(intent);
	}
	
	/**
	 * The string goes under real_time_data as is; a null rtd is stored as a null extra rather than
	 * being left out.
	 */
	public static void sendBoroadCastRTD(Context context, String rtd) {
		Intent intent = new Intent("com.solveno.enforcelaw.app.action.REAL_TIME_DATA");
		intent.putExtra("real_time_data", rtd);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Carries no extras; the action alone signals the receiver.
	 */
	public static void sendBroadcastForNotice(Context context) {
		Intent intent = new Intent("com.solveno.enforcelaw.app.service.BROADCAST");
		context.sendBroadcast(intent);
	}
	
	/**
	 * The int named action travels under the key id. This overload sets no BUNDLE_KEY_ARGS, so the
	 * target gets null if it asks for that extra.
	 */
	public static void showListActivity(Context context, int action) {
		Intent intent = new Intent(context, ListActivity.class);
		intent.putExtra("id", action);
		context.startActivity(intent);
	}
	
	/**
	 * Nests args as one Bundle extra under BUNDLE_KEY_ARGS rather than merging its keys into the
	 * Intent, so the target has to unwrap it with getBundleExtra.
	 */
	public static void showListActivity(Context context, int action, Bundle args) {
		Intent intent = new Intent(context, ListActivity.class);
		intent.putExtra("id", action);
		intent.putExtra("BUNDLE_KEY_ARGS", args);
		context.startActivity(intent);
	}
	
	/**
	 * 跳转资讯详情页
	 * @param context
	 * @param title
	 * @param createDate
	 * @param content
	 */
	public static void showInfoActivity(Context context, String title, String createDate, String content) {
		// The three strings go as separate top-level extras with no checks, so null values arrive
		// as null.
		Intent intent = new Intent(context, InfoContentActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("createDate", createDate);
		intent.putExtra("content", content);
		context.startActivity(intent);
	}
	/**
	 * The entity is stored with putSerializable under the key entity, then passed on to
	 * showSimpleBack, which opens DetailActivity.
	 */
	public static void showDetailActivity(Context context, SimpleBackPage page, Base bean) {
		Bundle args = new Bundle();
		args.putSerializable("entity", bean);
		showSimpleBack(context, page, args);
	}
	
	/**
	 * Same as showSimpleBack without args; DetailActivity receives no BUNDLE_KEY_ARGS extra.
	 */
	public static void showDetailActivity(Context context, SimpleBackPage page) {
		showSimpleBack(context, page);
	}

	/**
	 * Only page.getValue() is sent, not the enum itself, so the target works from that value; a
	 * null page throws NullPointerException here.
	 */
	public static void showSimpleBack(Context context, SimpleBackPage page) {
		Intent intent = new Intent(context, DetailActivity.class);
		intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
		context.startActivity(intent);
	}
	
	/**
	 * Same page key as the shorter overload, plus args nested under BUNDLE_KEY_ARGS, the key
	 * showListActivity also uses.
	 */
	public static void showSimpleBack(Context context, SimpleBackPage page, Bundle args) {
		Intent intent = new Intent(context, DetailActivity.class);
		intent.putExtra("BUNDLE_KEY_ARGS", args);
		intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
		context.startActivity(intent);
	}
	
	public static void showRegisterActivity(Context context)
	{
		Intent register=new Intent(context, RegisterActivity.class);
		context.startActivity(register);
	}
	/**
	 * 职位列表
	 * @param context
	 * @param bundle
	 */
	public static void showJobsListActivity(Context context,Bundle bundle){
		// The caller's Bundle is nested under jobsList. Each helper here nests under its own key
		// (compJob, jobsGrid, personJob, data), and each key has to match what its target reads.
		Intent intent=new Intent(context, JobsListActivity.class);
		intent.putExtra("jobsList", bundle);
		context.startActivity(intent);
	}
	/**
	 * 职位详情
	 * @param context
	 * @param bundle
	 * @param clearTop 为true时关闭当前Activity
	 */
	public static void showJobsDetailActivity(Context context,Bundle bundle,boolean clearTop){
		Intent intent=new Intent(context, JobsDetailActivity.class);
		intent.putExtra("compJob", bundle);
		context.startActivity(intent);
		// finish runs only after startActivity has been issued, and only when context really is an
		// Activity; with any other Context, clearTop has no effect.
		if (clearTop && context instanceof Activity)
            ((Activity) context).finish();
	}
	
	public static void showJobsDetailActivity(Context context,Bundle bundle){
		
		// Passing false keeps the current screen open.
		showJobsDetailActivity(context, bundle, false);
	}
	/**
	 * 筛选
	 * @param context
	 * @param bundle
	 */
	public static void showJobsGridActivity(Context context,Bundle bundle ){
		Intent intent=new Intent(context, JobsGridActivity.class);
		intent.putExtra("jobsGrid", bundle);
		context.startActivity(intent);
	}
	
	public static void showAddEducationActivity(Context context,Bundle bundle){
		// Unlike the helpers that nest the Bundle under one key, putExtras copies the Bundle's
		// entries straight into the Intent's extras, so the target reads each key directly.
		Intent intent=new Intent();
		intent.setClass(context, ResumeStuActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void showNewsActivity(Context context, String type, String subType,String title, boolean isfavorite) {
		Intent intent = new Intent(context, NewsActivity.class);
		// The four values are grouped into one Bundle stored under cmsType; NewsActivity has to
		// take that Bundle out to reach type, subType, title and isfavorite.
		Bundle bundle = new Bundle();//请求的参数
		bundle.putString("type", type);
		bundle.putString("subType", subType);
		bundle.putString("title", title);
		bundle.putBoolean("isfavorite", isfavorite);
		intent.putExtra("cmsType", bundle);
		context.startActivity(intent);
	}

	/**
	 * 跳转登录
	 * @param context
	 */
	public static void showLoginActivity(Context context) {
		// The cast requires an Activity context, otherwise it throws ClassCastException. Request
		// code 100 is what the caller's onActivityResult has to match.
		Intent intent=new Intent(context,LoginActivity.class);
		((Activity)context).startActivityForResult(intent,100);
	}

	/**
	 * Starting through the fragment sends the result to the fragment's onActivityResult, with the
	 * same code 100. fragment.getActivity() is used as the Intent's context, so the fragment needs
	 * to be attached.
	 */
	public static void showLoginActivity(Fragment fragment) {
		Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
		fragment.startActivityForResult(intent, 100);
	}
	public static void showSearchActivity(Context context,int type) {
		Intent intent=new Intent(context,SearchActivity.class);
		intent.putExtra("searchType", type);
		context.startActivity(intent);
	}
	/**
	 * 定位
	 * @param context
	 */
	public static void showPositionActivity(Context context){
		// Request code 1000; like showLoginActivity(Context), this needs an Activity context.
		Intent intent=new Intent(context,PositionActivity.class);
		((Activity)context).startActivityForResult(intent,1000);
	}

	public static void showResumeInfoActivity(Fragment fragment, Bundle bundle) {
		// Extras are merged flat through putExtras, and the result returns to the fragment with
		// request code 2.
		Intent intent = new Intent(fragment.getActivity(),ResumeInfoActivity.class);
		intent.putExtras(bundle);
		fragment.startActivityForResult(intent, 2);
	}
	
	public static void showComJobInfoActivity(Fragment fragment, Bundle bundle) {
		// Same flat merge of extras, returning to the fragment with request code 100.
		Intent intent = new Intent(fragment.getActivity(),ContentJobActivity.class);
		intent.putExtras(bundle);
		fragment.startActivityForResult(intent, 100);
	}
	
	public static void showCaptureActivity(Context context) {
		Intent intent = new Intent(context,CaptureActivity.class);
		context.startActivity(intent);
	}

	public static void showCaptureShowActivity(Context context, String result) {
		Intent intent = new Intent(context,CaptureShowActivity.class);
		intent.putExtra("result", result);
		context.startActivity(intent);
	}
	public static void showMapActivity(Context context) {
		Intent intent = new Intent(context,MapActivity.class);
		context.startActivity(intent);
	}

	public static void showPubDataSelectActivity(Context context,int requestCode,
												 int type,String data) {
		// The request code comes from the caller, so one screen can open several pickers and tell
		// their results apart. type and data are top-level extras, and
		// showPubDataListSelectActivity below uses the same keys for a different target.
		Intent intent= new Intent(context,PubDataSelectActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("data", data);
		((Activity)context).startActivityForResult(intent, requestCode);
	}

	public static void showPubDataListSelectActivity(Context context,int requestCode, 
											int type,
											 String data) {
		Intent intent= new Intent(context,PubDataListSelectActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("data", data);
		((Activity)context).startActivityForResult(intent, requestCode);
	}
	
	//跳转工种列表
	public static void showPersonJobActivity(Context context, Bundle bundle){
		Intent intent=new Intent(context, PersonJobActivity.class);
		intent.putExtra("personJob", bundle);
		context.startActivity(intent);
	}
	
	//跳转工种详情
	public static void showPersonJobDetailActivity(Context context, Bundle bundle){
		Intent intent=new Intent(context, PersonJobDetailActivity.class);
		intent.putExtra("data", bundle);
		context.startActivity(intent);
	}
	
	/**
	 * 跳转就业服务机构Map
	 * @param context
	 */
	public static void showGzfwjgMapActivity(Context context){
		Intent intent=new Intent(context,GzfwjgMapActivity.class);
		context.startActivity(intent);
	}

	//信息列表
	public static void showInfoList(Context context, int type, int requestCode) {
		// Uses the caller's request code; context has to be an Activity for the cast.
		Intent intent=new Intent(context,PubInfoActivity.class);
		intent.putExtra("type", type);
		((Activity)context).startActivityForResult(intent, requestCode);
	}
	/** 直接清除应用缓存 */
	public static void clearAppCache(Activity activity) {
		// The Handler is created on the calling thread, which must have a Looper, so handleMessage
		// and its toast run there while the cache work runs on a new thread.
		final AppContext ac = (AppContext) activity.getApplication();
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// what 1 means success; any other value, including the -1 set on an exception,
				// shows the failure toast.
				if (msg.what == 1) {
					AppContext.showToastShort("缓存清除成功");
				} else {
					AppContext.showToastShort("缓存清除失败");
				}
			}

		};
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				// Every run sends exactly one message: what is 1 if clearAppCache returns and -1
				// if it throws any Exception.
				try {
					ac.clearAppCache();
					msg.what = 1;

				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}

				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * 跳转更多频道
	 * @param context
	 */
	public static void showChannelActivity(Context context) {//更多频道
		Intent intent = new Intent(context, ChannelActivity.class);
		context.startActivity(intent);
	}
	
	
}
