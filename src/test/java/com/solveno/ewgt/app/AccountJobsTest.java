/*
 * Robolectric tests that drive the app's account and job screens end to end against the server and
 * its seeded accounts. They cover registration and its refusals, logout and push, password change,
 * account details, feedback history, the message centre badge, the job-seeker search with its
 * per-keyword cache, and the salary and attendance lists. The static helpers hold the shared
 * steps: settings() opens the settings tab, register() and newUser() create accounts, and rows()
 * reads a pull-to-refresh list as text. Toasts are reset before each submit, so waiting for a
 * non-null toast waits for the reply to that submit.
 */
package com.solveno.ewgt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solveno.ewgt.app.activity.ListActivity;
import com.solveno.ewgt.app.activity.LoginActivity;
import com.solveno.ewgt.app.activity.PersCentFeedbackActivity;
import com.solveno.ewgt.app.activity.PersonJobActivity;
import com.solveno.ewgt.app.activity.RegisterActivity;
import com.solveno.ewgt.app.api.ApiHttpClient;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.fragment.PersonJobFragment;
import com.solveno.ewgt.app.model.PersonJob;
import com.solveno.ewgt.app.service.NoticeService;
import com.solveno.ewgt.app.utils.SearchParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** J19 register, J21-J25 settings jobs (B1 push, B2 badge), J14 find job-seekers, J15 salary and attendance. */
public class AccountJobsTest extends AppTest {

	/** The main screen with the settings tab (5) open. */
	static MainActivity settings() {
		// setup() takes the activity through create, start and resume.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(5).performClick();
		// The looper is idled after the click so the posted tab switch runs before the caller
		// reads any views.
		shadowOf(main.getMainLooper()).idle();
		return main;
	}

