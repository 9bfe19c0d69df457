/*
 * Runs the app's main screen: a bottom tab bar built from the MainTab values and a custom action
 * bar with a city label, login, scan and create buttons. init loads login info, builds the action
 * bar and tabs, registers a broadcast receiver, binds the notice service, checks for updates and
 * starts push only for a logged-in user; onDestroy undoes the receiver, the binding and the
 * location lookup. onResume shows or hides tabs by index according to login state and user type.
 * onTabChanged highlights the current tab, copies its title into the action bar and picks one of
 * the setActionbar layouts.
 */
package com.solveno.ewgt.app;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.solveno.ewgt.app.activity.PositionActivity;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.model.User;
import com.solveno.ewgt.app.service.NoticeUtils;
import com.solveno.ewgt.app.ui.BadgeView;
import com.solveno.ewgt.app.ui.CommonDialog;
import com.solveno.ewgt.app.ui.DialogHelper;
import com.solveno.ewgt.app.utils.UIHelper;
import com.solveno.ewgt.app.utils.UpdateUtils;

import org.apache.commons.lang3.StringUtils;

public class MainActivity extends BaseActivity implements
		TabHost.OnTabChangeListener {

	
	/**
	 * Static so other classes can read it without a reference to this activity; it is true between
	 * onResume and onPause.
	 */
	public static boolean isForeground = false;
	
	private FragmentTabHost mTabHost;
	private TextView actionBarTitle;
	private LinearLayout actionBarSearch;
	private TextView positionCity;
	private ImageButton btnLogin, titleRichSan,actionCreate;
	private BadgeView mBvTweet;
	/**
	 * Time in milliseconds of the last back press that did not exit; onBackPressed measures the
	 * two-second window from it.
	 */
	private long mLastExitTime;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MainActivity.isForeground = true;
		// Tab visibility is recomputed on every resume, so a login or logout in another screen
		// shows up here. Example: a logged-in "PERS01" user sees tabs 0, 2 and 5, a "CORP01" user
		// sees 0, 4 and 5, and any other type or a logged-out user sees only 0 and 5.
		int itemCount = mTabHost.getTabWidget().getTabCount();
		boolean isUserLogin = AppContext.instance().isLogin();
		// user is set only when logged in and is read only inside the logged-in branch below.
		User user = null;
		int currentSelect = mTabHost.getCurrentTab();
		if (isUserLogin) {
			btnLogin.setVisibility(View.GONE);
			user = AppContext.instance().getLoginInfo();
		}
		for (int i = 0; i < itemCount; i++) {
			View v = mTabHost.getTabWidget().getChildAt(i);
			if (isUserLogin) {
				if ("PERS01".equals(user.getUserType())) {
					if (i == 0 || i == 2||i==5) {
						v.setVisibility(View.VISIBLE);
					} else {
						v.setVisibility(View.GONE);
					}
					// The create button is made visible here only when tab 1 is current; nothing
					// in this loop hides it, so otherwise it keeps the visibility setActionbar
					// last gave it.
					if (i == 1 && currentSelect==1) {
						actionCreate.setVisibility(View.VISIBLE);
					} 
				} else if ("CORP01".equals(user.getUserType())) {
					if ( i == 0 || i == 4 ||i==5) {
						v.setVisibility(View.VISIBLE);
					} else {
						v.setVisibility(View.GONE);
					}
					// Same rule for "CORP01" users, keyed to tab 3.
					if (i == 3 && currentSelect==3) {
						actionCreate.setVisibility(View.VISIBLE);
					} 
				} else {
					if (i == 0 || i == 5) {
						v.setVisibility(View.VISIBLE);
					} else {
						v.setVisibility(View.GONE);
					}
				}
			} else {
				if (i == 0 || i == 5) {
					v.setVisibility(View.VISIBLE);
				} else {
					v.setVisibility(View.GONE);
				}
			}
		}
	}

	

	@Override
	protected void onPause() {

		super.onPause();
		JPushInterface.onPause(this);
		MainActivity.isForeground = false;

	}
	@TargetApi(11)
	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// Login info must be loaded first, because the scan-button check below reads the user type
		// from it.
		AppContext.instance().initLoginInfo();
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

		View actionbar = inflateView(R.layout.main_title);
		actionBarTitle =  (TextView)actionbar.findViewById(R.id.tv_actionbar_title);
		actionBarTitle.setText(R.string.main_home);
		positionCity = (TextView)actionbar.findViewById(R.id.tv_position_city);
		actionBarSearch = (LinearLayout) actionbar
				.findViewById(R.id.sv_actionbar_search);
		btnLogin = (ImageButton) actionbar.findViewById(R.id.btn_actionbar_login);
		titleRichSan = (ImageButton) actionbar
				.findViewById(R.id.title_rich_scan);
		actionCreate = (ImageButton) actionbar.findViewById(R.id.tv_actionbar_save);
		positionCity.setOnClickListener(this);
		// Must run after positionCity has been looked up, since it hands that view to AppContext
		// for location results.
		positionCity();
		btnLogin.setOnClickListener(this);
		titleRichSan.setOnClickListener(this);
		// The scan button is visible only for "PERS01" users.
		if(!StringUtils.equals(AppContext.instance().getLoginInfo().getUserType(), "PERS01")){
			titleRichSan.setVisibility(View.INVISIBLE);
		}else{
			titleRichSan.setVisibility(View.VISIBLE);
		}
		actionBar.setCustomView(actionbar, layoutParams);
		// 获取TabHost对象
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// setShowDividers exists only from API 11, which is why the call is guarded and the method
		// carries @TargetApi(11); 0 turns dividers off.
		if(Build.VERSION.SDK_INT > 10){
			mTabHost.getTabWidget().setShowDividers(0);
		}
		// Tabs are added after setup, in MainTab declaration order; the index checks in onResume
		// and onTabChanged depend on that order.
		initTabs();
		if (AppContext.instance().isLogin()) {
			btnLogin.setVisibility(View.GONE);
		}
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setCurrentTab(tabSelect);
		// The receiver's onReceive is empty; it is unregistered in onDestroy, so the two calls
		// must stay paired.
		IntentFilter filter = new IntentFilter("com.tonlin.osc.happy.action.APPWIDGET_UPDATE");
		registerReceiver(mNoticeReceiver, filter );
		NoticeUtils.bindToService(this);
		UIHelper.sendBroadcastForNotice(this);
		UpdateUtils.checkUpdate(this, false);
		// Push is initialised and resumed only for a logged-in user.
		init();
		
	}

	/**
	 * Index of the last selected tab, written by onTabChanged; init selects it, and it is 0 unless
	 * onTabChanged has already run.
	 */
	int tabSelect=0;

	private void initTabs() {
		boolean isLogin = AppContext.instance().isLogin();
		if (isLogin) {
			AppContext.instance().getLoginInfo();
		}
		MainTab[] tabs = MainTab.values();
		final int size = tabs.length;
		for (int i = 0; i < size; i++) {
			MainTab mainTab = tabs[i];
			addTab(mainTab);
			
		}
	}

	/**
	 * Each tab uses its title string as its tag and an inflated icon-plus-title indicator, and the
	 * class from getClz() is passed as the tab's fragment class.
	 */
	private void addTab( MainTab mainTab) {
		TabHost.TabSpec tab = mTabHost.newTabSpec(getString(mainTab.getResName()));
		

		View indicator = inflateView(R.layout.tab_indicator);
		ImageView icon = (ImageView) indicator.findViewById(R.id.tab_icon);
		icon.setImageResource(mainTab.getResIcon());

		TextView title = (TextView) indicator.findViewById(R.id.tab_titile);
		title.setText(getString(mainTab.getResName()));

		tab.setIndicator(indicator);
		
		tab.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(MainActivity.this);
			}
		});
		mTabHost.addTab(tab, mainTab.getClz(), null);

	}

	public void showHomeTab() {
		mTabHost.setCurrentTab(0);
	}

	/**
	 * Logged in hides both the city label and the login button; logged out only shows the login
	 * button and leaves the city label as it was.
	 */
	public void setActionBarView(boolean islogin) {
		if (islogin) {

			positionCity.setVisibility(View.INVISIBLE);
			btnLogin.setVisibility(View.GONE);

		} else {
			btnLogin.setVisibility(View.VISIBLE);
		}
	}
	
	
	
	/**
	 * Switches the action bar to layout 3 (create button only) and routes create-button taps to
	 * the caller's listener.
	 */
	public void setOnclicked(View.OnClickListener onClicke){
		setActionbar(3);
		actionCreate.setOnClickListener (onClicke);
	}
	
	/**
	 * Layout codes as used in this class: 1 for a logged-in user on the home tab, 2 for a
	 * logged-out user, 3 for create mode from setOnclicked, 4 for a logged-in user on any other
	 * tab. Any other value leaves the views unchanged.
	 */
	public void setActionbar(int tabType){
		User user = AppContext.instance().getLoginInfo();
		 switch (tabType) {
		case 1:
			positionCity.setVisibility(View.VISIBLE);
			btnLogin.setVisibility(View.GONE);
			if(!StringUtils.equals(user.getUserType(), "PERS01")){
				titleRichSan.setVisibility(View.INVISIBLE);
			}else{
				titleRichSan.setVisibility(View.VISIBLE);
			}
			actionCreate.setVisibility(View.GONE);
			break;
		case 2:
			positionCity.setVisibility(View.VISIBLE);
			btnLogin.setVisibility(View.VISIBLE);
			titleRichSan.setVisibility(View.GONE);
			actionCreate.setVisibility(View.GONE);
			break;
		case 3:
			positionCity.setVisibility(View.INVISIBLE);
			btnLogin.setVisibility(View.GONE);
			titleRichSan.setVisibility(View.GONE);
			actionCreate.setVisibility(View.VISIBLE);
			break;
		case 4:
			positionCity.setVisibility(View.INVISIBLE);
			btnLogin.setVisibility(View.INVISIBLE);
			titleRichSan.setVisibility(View.INVISIBLE);
			actionCreate.setVisibility(View.GONE);
			break;
				
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// Marks only the current tab's icon and title as selected and records its index in
		// tabSelect.
		int count = mTabHost.getTabWidget().getTabCount();
		for (int i = 0; i < count; i++) {
			View v = mTabHost.getTabWidget().getChildAt(i);
			if (i == mTabHost.getCurrentTab()) {
				tabSelect=i;
				v.findViewById(R.id.tab_icon).setSelected(true);
				v.findViewById(R.id.tab_titile).setSelected(true);
			} else {
				v.findViewById(R.id.tab_icon).setSelected(false);
				v.findViewById(R.id.tab_titile).setSelected(false);
			}
		
			if (mTabHost.getCurrentTab() == 0) {
			}
		}
		
		int tab = mTabHost.getCurrentTab();
		View tabView = mTabHost.getTabWidget().getChildAt(tab);
		TextView text = (TextView) tabView.findViewById(R.id.tab_titile);
		// The action bar title always mirrors the current tab's label.
		actionBarTitle.setText(text.getText());
		// Logged out gives layout 2; logged in gives 1 on tab 0 and 4 elsewhere.
		if (AppContext.instance().isLogin()) {
			if(tab != 0){
				setActionbar(4);
			}else{
				setActionbar(1);
			}
			
		}else{
			setActionbar(2);
		}
		
		// Rebuilds the options menu so it matches the newly selected tab.
		supportInvalidateOptionsMenu();
	}

	@Override
	public void onBackPressed() {
		// Example: a press at time t records t and shows the toast; a second press at t+1500 ms is
		// under 2000 and exits, while one at t+2500 ms shows the toast again and resets the time.
		if((System.currentTimeMillis()-mLastExitTime) < 2000){
			super.onBackPressed();
		}else{
			mLastExitTime = System.currentTimeMillis();
			Toast.makeText(getApplicationContext(), R.string.tip_click_back_again_to_exist, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Teardown mirrors init: unbind the notice service, unregister the receiver, shut the
		// service down and stop the location lookup started by positionCity().
		NoticeUtils.unbindFromService(this);
      	unregisterReceiver(mNoticeReceiver);
		NoticeUtils.tryToShutDown(this);
		AppContext.instance().EndLocation();
		super.onDestroy();
	}
	

	private BroadcastReceiver mNoticeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击菜单键
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Consuming the menu key stops any options menu from opening.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	

	/**
	 * 注销
	 */
	private void handleLogout() {
		// Asks for confirmation; OK logs out through AppContext and closes this screen, Cancel
		// only dismisses the dialog.
		CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(this);
		dialog.setMessage(R.string.message_logout);
		dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AppContext.instance().Logout();
				MainActivity.this.finish();
			}
		});
		dialog.setNegativeButton(R.string.cancle, null);
		dialog.show();
	}
	
	@Override
	public void onClick(View v) {
		// The city label opens the position picker, the scan button opens the capture screen and
		// the login button opens the login screen.
		switch (v.getId()) {
		case R.id.tv_position_city:
			UIHelper.showPositionActivity(MainActivity.this);
			break;
		case R.id.title_rich_scan:
			UIHelper.showCaptureActivity(MainActivity.this);
			break;
		case R.id.btn_actionbar_login:
			UIHelper.showLoginActivity(MainActivity.this);
			break;
		default:
			break;
		}
	}
	
	private void init() {
		if (AppContext.instance().isLogin()) {
			JPushInterface.init(getApplicationContext());
			JPushInterface.resumePush(getApplicationContext());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a reply to request 1000 carrying PositionActivity.RESULT_CITY updates the city
		// label, using its "result" extra.
		if(requestCode == 1000&&resultCode == PositionActivity.RESULT_CITY){
			String result = data.getStringExtra("result");
			positionCity.setText(result);
		}
		
	}

	private void positionCity() {
		// The label is stored in AppContext before location starts, so location code there can
		// write the found city into it; onDestroy stops the lookup.
		AppContext.instance().mMainPositionCity = positionCity;
		AppContext.instance().StartLocation();
	}
	
	public void Resume(){
		// Re-runs the whole onResume, so tab visibility is recomputed and push and the foreground
		// flag are set again without a lifecycle change.
		onResume();
	}
	
}
