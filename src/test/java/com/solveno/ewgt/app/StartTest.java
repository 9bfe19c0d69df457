/*
 * Starts the main screen as a guest and as logged-in users and checks which tabs show, with the
 * login going through the login screen's own fields. visibleTabs() collects the texts of the tab
 * views that are visible, in tab order, so each test compares one string such as [首页, 设置]. logIn()
 * is also used by other tests to set the user before they open screens.
 */
package com.solveno.ewgt.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import com.solveno.ewgt.app.activity.LoginActivity;
import com.solveno.ewgt.app.base.AppContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J01 start and tabs, J20 log in: the tab set follows the user type. */
public class StartTest extends AppTest {

	static List<String> visibleTabs(MainActivity activity) {
		TabWidget tabs = (TabWidget) activity.findViewById(android.R.id.tabs);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			// Every tab view exists for every user; user type only changes visibility, so tabs
			// that are not visible are skipped.
			if (tabs.getChildTabViewAt(i).getVisibility() == View.VISIBLE) {
				titles.addAll(texts(tabs.getChildTabViewAt(i)));
			}
		}
		return titles;
	}

	/** Logs in through the login screen, as a user does from the action bar. */
	static void logIn(String name, String password) {
		// Clears earlier toasts, so a toast from a previous test cannot end the wait below.
		ShadowToast.reset();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_username)).setText(name);
		((EditText) login.findViewById(R.id.et_login_password)).setText(password);
		login.findViewById(R.id.btn_login_submit).performClick();
		// Ends on success, when the login screen finishes, or on any toast, such as a refusal; the
		// caller checks which one happened.
		waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void guestSeesHomeAndSettingsAndMovesBetweenThem() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("[首页, 设置]", visibleTabs(main).toString());
		TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
		// Tab index 5 is the one titled 设置, counted over all tab views including hidden ones.
		tabs.getChildTabViewAt(5).performClick();
		shadowOf(main.getMainLooper()).idle();
		assertEquals("设置", ((TextView) main.findViewById(R.id.tv_actionbar_title)).getText().toString());
	}

	@Test
	public void loginSetsTheTabsOfTheUserTypeAndLastsAcrossARestart() {
		logIn("zhangsan", "123456");
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("[首页, 我的, 设置]", visibleTabs(first.get()).toString());
		first.pause().stop().destroy();
		// a new start reads the stored login
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The login button is hidden only because the login stored by the previous start is read
		// again.
		assertEquals(View.GONE, again.findViewById(R.id.btn_actionbar_login).getVisibility());
		// Logs out first, so the second login replaces the user instead of being added on top of
		// the stored one.
		AppContext.instance().Logout();
		logIn("yunfan", "123456");
		assertEquals("[首页, 企业中心, 设置]",
				visibleTabs(Robolectric.buildActivity(MainActivity.class).setup().get()).toString());
	}

	@Test
	public void wrongPasswordIsRefused() {
		logIn("zhangsan", "bad");
		// The refused login leaves the user logged out; logIn() returns on the toast, not on the
		// screen finishing.
		assertEquals(false, AppContext.instance().isLogin());
	}
}