	/** What each row of the screen's pull-to-refresh list shows (header rows left out). */
	static List<String> rows(Activity activity) {
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		List<String> out = new ArrayList<String>();
		// The adapter count includes header and footer rows, so the loop skips both. With one
		// header, no footer and a count of 3, positions 1 and 2 give two rows.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			// Each row becomes the texts of its view, joined by spaces.
			out.add(String.join(" ", texts(adapter.getView(i, null, list))));
		}
		return out;
	}

	static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Fills in and sends the registration form; returns the screen. */
	static RegisterActivity register(RegisterActivity reg, String name, String pwd, String again) {
		fill(reg, R.id.et_regi_username, name);
		fill(reg, R.id.et_regi_nickname, "测试" + name);
		fill(reg, R.id.et_regi_email, name + "@example.com");
		fill(reg, R.id.et_regi_cellphone, "13900000000");
		fill(reg, R.id.et_regi_password, pwd);
		fill(reg, R.id.et__agin_password, again);
		// Without the reset, a toast from an earlier submit on the same screen would end the wait
		// at once.
		ShadowToast.reset();
		reg.findViewById(R.id.btn_regi).performClick();
		waitFor(() -> toast() != null);
		return reg;
	}

	/** A new personal account (password 123456), logged in. */
	static String newUser() {
		// The nanoTime in base 36 makes a new name on each call, so reruns against the same server
		// never hit a taken name. A value of 1295 would give "tzz".
		String name = "t" + Long.toString(System.nanoTime(), 36);
		register(Robolectric.buildActivity(RegisterActivity.class).setup().get(), name, "123456", "123456");
		StartTest.logIn(name, "123456");
		return name;
	}

	@Test
	public void registerFromTheLoginScreenThenLogIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_login_register).performClick();
		String name = "t" + Long.toString(System.nanoTime(), 36);
		// A password built from the name, unlike the 123456 of the other accounts, shows that
		// login uses the password just registered.
		RegisterActivity reg = register(next(login), name, "pw" + name, "pw" + name);
		assertEquals("注册成功,请登陆", toast());
		assertTrue(reg.isFinishing());
		StartTest.logIn(name, "pw" + name);
		assertEquals("测试" + name, AppContext.instance().getLoginInfo().getName());
		// A self-registered account is expected to be a personal one, of type PERS01.
		assertEquals("PERS01", AppContext.instance().getLoginInfo().getUserType());
	}

	@Test
	public void registrationRefusesEmptyFieldsMismatchedPasswordsAndTakenNames() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// One screen takes three submits in turn: an empty name, differing passwords, then a name
		// the seed data already holds.
		register(reg, "", "123456", "123456");
		assertEquals("请输入用户名", toast());
		register(reg, "t" + System.nanoTime(), "123456", "654321");
		assertEquals("两次输入的密码不一致,请重新输入", toast());
		register(reg, "zhangsan", "123456", "123456");
		assertEquals("注册失败,用户名或电子邮箱已经存在", toast());
		// Refused forms keep the screen open.
		assertFalse(reg.isFinishing());
	}

	@Test
	public void logoutReturnsHomeWithTheGuestTabsAndStopsPush() {
		StartTest.logIn("zhangsan", "123456");
		// as in a new process: push is off until the main screen starts it for the stored login
		JPushInterface.stopPush(AppContext.instance());
		// Opening the main screen with a stored login must start push again.
		MainActivity main = settings();
		assertFalse(JPushInterface.isPushStopped(main));
		main.findViewById(R.id.loginout).performClick();
		// Logout only happens after the confirmation dialog's OK button.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
		shadowOf(main.getMainLooper()).idle();
		assertFalse(AppContext.instance().isLogin());
		// After logout only the guest tabs stay visible, and the title falls back to the home tab.
		assertEquals("[首页, 设置]", StartTest.visibleTabs(main).toString());
		assertEquals("首页", ((TextView) main.findViewById(R.id.tv_actionbar_title)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_actionbar_login).getVisibility());
		assertTrue(JPushInterface.isPushStopped(main));
		// push starts again with a later login
		StartTest.logIn("yunfan", "123456");
		// Logging in alone restarts push, without a new main screen.
		assertFalse(JPushInterface.isPushStopped(main));
	}

	@Test
	public void changePasswordThenLogInAgainWithTheNewOne() {
		String name = newUser();
		MainActivity main = settings();
		main.findViewById(R.id.ly_change_password).performClick();
		// The intent is peeked, not consumed, and kept so that its result can be handed back by
		// hand below. Robolectric does not pass results between activities by itself.
		Intent updateIntent = shadowOf(main).peekNextStartedActivity();
		Activity update = next(main);
		fill(update, R.id.et_old_pwd, "123456");
		fill(update, R.id.et_new_pwd, "abc789");
		fill(update, R.id.et_new_pwdd, "abc789");
		ShadowToast.reset();
		update.findViewById(R.id.actionbar_save).performClick();
		waitFor(() -> toast() != null);
		assertEquals("密码修改成功,请重新登陆!", toast());
		assertFalse(AppContext.instance().isLogin());
		// the login screen opens; logging in there closes the password screen and resets the main one
		Intent loginIntent = shadowOf(update).peekNextStartedActivity();
		LoginActivity login = next(update);
		fill(login, R.id.et_login_username, name);
		fill(login, R.id.et_login_password, "abc789");
		login.findViewById(R.id.btn_login_submit).performClick();
		waitFor(() -> login.isFinishing());
		// Results are delivered in order. The login result closes the password screen, whose own
		// result resets the main screen to the home tab.
		shadowOf(update).receiveResult(loginIntent, Activity.RESULT_OK, null);
		assertTrue(update.isFinishing());
		shadowOf(main).receiveResult(updateIntent, Activity.RESULT_OK, null);
		assertEquals("首页", ((TextView) main.findViewById(R.id.tv_actionbar_title)).getText().toString());
		// Logging in again with the old password must now fail.
		AppContext.instance().Logout();
		StartTest.logIn(name, "123456");
		assertFalse(AppContext.instance().isLogin());
	}

	@Test
	public void passwordChangeRefusesBlankOrMismatchedNewAndWrongOldPasswords() {
		StartTest.logIn("zhangsan", "123456");
		MainActivity main = settings();
		main.findViewById(R.id.ly_change_password).performClick();
		Activity update = next(main);
		// Each case pairs by index with its toast: a blank new password, differing new passwords,
		// and a wrong old password.
		String[][] cases = { { "123456", "", "" }, { "123456", "abc", "abd" }, { "wrong", "123456", "123456" } };
		String[] says = { "请输入新密码", "两次输入的密码不一致,重新输入", "密码修改失败,旧密码错误,核对后在输入" };
		for (int i = 0; i < cases.length; i++) {
			fill(update, R.id.et_old_pwd, cases[i][0]);
			fill(update, R.id.et_new_pwd, cases[i][1]);
			fill(update, R.id.et_new_pwdd, cases[i][2]);
			ShadowToast.reset();
			update.findViewById(R.id.actionbar_save).performClick();
			waitFor(() -> toast() != null);
			assertEquals(says[i], toast());
		}
		// None of the refused changes logs the user out.
		assertTrue(AppContext.instance().isLogin());
	}

	@Test
	public void accountInformationShowsThePersonOrTheCompany() {
		StartTest.logIn("zhangsan", "123456");
		MainActivity main = settings();
		main.findViewById(R.id.ly_user_info).performClick();
		// Texts of the whole details screen. They are checked for the personal fields of one
		// seeded account, then for the company name and login of the other.
		List<String> shown = texts(next(main).findViewById(android.R.id.content));
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("张三", "zhangsan",
				"zhangsan@example.com", "13888001001")));
		AppContext.instance().Logout();
		StartTest.logIn("yunfan", "123456");
		main = settings();
		main.findViewById(R.id.ly_user_info).performClick();
		shown = texts(next(main).findViewById(android.R.id.content));
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("昆明云帆科技有限公司", "yunfan")));
	}

	@Test
	public void feedbackIsSentAsTheUserAndShowsWithTheStaffReply() {
		StartTest.logIn("zhangsan", "123456");
		MainActivity main = settings();
		main.findViewById(R.id.ly_yjfk).performClick();
		Intent intent = shadowOf(main).peekNextStartedActivity();
		Activity feedback = next(main);
		assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.tv_actionbar_title)).getText().toString());
		// The history shows a welcome row before any note, so waiting for that row waits for the
		// first load.
		waitFor(() -> rows(feedback).toString().contains("欢迎提出意见和建议"));
		// nanoTime makes the note unique, so the check below finds this run's note.
		String note = "建议增加夜班岗位 " + System.nanoTime();
		fill(feedback, R.id.feddback_message, note);
		feedback.findViewById(R.id.feedback_submit).performClick();
		waitFor(() -> feedback.isFinishing());
		// Building the screen again from the saved intent loads the history again.
		Activity again = Robolectric.buildActivity(feedback.getClass(), intent).setup().get();
		waitFor(() -> rows(again).toString().contains(note));
	}

	@Test
	public void feedbackHistoryHoldsOnlyTheUsersNotesAndMoreThanTen() {
		newUser();
		MainActivity main = settings();
		main.findViewById(R.id.ly_yjfk).performClick();
		// The intent is consumed here and reused to build the feedback screen directly for each
		// note.
		Intent intent = shadowOf(main).getNextStartedActivity();
		for (int i = 1; i <= 11; i++) {
			Activity screen = Robolectric.buildActivity(PersCentFeedbackActivity.class, intent).setup().get();
			fill(screen, R.id.feddback_message, "意见" + i);
			screen.findViewById(R.id.feedback_submit).performClick();
			waitFor(() -> screen.isFinishing());
		}
		Activity history = Robolectric.buildActivity(PersCentFeedbackActivity.class, intent).setup().get();
		waitFor(() -> rows(history).size() > 0);
		// Exactly eleven rows from a fresh user shows the history is not cut at ten and holds no
		// notes of other users. Note 11 in the last row shows the oldest-first order.
		assertEquals(11, rows(history).size());
		assertTrue(rows(history).get(10).contains("意见11"));
	}

	@Test
	public void messageCentreListsTheNoticesOfTheUserTypeAndClearsTheBadge() {
		newUser();
		MainActivity main = settings();
		// the notice service that MainActivity binds (Robolectric does not create bound services)
		Robolectric.buildService(NoticeService.class).create();
		TextView badge = (TextView) main.findViewById(R.id.tv_notification_settings_count);
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		// A new personal account sees two notices, so the badge reads 2.
		assertEquals("2", badge.getText().toString());
		main.findViewById(R.id.ly_notification_settings).performClick();
		Activity messages = next(main);
		waitFor(() -> rows(messages).size() == 2);
		assertTrue(rows(messages).toString(), rows(messages).get(0).contains("请完善您的简历"));
		assertTrue(rows(messages).get(1).contains("系统维护通知"));
		// Opening the message centre clears the badge.
		waitFor(() -> badge.getVisibility() == View.GONE);
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.listview)).getRefreshableView();
		// List position 2 counts the header row, so it is the second notice, the one rows() gives
		// at index 1.
		list.performItemClick(null, 2, 2);
		assertEquals("[系统维护通知, 系统管理员, 2025-03-01 18:00:00, 本周六22:00至24:00系统维护，期间暂停服务。]",
				texts(next(messages).findViewById(android.R.id.content)).toString());
	}

	@Test
	public void findJobSeekersAndViewACandidateWithEducationAndWork() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main.getMainLooper()).idle();
		((AdapterView<?>) main.findViewById(R.id.home3_other_grid_view)).performItemClick(null, 1, 1);
		Activity search = next(main);
		assertEquals("招人搜索", ((TextView) search.findViewById(R.id.tv_actionbar_title)).getText().toString());
		TextView count = (TextView) search.findViewById(R.id.tv_person_job_count);
		// The count must be a positive number without a leading zero, which shows the search
		// screen has loaded its total.
		waitFor(() -> count.getText().toString().matches("[1-9][0-9]*"));
		fill(search, R.id.et_search_val, "求职Android开发");
		search.findViewById(R.id.btn_search).performClick();
		Activity found = next(search);
		waitFor(() -> rows(found).size() > 0);
		ListView list = ((PullToRefreshListView) found.findViewById(R.id.listview)).getRefreshableView();
		// the seeded post p01 of 张三 (other tests may publish posts under the same title)
		int p01 = 1;
		// Position 0 is the header row, so the scan starts at 1, and rows() index p01 - 1 is the
		// same item.
		while (!"p01".equals(((PersonJob) list.getAdapter().getItem(p01)).getId())) {
			p01++;
		}
		String row = rows(found).get(p01 - 1);
		assertTrue(row, row.contains("求职Android开发") && row.contains("5000-8000元"));
		list.performItemClick(null, p01, p01);
		Activity detail = next(found);
		assertEquals("张三", ((TextView) detail.findViewById(R.id.tv_person_job_name)).getText().toString());
		ListView edu = (ListView) detail.findViewById(R.id.tv_person_job_edu_list);
		ListView exp = (ListView) detail.findViewById(R.id.tv_person_job_exp_list);
		// the rows the lists lay out once the replies arrive
		waitFor(() -> texts(edu).contains("云南大学") && texts(exp).contains("昆明某软件公司"));
	}

	/** The job seekers found for a keyword, as the 招人 search shows them. */
	static PersonJobActivity seekers(String key) {
		// The keyword goes in under jobcomname, the params go in a Bundle under "params", and the
		// Bundle goes in the intent under "personJob".
		SearchParams params = new SearchParams();
		params.put("jobcomname", key);
		Bundle args = new Bundle();
		args.putSerializable("params", params);
		PersonJobActivity found = Robolectric.buildActivity(PersonJobActivity.class,
				new Intent().putExtra("personJob", args)).setup().get();
		// Idling runs the work the screen posted at startup.
		shadowOf(found.getMainLooper()).idle();
		return found;
	}

	@Test
	public void eachJobSeekerSearchIsCachedUnderItsOwnKey() {
		PersonJobActivity found = seekers("求职Android开发");
		waitFor(() -> rows(found).size() > 0);
		// the server out of reach: another search shows none of the stored rows of the first
		String host = ApiHttpClient.HOST;
		// A failing path under the host leaves the second search with only what is stored. The
		// finally block restores the host for the other tests.
		ApiHttpClient.HOST = host + "/unreachable";
		try {
			PersonJobActivity other = seekers("会计");
			View error = other.findViewById(R.id.error_layout);
			// The wait ends on either outcome, so a wrongly shown cached row also ends it and then
			// fails the assertion below.
			waitFor(() -> texts(error).contains(other.getString(R.string.ui_error_network)) || rows(other).size() > 0);
			assertEquals(0, rows(other).size());
		} finally {
			ApiHttpClient.HOST = host;
		}
	}

	@Test
	public void aJobSeekersProvinceLeftWithoutACityLeavesTheNextFilterOneLevel() {
		// The shared filter checks run on the job-seeker page of an empty search.
		BrowseJobsTest.provinceLeftWithoutACity(BrowseJobsTest.page(seekers(""), PersonJobFragment.class));
	}

	@Test
	public void lateRepliesOfTheJobSeekersFiltersFillTheirOwnLists() {
		BrowseJobsTest.lateRepliesFillTheirOwnLists(BrowseJobsTest.page(seekers(""), PersonJobFragment.class));
	}

	@Test
	public void salaryOfThisMonthAndAttendanceOfTheUser() {
		StartTest.logIn("zhangsan", "123456");
		// The drawable id in the extra picks which list the screen shows.
		Intent salary = new Intent(AppContext.instance(), ListActivity.class).putExtra("id", R.drawable.salary_query);
		Activity list = Robolectric.buildActivity(ListActivity.class, salary).setup().get();
		waitFor(() -> rows(list).size() > 0);
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the + 1; the expected row is for the current month.
		assertEquals("[" + c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月 应发:6500  实发:6100 差额:400  签字:否]",
				rows(list).toString());
		Intent attendance = new Intent(AppContext.instance(), ListActivity.class).putExtra("id", R.drawable.attendance_query);
		Activity att = Robolectric.buildActivity(ListActivity.class, attendance).setup().get();
		// The user has three attendance records, and the first is checked field by field.
		waitFor(() -> rows(att).size() == 3);
		assertEquals("张三 进 2025-03-04  08:48:30 滇池路仓储项目 昆明滇池物流有限公司", rows(att).get(0));
	}
}
