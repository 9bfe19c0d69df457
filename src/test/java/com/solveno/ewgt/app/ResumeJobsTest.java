/*
 * Drives the job seeker's resume screens through their own views and checks what a server answers
 * and keeps. Each test first logs in through the login screen, then opens activities with
 * Robolectric, clicks views and hands each started activity's result back by hand through back(),
 * since Robolectric does not deliver results on its own. The helpers build on one another: pick()
 * clicks a field, takes the started picker, taps its rows with tap() and returns its result. row()
 * and tap() find the shown list with list() and wait for a row. Two tests briefly point the static
 * ApiHttpClient.HOST at a failing address and always restore it.
 */
package com.solveno.ewgt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.solveno.ewgt.app.activity.EducAddActivity;
import com.solveno.ewgt.app.activity.MyCameraActivity;
import com.solveno.ewgt.app.activity.MyResumeActivity;
import com.solveno.ewgt.app.activity.PersonExpeActivity;
import com.solveno.ewgt.app.activity.ResumeExperActivity;
import com.solveno.ewgt.app.activity.ResumeInfoActivity;
import com.solveno.ewgt.app.activity.ResumeJobintentionActivity;
import com.solveno.ewgt.app.activity.ResumePreviewActivity;
import com.solveno.ewgt.app.activity.ResumeStuActivity;
import com.solveno.ewgt.app.activity.WriteMessageActivity;
import com.solveno.ewgt.app.activity.ZoomActivity;
import com.solveno.ewgt.app.api.ApiHttpClient;
import com.solveno.ewgt.app.model.Resume;
import com.solveno.ewgt.app.ui.WheelDateDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import kankan.wheel.widget.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.ThreadPoolExecutor;

/** J26-J31: a job seeker's resumes, their education and work entries, photo and preview. */
public class ResumeJobsTest extends AppTest {

	@Before
	public void logIn() {
		// Runs before every test, so each one starts as this logged-in user and sees the resumes
		// the server holds for that user.
		StartTest.logIn("zhangsan", "123456");
	}

	/** Hands the result `child` finished with back to the activity that started it. */
	static void back(Activity host, Activity child) {
		// The child's own start intent serves as the request, so the host gets the result code and
		// data the child set before it finished.
		shadowOf(host).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		// Runs the host's onActivityResult work and anything it posted before the caller checks
		// the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the picker that tapping `field` starts, taps the rows showing `rows` in it and hands its pick back. */
	static void pick(Activity host, int field, String... rows) {
		host.findViewById(field).performClick();
		// The picker must be taken before any row is tapped, because tap() looks for rows in that
		// activity's window.
		Activity picker = next(host);
		for (String row : rows) {
			tap(picker, row);
		}
		// The result goes back only after every row is tapped, so a two-level picker such as
		// province then city returns both picks at once.
		back(host, picker);
	}

	static void type(Activity activity, int field, String text) {
		((TextView) activity.findViewById(field)).setText(text);
	}

	static String text(Activity activity, int field) {
		return ((TextView) activity.findViewById(field)).getText().toString();
	}

	/** Sets a date in the date picker that tapping `field` opens (month from 0). */
	static void date(Activity activity, int field, int year, int month, int day) {
		// The click must open a DatePickerDialog as the latest dialog; any other latest dialog
		// makes the cast on the next line fail.
		activity.findViewById(field).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month counts from 0 as in DatePicker, so (1998, 4, 20) is shown later as 1998-5-20.
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps OK in the confirm dialog that shows last. */
	static void confirm() {
		// Only works if the latest dialog has an R.id.ok_button view, the app's own confirm layout
		// and not a platform AlertDialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
	}

	/** Idles until the app's requests to the server are answered. */
	static void settle() {
		// The app's HTTP client runs its requests on this pool, so no active thread means no
		// request still waiting for its answer.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) ApiHttpClient.getHttpClient().getThreadPool();
		waitFor(() -> pool.getActiveCount() == 0);
		// The answers' callbacks are posted to the main looper, so it is idled after the pool
		// empties for them to reach the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last shown list under a view (the list of the visible fragment). */
	static ListView list(View view) {
		// A hidden view hides its whole subtree, so lists of fragments that are not visible are
		// never returned.
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof ListView) {
			return (ListView) view;
		}
		ListView found = null;
		// The loop runs only for ViewGroups and walks the children in order; each later hit
		// replaces an earlier one, so the deepest last shown list wins, and null comes back if
		// none is shown.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView child = list(((ViewGroup) view).getChildAt(i));
			found = child != null ? child : found;
		}
		return found;
	}

	private static int position(Activity activity, String text) {
		// Returns the index in the shown list of the row with this text, or a negative value while
		// no such row is shown; row() and tap() wait on it.
		return rowShowing(list(activity.getWindow().getDecorView()), text);
	}

	/** The row of the shown list that shows `text` (waits for it). */
	static View row(Activity activity, String text) {
		// Waits until the list has loaded the row, since lists fill in only after the server
		// answers.
		waitFor(() -> position(activity, text) >= 0);
		ListView list = list(activity.getWindow().getDecorView());
		// Passing a null convertView makes the adapter build a fresh view for that position, so
		// the caller gets a new view bound to the same data and not the one on screen.
		return list.getAdapter().getView(position(activity, text), null, list);
	}

	/** Taps the row that shows `text`. */
	static void tap(Activity activity, String text) {
		View row = row(activity, text);
		// The index is looked up again after row() has waited, so it matches the list as it is
		// now.
		int i = position(activity, text);
		ListView list = list(activity.getWindow().getDecorView());
		// Goes through the list's item click listener with the row's adapter id, as a real tap on
		// that row would.
		list.performItemClick(row, i, list.getAdapter().getItemId(i));
	}

	/** Opens 我的简历 from the Mine tab. */
	static MyResumeActivity openMyResumes() {
		// Built fresh after the test's login, so its tabs are those of the logged-in user.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
		// The tab switch attaches its fragment on the main looper, so the looper is idled before
		// the fragment's button is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.rel_wdjl).performClick();
		return next(main);
	}

	/** Opens 创建 in 我的简历 and fills what the form requires: title, name and residence. */
	static ResumeInfoActivity newResume(MyResumeActivity resumes, String title) {
		// In this list the action bar's save button is the create button; it starts the empty
		// resume form.
		resumes.findViewById(R.id.actionbar_save).performClick();
		ResumeInfoActivity form = next(resumes);
		type(form, R.id.resume_main_title, title);
		type(form, R.id.peopinfo_name_edit, "李四");
		// Residence goes through the city picker, province first, then city; the form shows it as
		// 云南省-昆明市.
		pick(form, R.id.relayout_xcity, "云南省", "昆明市");
		return form;
	}

	/** Saves the form and hands what it saved back to the screen that opened it. */
	static void save(Activity host, Activity form) {
		form.findViewById(R.id.actionbar_save).performClick();
		// The form finishes only after the server has accepted the save, so waiting on isFinishing
		// also waits for that answer.
		waitFor(form::isFinishing);
		back(host, form);
	}

	static ResumeInfoActivity emptyForm() {
		// An empty form opened without extras, used where the tests need no resume from the list.
		return Robolectric.buildActivity(ResumeInfoActivity.class).setup().get();
	}

	@Test
	public void myResumesShowTheirStateAndPreviewShowsPersonalDataAndWorkHistory() {
		MyResumeActivity resumes = openMyResumes();
		// A resume the server already holds for this user; row() waits for the list to load it.
		View row = row(resumes, "Android开发求职简历");
		assertTrue(texts(row).containsAll(Arrays.asList("可投递", "云南省-昆明市")));
		row.findViewById(R.id.btn_resume_preview).performClick();
		ResumePreviewActivity preview = next(resumes);
		assertTrue(texts(preview.findViewById(R.id.id_fragmentContainer))
				.containsAll(Arrays.asList("张三", "男", "1996-05-12", "Android开发工程师", "踏实认真，熟悉移动开发。")));
		assertTrue(texts(row(preview, "昆明某软件公司"))
				.containsAll(Arrays.asList("2019-7-1", "2024-12-31", "Android开发", "参与多款政务类应用的开发。")));
	}

	@Test
	public void aResumeIsCreatedThroughItsPickersAndEdited() {
		MyResumeActivity resumes = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
		// The nano time makes each run's title unique, so row() cannot match a resume left by an
		// earlier test on the same server.
		String title = "简历" + System.nanoTime();
		ResumeInfoActivity form = newResume(resumes, title);
		pick(form, R.id.relayout_xl, "本科");
		pick(form, R.id.relayout_gznx, "1-3年");
		pick(form, R.id.job_relayout_qwyx, "5000-8000元");
		pick(form, R.id.job_relayout_hylb, "计算机软件");
		pick(form, R.id.rel_zwmc, "软件开发", "Android开发工程师");
		pick(form, R.id.job_relayout_gzdd, "云南省", "玉溪市");
		// (1998, 4, 20) with the month from 0 is checked later as 1998-5-20.
		date(form, R.id.relayout_csrq, 1998, 4, 20);
		type(form, R.id.resume_eval_text_content, "认真负责");
		save(resumes, form);
		// Even after all these picks the row shows the incomplete-data state, while residence
		// shows as picked.
		assertTrue(texts(row(resumes, title)).containsAll(Arrays.asList("数据不完整,请补全", "云南省-昆明市")));

		// the server keeps it: a new list opens it for editing with every pick
		MyResumeActivity again = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
		// A new MyResumeActivity loads its list from the server again, so what the edit form shows
		// must come from what the server stored.
		row(again, title).findViewById(R.id.list_resume_edit).performClick();
		ResumeInfoActivity edit = next(again);
		assertTrue(texts(edit.findViewById(R.id.fragment_resume)).containsAll(Arrays.asList("李四", "云南省-昆明市", "本科",
				"1-3年", "5000-8000元", "计算机软件", "Android开发工程师", "云南省-玉溪市", "1998-5-20", "认真负责")));
		type(edit, R.id.resume_main_title, title + "改");
		save(again, edit);
		// row() waits until the renamed title appears in the list, which fails the test if it
		// never does.
		row(again, title + "改");
	}

	@Test
	public void aJobIntentionTheServerFailsToSaveStaysOnScreen() {
		ResumeJobintentionActivity intention = Robolectric.buildActivity(ResumeJobintentionActivity.class).setup().get();
		type(intention, R.id.jbo_zwmc_edit, "Android开发工程师");
		String host = ApiHttpClient.HOST;
		// Requests to this address fail, so the save's answer is an error; HOST is static and
		// shared by every later test, hence the finally block.
		ApiHttpClient.HOST = host + "/down";
		try {
			intention.findViewById(R.id.actionbar_save).performClick();
			confirm();
			// Ends on whichever comes first, finishing or the failure toast; the assertion below
			// then requires that it did not finish.
			waitFor(() -> intention.isFinishing() || "保存失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			ApiHttpClient.HOST = host;
		}
		assertFalse(intention.isFinishing());
	}

	@Test
	public void backingOutOfANewResumeWithoutSavingAddsNone() {
		MyResumeActivity resumes = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
		row(resumes, "Android开发求职简历");
		// Counted only after row() has seen the list loaded, so the count is not taken from a list
		// still empty.
		int rows = list(resumes.getWindow().getDecorView()).getAdapter().getCount();
		resumes.findViewById(R.id.actionbar_save).performClick();
		ResumeInfoActivity form = next(resumes);
		form.findViewById(R.id.btn_back).performClick();
		// Back from the form without saving still returns a result, which must not add a row.
		back(resumes, form);
		assertEquals(rows, list(resumes.getWindow().getDecorView()).getAdapter().getCount());

		// the resume tab of a user without resumes keeps its prompt to create one
		PersonJobsTest.newUser();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
		// The view is looked up again on each check because the tab's fragment may not be attached
		// yet, and findViewById returns null until it is.
		waitFor(() -> main.findViewById(R.id.resume_content_h) != null && main.findViewById(R.id.resume_content_h).isShown());
		main.findViewById(R.id.resume_btn_create).performClick();
		ResumeInfoActivity cancelled = next(main);
		// Leaves through the system back key here, where the list case above used the action bar's
		// back button.
		cancelled.onBackPressed();
		back(main, cancelled);
		assertTrue(main.findViewById(R.id.resume_content_h).isShown());
	}

	@Test
	public void theResumeTabShowsTheResumesThatArriveWhileTheAppIsInTheBackground() {
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = app.get();
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
		// The resume tab is left before its fragment is necessarily in place; the wait below then
		// runs while the activity is stopped.
		app.pause().saveInstanceState(new Bundle()).stop();
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.resume_conent_list) != null);
		// Only after start and resume must the list show the resume that arrived while the
		// activity was stopped.
		app.start().resume();
		row(main, "Android开发求职简历");
	}

	@Test
	public void theFormRefusesMissingTitleNameOrResidenceAlsoFromTheBackPrompt() {
		ResumeInfoActivity form = emptyForm();
		form.findViewById(R.id.actionbar_save).performClick();
		// The checks run in order (title, then name, then residence), so each toast names only the
		// first missing field.
		assertEquals("请输入简历标题", ShadowToast.getTextOfLatestToast());
		type(form, R.id.resume_main_title, "未完成的简历");
		form.findViewById(R.id.actionbar_save).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		type(form, R.id.peopinfo_name_edit, "李四");
		form.findViewById(R.id.btn_back).performClick();
		// Confirming the back prompt saves, so it runs the same checks as the save button and
		// stops at the missing residence.
		confirm();
		assertEquals("请选择现居住地", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		// "use my location" before the location is known leaves the residence empty
		form.findViewById(R.id.relayout_xcity).performClick();
		// The picker's result is handed over without the picker running, as if it answered before
		// any location was known.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), 100, new Intent().putExtra("aa", 1));
		assertEquals("", text(form, R.id.peopinfo_xjzd_textview));
		// in the picker, once it is known, it fills it
		form.findViewById(R.id.relayout_xcity).performClick();
		Activity picker = next(form);
		picker.findViewById(R.id.attent_city).performClick();
		// The picker finishes itself after the tap, and back() passes its result to the form.
		back(form, picker);
		assertEquals("云南省-昆明市", text(form, R.id.peopinfo_xjzd_textview));
	}

	@Test
	public void refreshAndDeleteAResume() {
		MyResumeActivity resumes = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
		row(resumes, "Android开发求职简历").findViewById(R.id.btn_resume_Refresh).performClick();
		// The refresh must stamp today's date on the row, formatted like the row's own text.
		String today = "更新于 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		waitFor(() -> texts(row(resumes, "Android开发求职简历")).toString().contains(today));
		assertTrue(texts(row(resumes, "Android开发求职简历")).contains("可投递"));

		String title = "待删简历" + System.nanoTime();
		save(resumes, newResume(resumes, title));
		// a delete the server refuses keeps the row
		String host = ApiHttpClient.HOST;
		// Same failing address as above; settle() waits until the refused delete has been answered
		// before HOST is restored.
		ApiHttpClient.HOST = host + "/down";
		try {
			row(resumes, title).findViewById(R.id.list_resume_delete).performClick();
			confirm();
			settle();
		} finally {
			ApiHttpClient.HOST = host;
		}
		// The row has to be still there after the refused delete.
		row(resumes, title);
		row(resumes, title).findViewById(R.id.list_resume_delete).performClick();
		confirm();
		// The row leaves the list only after the server's answer, hence the wait.
		waitFor(() -> position(resumes, title) < 0);
		MyResumeActivity again = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
		row(again, "Android开发求职简历");
		// A freshly loaded list from the server no longer holds the deleted title, once row() has
		// seen the list loaded.
		assertEquals(-1, position(again, title));
	}

	@Test
	public void educationEntriesAreAddedAndEditedFromTheForm() {
		ResumeInfoActivity form = emptyForm();
		form.findViewById(R.id.resume_relative_stu).performClick();
		EducAddActivity educations = next(form);
		educations.findViewById(R.id.resume_btn_addstu).performClick();
		ResumeStuActivity add = next(educations);
		type(add, R.id.stu_xymc_edit, "昆明理工大学");
		type(add, R.id.stu_zymc_edit, "计算机科学");
		type(add, R.id.stu_xwxl_edit, "本科");
		date(add, R.id.stu_layout_rxsj, 2014, 8, 1);
		// The entry has only a start date, so the end date field opens empty below.
		save(educations, add);

		// an entry without end date opens; back after a change offers to save it
		tap(educations, "昆明理工大学");
		ResumeStuActivity edit = next(educations);
		assertEquals("", text(edit, R.id.stu_bysj_text));
		date(edit, R.id.stu_layout_bysj, 2018, 5, 30);
		edit.findViewById(R.id.btn_back).performClick();
		// Confirming the back prompt saves the change before the screen finishes.
		confirm();
		waitFor(edit::isFinishing);
		back(educations, edit);
		// Start (2014, 8, 1) and end (2018, 5, 30), with months from 0, are listed as
		// 2014-9-1,2018-6-30.
		assertTrue(texts(row(educations, "昆明理工大学")).contains("2014-9-1,2018-6-30"));

		educations.findViewById(R.id.btn_back).performClick();
		back(form, educations);
		// After the education list returns to the form, the education field shows this label.
		assertEquals("完善", text(form, R.id.resume_stu_text));
		// A new list built from the same intent loads the entries again, so the entry was kept and
		// not only held in memory.
		EducAddActivity again = Robolectric.buildActivity(EducAddActivity.class, educations.getIntent()).setup().get();
		assertTrue(texts(row(again, "昆明理工大学")).contains("2014-9-1,2018-6-30"));
	}

	@Test
	public void anEducationEntrySavedWithoutDatesGetsThemLater() {
		ResumeInfoActivity form = emptyForm();
		form.findViewById(R.id.resume_relative_stu).performClick();
		EducAddActivity educations = next(form);
		educations.findViewById(R.id.resume_btn_addstu).performClick();
		ResumeStuActivity add = next(educations);
		type(add, R.id.stu_xymc_edit, "云南大学");
		save(educations, add);

		tap(educations, "云南大学");
		ResumeStuActivity edit = next(educations);
		date(edit, R.id.stu_layout_rxsj, 2015, 8, 1);
		date(edit, R.id.stu_layout_bysj, 2019, 5, 30);
		// Dates added to an entry saved with none are kept: (2015, 8, 1) and (2019, 5, 30) show as
		// 2015-9-1,2019-6-30.
		save(educations, edit);
		assertTrue(texts(row(educations, "云南大学")).contains("2015-9-1,2019-6-30"));
	}

	@Test
	public void workEntriesAreAddedEditedAndDeletedFromTheForm() {
		ResumeInfoActivity form = emptyForm();
		form.findViewById(R.id.resume_relative_expre).performClick();
		PersonExpeActivity works = next(form);
		works.findViewById(R.id.resume_btn_addexpe).performClick();
		ResumeExperActivity add = next(works);
		type(add, R.id.exper_gs_edit, "昆明某物流公司");
		type(add, R.id.exper_zwmc_edit, "仓库管理员");
		date(add, R.id.exper_layout_bdate, 2020, 2, 1);
		add.findViewById(R.id.exper_word_desc).performClick();
		// The description is written in its own screen and reaches the work form through back().
		WriteMessageActivity write = next(add);
		type(write, R.id.input_message, "负责出入库登记");
		write.findViewById(R.id.actionbar_save).performClick();
		back(add, write);
		save(works, add);

		// the current job (no end date yet) opens and gets one
		tap(works, "昆明某物流公司");
		ResumeExperActivity edit = next(works);
		assertEquals(Arrays.asList("2020-3-1", "", "负责出入库登记"), Arrays.asList(text(edit, R.id.resume_exper_bdate),
				text(edit, R.id.resume_exper_edate), text(edit, R.id.exper_desc_text)));
		// (2022, 11, 31) with the month from 0 becomes 2022-12-31 in the list.
		date(edit, R.id.exper_layout_ndate, 2022, 11, 31);
		save(works, edit);
		assertTrue(texts(row(works, "昆明某物流公司")).contains("2020-3-1,2022-12-31"));

		// long press deletes it, on the server too
		ListView list = list(works.getWindow().getDecorView());
		int i = position(works, "昆明某物流公司");
		// The list's long-click listener is called directly, with the position passed also as the
		// id.
		list.getOnItemLongClickListener().onItemLongClick(list, row(works, "昆明某物流公司"), i, i);
		confirm();
		// Only the success toast ends the wait, so a failed delete fails the test by timeout.
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		works.findViewById(R.id.btn_back).performClick();
		back(form, works);
		PersonExpeActivity again = Robolectric.buildActivity(PersonExpeActivity.class, works.getIntent()).setup().get();
		// A new list from the same intent reloads from the server and finds no entries left.
		waitFor(() -> texts(again.getWindow().getDecorView()).contains("暂无数据，点击重新加载"));
	}

	@Test
	public void aWorkEntrySavedWithoutDatesGetsThemLater() {
		ResumeInfoActivity form = emptyForm();
		form.findViewById(R.id.resume_relative_expre).performClick();
		PersonExpeActivity works = next(form);
		works.findViewById(R.id.resume_btn_addexpe).performClick();
		ResumeExperActivity add = next(works);
		type(add, R.id.exper_gs_edit, "昆明某餐饮公司");
		save(works, add);

		tap(works, "昆明某餐饮公司");
		ResumeExperActivity edit = next(works);
		date(edit, R.id.exper_layout_bdate, 2021, 3, 1);
		// (2021, 3, 1) and (2023, 2, 31) with months from 0 show as 2021-4-1,2023-3-31.
		date(edit, R.id.exper_layout_ndate, 2023, 2, 31);
		save(works, edit);
		assertTrue(texts(row(works, "昆明某餐饮公司")).contains("2021-4-1,2023-3-31"));
	}

	@Test
	public void theWheelDatePickerEndsTheMonthAtItsLastDay() {
		WheelDateDialog dialog = new WheelDateDialog(emptyForm());
		WheelView month = (WheelView) dialog.findViewById(R.id.wv_month);
		WheelView day = (WheelView) dialog.findViewById(R.id.wv_day);
		((WheelView) dialog.findViewById(R.id.wv_year)).setCurrentItem(2025 - 1000);
		month.setCurrentItem(0);
		// January is picked first with day index 30, the 31st, so the switch to February has to
		// clamp it.
		day.setCurrentItem(30);
		month.setCurrentItem(1);
		// February 2025 has 28 days, so the day falls to the 28th, which is index 27 on the day
		// wheel.
		assertEquals("2025-02-28", dialog.getDateStr());
		assertEquals(27, day.getCurrentItem());
	}

	@Test
	public void workEntriesOpenedWithoutAResumeGoBackWithNone() {
		PersonExpeActivity works = Robolectric.buildActivity(PersonExpeActivity.class).setup().get();
		works.findViewById(R.id.btn_back).performClick();
		// Opened without a resume, the back button still sets result code 100 and a count extra of
		// 0.
		assertEquals(100, shadowOf(works).getResultCode());
		assertEquals(0, shadowOf(works).getResultIntent().getIntExtra("count", -1));
	}

	@Test
	public void thePhotoComesFromTheGalleryOrTheCameraCroppedAndIsSavedWithTheResume() throws Exception {
		// The photo steps run with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MyResumeActivity resumes = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
		ResumeInfoActivity form = newResume(resumes, "有照片的简历" + System.nanoTime());
		ImageView photo = (ImageView) form.findViewById(R.id.peopinfo_getphoto);
		Drawable before = photo.getDrawable();
		File picture = new File(form.getCacheDir(), "picture.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A 300 by 200 picture is not square, so a square bitmap after the zoom step shows
			// that it was cropped.
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		photo.performClick();
		// Item 0 of the photo dialog is the gallery; item 1 below is the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent gallery = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		ZoomActivity zoom = next(form);
		zoom.findViewById(R.id.actionbar_save).performClick();
		back(form, zoom);
		Drawable fromGallery = photo.getDrawable();
		// Reference comparison: the image view must hold a new drawable after the crop.
		assertTrue(fromGallery != before);
		Bitmap cropped = ((BitmapDrawable) fromGallery).getBitmap();
		assertEquals(cropped.getWidth(), cropped.getHeight());

		// a phone with front and back camera
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, front);
		ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
		photo.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		MyCameraActivity camera = next(form);
		camera.findViewById(R.id.TakePic).performClick();
		ZoomActivity zoomShot = next(camera);
		zoomShot.findViewById(R.id.actionbar_save).performClick();
		// Results go back in the order the screens were opened: the crop screen to the camera,
		// then the camera to the form.
		back(camera, zoomShot);
		back(form, camera);
		assertTrue(photo.getDrawable() != fromGallery);

		form.findViewById(R.id.actionbar_save).performClick();
		waitFor(form::isFinishing);
		Resume saved = (Resume) shadowOf(form).getResultIntent().getSerializableExtra("resume");
		// The saved resume carries the path the crop screen returned, so the photo kept is the
		// camera one.
		assertEquals(shadowOf(zoomShot).getResultIntent().getStringExtra("path"), saved.getPath());
	}

	@Test
	public void aPhoneWithOnlyAFrontCameraSavesThePhotoForCropping() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, front);
		MyCameraActivity camera = Robolectric.buildActivity(MyCameraActivity.class).setup().get();
		camera.findViewById(R.id.TakePic).performClick();
		ZoomActivity zoom = next(camera);
		// The taken picture is written to a file before the crop screen opens, and that file is
		// not empty.
		assertTrue(new File(zoom.getIntent().getStringExtra("path")).length() > 0);
	}

	@Test
	public void aPhoneWithoutAFrontCameraSaysSoAndCanBeLeft() {
		// The only camera faces back, so no front camera is found.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ActivityController<MyCameraActivity> camera = Robolectric.buildActivity(MyCameraActivity.class).setup();
		assertEquals("fialed to open camera", ShadowToast.getTextOfLatestToast());
		camera.get().findViewById(R.id.TakePic).performClick();
		camera.pause().stop().destroy();
		// Tapping the shutter and then tearing the screen down must not have started any activity.
		assertEquals(null, shadowOf(camera.get()).getNextStartedActivity());
	}
}
