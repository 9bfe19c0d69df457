/*
 * Drives the company side of the app end to end under Robolectric: each test logs in as a company
 * account, opens the company centre tab, walks screens by clicking views, and checks list rows,
 * toasts and dialogs. Screens are chained by reading the intent the last click queued, building
 * that activity from a parcelled copy, and feeding its result back with giveBack. A request intent
 * that giveBack needs must therefore be peeked before next consumes it. Jobs, applications and
 * invitations are created directly through HomeApi calls and parsed with the model parsers.
 * newJob's one-second pause keeps each new job the newest one on the server.
 */
package com.solveno.ewgt.app;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solveno.ewgt.app.activity.CompanyActivity;
import com.solveno.ewgt.app.activity.ContentJobActivity;
import com.solveno.ewgt.app.activity.CorporateFavoriteActivity;
import com.solveno.ewgt.app.activity.CorporateInterActicity;
import com.solveno.ewgt.app.activity.EditMessageActivity;
import com.solveno.ewgt.app.activity.InterFaceActivity;
import com.solveno.ewgt.app.activity.JobPreviewActivity;
import com.solveno.ewgt.app.activity.MyComJobActivity;
import com.solveno.ewgt.app.activity.PersonJobDetailActivity;
import com.solveno.ewgt.app.activity.ReceiveResumeActivity;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.model.CompFavorite;
import com.solveno.ewgt.app.model.CompJob;
import com.solveno.ewgt.app.model.InterJobRes;
import com.solveno.ewgt.app.model.PersonJob;
import com.solveno.ewgt.app.model.PersonJobList;
import com.solveno.ewgt.app.utils.UIHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/** J41-J46: the company user's centre: profile, jobs, received and favourite resumes, invitations. */
public class CompanyJobsTest extends AppTest {

	/** Logs in as the company user yunfan and opens the 企业中心 tab. */
	static MainActivity centre() {
		// Login happens before MainActivity is built so the centre tab renders the company view;
		// tab index 4 is the centre, and the wait ends once its job-list row (rel_wdzp) has been
		// inflated.
		StartTest.logIn("yunfan", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick();
		waitFor(() -> main.findViewById(R.id.rel_wdzp) != null);
		return main;
	}

	/** Builds the activity that the last click on {@code from} started. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent from the shadow's queue, so a caller that
		// needs the same intent for giveBack must peek it first, as sendMessage does; the class
		// check fails fast if the click opened a different screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from the parcelled copy means the new screen never shares extra objects with
		// its caller, as on a device.
		return Robolectric.buildActivity(type, parcelled(intent)).setup().get();
	}

	/** Hands the result of a finished activity back to the one that started it with {@code request}. */
	static void giveBack(Activity to, Intent request, Activity done) {
		// A null result intent is passed on as null rather than parcelled, since a screen may
		// finish with only a result code.
		Intent result = shadowOf(done).getResultIntent();
		shadowOf(to).receiveResult(request, shadowOf(done).getResultCode(), result == null ? null : parcelled(result));
		waitFor(() -> true);
	}

	/** A copy of the intent as Android hands it over between activities (extras are copies, not the same objects). */
	static Intent parcelled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// The read position must be rewound to 0 after writing, or createFromParcel would start
		// reading past the written data.
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		// The parcel is recycled only once the copy has been read out of it.
		parcel.recycle();
		return copy;
	}

	/** The pull-to-refresh list of a list screen, once it shows rows. */
	static ListView list(Activity screen) {
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
		// At least one data row must exist: with one header and no footer, for example, the count
		// must reach 2 before the list is returned.
		waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list;
	}

	/** The list position of the first row whose item passes the test, -1 if none. */
	static int position(ListView list, Predicate<Object> test) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Null items, such as a header row added without data, are skipped before the
			// predicate runs, so predicates may cast without a null check.
			if (adapter.getItem(i) != null && test.test(adapter.getItem(i))) {
				return i;
			}
		}
		return -1;
	}

	/** The row view the list shows at a position. */
	static View row(ListView list, int position) {
		// Passing null as convertView inflates a fresh row view for that item instead of reusing
		// the child on screen; callers click buttons inside it.
		return list.getAdapter().getView(position, null, list);
	}

	static int jobRow(ListView jobs, String title) {
		// Every non-null item is cast to CompJob, so this suits only the company job list; -1
		// means no row has that title.
		return position(jobs, o -> title.equals(((CompJob) o).getTitle()));
	}

	/** Taps a form field, taps the row showing {@code text} in the picker it opens, and hands the pick back. */
	@SuppressWarnings("unchecked")
	static void pick(Activity form, int field, String text) throws Exception {
		form.findViewById(field).performClick();
		// Taken off the queue here and kept, because the same intent is later the request that
		// giveBack answers.
		Intent request = shadowOf(form).getNextStartedActivity();
		// The picker class is loaded by the name in the intent, so any picker the field opens
		// works; it is built from the original intent, not a parcelled copy.
		Activity picker = Robolectric.buildActivity(
				(Class<Activity>) Class.forName(request.getComponent().getClassName()), request).setup().get();
		ListView list = PersonJobsTest.list(picker.getWindow().getDecorView());
		// Rows may arrive asynchronously, so the wait comes before looking up the position that is
		// then clicked.
		waitFor(() -> rowShowing(list, text) >= 0);
		int at = rowShowing(list, text);
		// The position doubles as the row id in the click.
		list.performItemClick(row(list, at), at, at);
		giveBack(form, request, picker);
	}


	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Publishes a job of the logged-in company through the app's API; it is the newest of all jobs. */
	static CompJob newJob(String title) throws Exception {
		Thread.sleep(1000); // the server keeps dates to the second
		CompJob job = new CompJob();
		// A fresh UUID gives each published job its own id, which applyForJob and the
		// received-resume screen use later.
		job.setId(com.solveno.ewgt.app.utils.StringUtils.getUUID());
		job.setTitle(title);
		job.setReqNum("1");
		// The body returned by the publish call is parsed rather than returning the local object,
		// so callers see the job as the server reports it.
		String body = call(h -> HomeApi.PulisCompJob(job, h));
		return CompJob.parse(new ByteArrayInputStream(body.getBytes(UTF_8)));
	}

	static String unique(String name) {
		// The suffix is System.nanoTime modulo 100000000, at most eight digits: a name followed by
		// 12345678, for example. Titles from repeated runs therefore differ, and jobRow finds the
		// right row.
		return name + System.nanoTime() % 100000000;
	}

	/** The job-seeking post p01 of zhangsan (resume r01), as the 招人 search list holds it. */
	static PersonJob seekersPost() {
		// Fetches every post of user u01 and returns the one with id p01; if none matches, the
		// test fails with an AssertionError.
		String body = call(h -> HomeApi.getPersonJobByUserId("u01", h));
		for (PersonJob post : PersonJobList.parse(new ByteArrayInputStream(body.getBytes(UTF_8))).getRows()) {
			if ("p01".equals(post.getId())) {
				return post;
			}
		}
		throw new AssertionError("no post p01");
	}

	/** Runs the message screen the last click opened, sends its prefilled invitation and hands it back. */
	static void sendMessage(Activity from) {
		// Peeked, not taken, so the same intent both builds the message screen in next and serves
		// as the request in giveBack.
		Intent request = shadowOf(from).peekNextStartedActivity();
		EditMessageActivity message = next(from, EditMessageActivity.class);
		assertTrue(((TextView) message.findViewById(R.id.et_message)).getText().toString()
				.contains("到昆明云帆科技有限公司面试"));
		// Confirming leaves a result on the message screen, and giveBack passes it to the screen
		// that opened it.
		message.findViewById(R.id.ok_button).performClick();
		giveBack(from, request, message);
	}

	static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void companyProfileShowsTheCompanysDataAndBlanksAsNone() {
		MainActivity main = centre();
		// The profile screen is started asynchronously, so the test waits until an intent is
		// queued before building it.
		main.findViewById(R.id.rel_qyxx).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		List<String> shown = texts(next(main, CompanyActivity.class).findViewById(R.id.id_fragmentContainer));
		// The last expected text stands for fields the company left blank, which the profile must
		// show as 无.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("昆明云帆科技有限公司", "云帆科技",
				"计算机软件", "民营企业", "50-99人", "五险一金", "0871-63100001", "昆明市五华区人民中路18号", "无")));
		// The description is matched by a fragment and by the absence of <p>, so HTML markup in it
		// must be rendered, not shown raw.
		assertTrue(shown.toString(), shown.toString().contains("云帆科技专注于移动应用") && !shown.toString().contains("<p>"));
		// after logging out and in as another company the centre's header names that one
		TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
		// Tab 5 holds the logout button; idling the looper lays that tab out before the click, and
		// the dialog's OK button confirms the logout.
		tabs.getChildTabViewAt(5).performClick();
		shadowOf(main.getMainLooper()).idle();
		main.findViewById(R.id.loginout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
		StartTest.logIn("dianchi", "123456");
		// Resume is called on the same MainActivity, so the header must refresh from the new login
		// without the activity being rebuilt.
		main.Resume();
		tabs.getChildTabViewAt(4).performClick();
		shadowOf(main.getMainLooper()).idle();
		assertEquals("昆明滇池物流有限公司", ((TextView) main.findViewById(R.id.pers_cent_username)).getText().toString());
	}

	@Test
	public void publishedJobIsListedAndAnEditShowsItsNewValues() throws Exception {
		MainActivity main = centre();
		main.findViewById(R.id.rel_wdzp).performClick();
		MyComJobActivity mine = next(main, MyComJobActivity.class);
		ListView jobs = list(mine);
		// actionbar_save on the job list opens an empty form for a new job; its intent is peeked
		// so giveBack can later return the form's result.
		mine.findViewById(R.id.actionbar_save).performClick();
		Intent create = shadowOf(mine).peekNextStartedActivity();
		ContentJobActivity form = next(mine, ContentJobActivity.class);
		String title = unique("测试工程师");
		type(form, R.id.et_comjob_title, title);
		type(form, R.id.peoople, "3");
		// Education and salary are set through pickers, each a separate activity that pick runs
		// and hands back.
		pick(form, R.id.jobp_layout_xl, "大专");
		pick(form, R.id.jobp_layout_yx, "3000-5000元");
		form.findViewById(R.id.actionbar_save).performClick();
		// Saving is asynchronous, so giveBack runs only after the form is finishing and its result
		// exists.
		waitFor(form::isFinishing);
		giveBack(mine, create, form);
		// The row is found by the unique title because other tests also add jobs to this company.
		int at = jobRow(jobs, title);
		assertTrue(texts(row(jobs, at)).containsAll(Arrays.asList("大专", "3000-5000元", "昆明云帆科技有限公司")));

		// The row's edit button opens the same form with the job filled in, which the title field
		// confirms.
		row(jobs, at).findViewById(R.id.list_resume_edit).performClick();
		Intent edit = shadowOf(mine).peekNextStartedActivity();
		form = next(mine, ContentJobActivity.class);
		assertEquals(title, ((TextView) form.findViewById(R.id.et_comjob_title)).getText().toString());
		type(form, R.id.et_comjob_title, title + "(急)");
		pick(form, R.id.jobp_layout_yx, "5000-8000元");
		form.findViewById(R.id.actionbar_save).performClick();
		waitFor(form::isFinishing);
		giveBack(mine, edit, form);
		// An edited job must keep its row: the same position after the refresh, showing the new
		// title and salary and the unchanged education.
		assertEquals(at, jobRow(jobs, title + "(急)"));
		assertTrue(texts(row(jobs, at)).containsAll(Arrays.asList(title + "(急)", "5000-8000元", "大专")));
	}

	@Test
	public void aJobIsRefreshedPreviewedAndDeleted() throws Exception {
		MainActivity main = centre();
		String title = unique("文员");
		// The job is published through the API before the list screen opens, so the first load
		// already contains it.
		newJob(title);
		main.findViewById(R.id.rel_wdzp).performClick();
		MyComJobActivity mine = next(main, MyComJobActivity.class);
		ListView jobs = list(mine);
		// Each action looks the row up again by title rather than keeping a position.
		row(jobs, jobRow(jobs, title)).findViewById(R.id.btn_comjob_Refresh).performClick();
		waitFor(() -> "刷新成功".equals(latestToast()));

		row(jobs, jobRow(jobs, title)).findViewById(R.id.btn_comjob_preview).performClick();
		JobPreviewActivity preview = next(mine, JobPreviewActivity.class);
		assertTrue(texts(preview.findViewById(R.id.id_fragmentContainer)).containsAll(
				Arrays.asList(title, "昆明云帆科技有限公司")));

		row(jobs, jobRow(jobs, title)).findViewById(R.id.list_resume_delete).performClick();
		// Deleting asks for confirmation first; the latest dialog's ok_button confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
		waitFor(() -> "删除成功".equals(latestToast()));
		assertEquals(-1, jobRow(jobs, title));
		// Reopening the list shows that the delete reached the server, not just the adapter.
		main.findViewById(R.id.rel_wdzp).performClick();
		ListView again = list(next(main, MyComJobActivity.class));
		assertEquals(-1, jobRow(again, title));
	}

	@Test
	public void aJobNeedsATitleAndAHeadCount() {
		centre();
		// Only the login from centre matters here; the form is built with no intent, as for a new
		// job.
		ContentJobActivity form = Robolectric.buildActivity(ContentJobActivity.class).setup().get();
		form.findViewById(R.id.actionbar_save).performClick();
		assertEquals("请输入职位名称", latestToast());
		type(form, R.id.et_comjob_title, unique("出纳"));
		form.findViewById(R.id.actionbar_save).performClick();
		// An empty title is reported first; once a title is typed, the missing head count is
		// reported next, which shows the order of the checks.
		assertEquals("请输入招聘人数", latestToast());
		// saving from the back prompt checks the same fields
		ShadowToast.reset();
		form.findViewById(R.id.btn_back).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
		assertEquals("请输入招聘人数", latestToast());
		waitFor(() -> true);
		// The form must still be open after a save from the back prompt fails.
		assertFalse(form.isFinishing());
	}

	@Test
	public void aReceivedResumeIsPreviewedAndInvitedOnce() throws Exception {
		MainActivity main = centre();
		CompJob job = newJob(unique("测试专员"));
		// Applies to the new job as user u01 with resume r01 and post p01 for company c01; the API
		// answers with the string true.
		assertEquals("true", call(h -> HomeApi.applyForJob("u01", job.getId(), "r01", "p01", "c01", h)));
		main.findViewById(R.id.rel_wdzp).performClick();
		MyComJobActivity mine = next(main, MyComJobActivity.class);
		ListView jobs = list(mine);
		row(jobs, jobRow(jobs, job.getTitle())).findViewById(R.id.list_resume_kf).performClick();
		ReceiveResumeActivity received = next(mine, ReceiveResumeActivity.class);
		ListView resumes = list(received);
		// Row 1 is the first data row; row 0 is the pull-to-refresh header.
		assertTrue(texts(row(resumes, 1)).containsAll(Arrays.asList("张三", "求职Android开发", "男", "1996-05-12")));
		TextView invite = (TextView) received.findViewById(R.id.actionbar_save);
		inviteFromPreview(received, resumes, invite);
		waitFor(() -> "发送面试邀请成功".equals(latestToast()));
		// After a successful invitation, the invite button is hidden.
		assertEquals(View.GONE, invite.getVisibility());
		// a second invitation is refused; the back key then leaves the preview and its button
		inviteFromPreview(received, resumes, invite);
		waitFor(() -> "已经发送过邀请,不用重复发送".equals(latestToast()));
		received.onBackPressed();
		waitFor(() -> invite.getVisibility() == View.GONE);
	}

	/** Opens the first resume's preview, taps 邀请面试 and sends the prefilled message. */
	static void inviteFromPreview(ReceiveResumeActivity received, ListView resumes, TextView invite) {
		resumes.performItemClick(row(resumes, 1), 1, 1);
		waitFor(() -> invite.getVisibility() == View.VISIBLE);
		// The applicant's phone number must be on the preview before the invite button is used.
		assertTrue(texts(received.findViewById(R.id.id_fragmentContainer)).contains("13888001001"));
		invite.performClick();
		sendMessage(received);
	}

	@Test
	public void aReceivedApplicationWhosePostHasNoResumeOpensNoPreview() throws Exception {
		centre();
		CompJob job = newJob(unique("前台"));
		PersonJob post = new PersonJob();
		post.setTitle(unique("求职前台"));
		post.setAccountId("u01");
		// A post without a resume is published through the API, and its id is taken from the
		// parsed reply.
		String id = PersonJob.parse(PersonJobsTest.stream(call(h -> HomeApi.PulisPersonJob(post, h)))).getId();
		// The application passes an empty resume id together with that post's id.
		assertEquals("true", call(h -> HomeApi.applyForJob("u01", job.getId(), "", id, "c01", h)));
		// The screen is started directly with the job as the comJob extra, skipping the job list.
		Intent intent = new Intent(AppContext.instance(), ReceiveResumeActivity.class).putExtra("comJob", job);
		ReceiveResumeActivity received = Robolectric.buildActivity(ReceiveResumeActivity.class, intent).setup().get();
		ListView resumes = list(received);
		resumes.performItemClick(row(resumes, 1), 1, 1);
		waitFor(() -> true);
		// Tapping such a row must not reveal the invite button.
		assertFalse(received.findViewById(R.id.actionbar_save).isShown());
	}

	@Test
	public void aNewJobHasNoReceivedResumes() throws Exception {
		MainActivity main = centre();
		Intent intent = new Intent(main, ReceiveResumeActivity.class).putExtra("comJob", newJob(unique("保洁")));
		ReceiveResumeActivity received = Robolectric.buildActivity(ReceiveResumeActivity.class, intent).setup().get();
		// A job just published has no applicants, so the error layout must show the no-data text
		// from resources.
		String none = received.getString(R.string.ui_error_nodata);
		waitFor(() -> texts(received.findViewById(R.id.error_layout)).contains(none));
	}

	/** Taps the invite button of a screen and returns the dialog of the company's jobs it opens. */
	static Dialog chooseJob(Activity screen, int button) {
		// Comparing by identity with the dialog shown before the click detects a new dialog even
		// when an earlier one exists.
		Dialog before = ShadowDialog.getLatestDialog();
		screen.findViewById(button).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != before);
		return ShadowDialog.getLatestDialog();
	}

	static ListView choices(Dialog dialog) {
		return PersonJobsTest.list(dialog.getWindow().getDecorView());
	}

	@Test
	public void aFavouriteResumeIsInvitedForTheJobPicked() throws Exception {
		MainActivity main = centre();
		CompJob job = newJob(unique("产品经理"));
		main.findViewById(R.id.rel_wdsc).performClick();
		CorporateFavoriteActivity favourites = next(main, CorporateFavoriteActivity.class);
		ListView resumes = list(favourites);
		// Finds the favourite whose post is p01; the cast assumes every non-null item is a
		// CompFavorite.
		int at = position(resumes, o -> "p01".equals(((CompFavorite) o).getJobPerson().getId()));
		assertTrue(texts(row(resumes, at)).containsAll(Arrays.asList("张三", "男", "1996-05-12", "云南省-昆明市")));
		// OK without a tap takes the first job listed, the newest
		resumes.performItemClick(row(resumes, at), at, at);
		InterFaceActivity preview = next(favourites, InterFaceActivity.class);
		waitFor(() -> texts(preview.findViewById(R.id.id_fragmentContainer)).contains("13888001001"));
		Dialog jobs = chooseJob(preview, R.id.actionbar_save);
		assertEquals(job.getTitle(), ((CompJob) choices(jobs).getAdapter().getItem(0)).getTitle());
		jobs.findViewById(R.id.ui_dialog_positive).performClick();
		sendMessage(preview);
		waitFor(() -> "发送面试邀请成功".equals(latestToast()));
		// A successful invitation closes the preview screen.
		assertTrue(preview.isFinishing());
		// picking the same job again is refused
		resumes.performItemClick(row(resumes, at), at, at);
		InterFaceActivity again = next(favourites, InterFaceActivity.class);
		jobs = chooseJob(again, R.id.actionbar_save);
		ListView choices = choices(jobs);
		// This time the job is tapped explicitly, so the refusal comes from a real pick rather
		// than from the default.
		int mine = position(choices, o -> job.getTitle().equals(((CompJob) o).getTitle()));
		choices.performItemClick(row(choices, mine), mine, mine);
		jobs.findViewById(R.id.ui_dialog_positive).performClick();
		sendMessage(again);
		waitFor(() -> "已经发送过邀请,不用重复发送".equals(latestToast()));
	}

	@Test
	public void aLongPressOnTheFavouritesHeaderRowOffersNoDelete() {
		MainActivity main = centre();
		main.findViewById(R.id.rel_wdsc).performClick();
		ListView resumes = list(next(main, CorporateFavoriteActivity.class));
		ShadowDialog.reset();
		// The listener is called directly for position 0, the header row; since dialogs were reset
		// just before, a null latest dialog means none was shown.
		resumes.getOnItemLongClickListener().onItemLongClick(resumes, row(resumes, 0), 0, 0);
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void aSeekerFoundBySearchIsInvitedOnceAndABlankMessageIsRefused() throws Exception {
		MainActivity main = centre();
		CompJob job = newJob(unique("测试主管"));
		Bundle data = new Bundle();
		// The seeker's post travels as a serializable extra, as the search list passes it to
		// UIHelper.
		data.putSerializable("personJob", seekersPost());
		UIHelper.showPersonJobDetailActivity(main, data);
		PersonJobDetailActivity detail = next(main, PersonJobDetailActivity.class);
		Dialog jobs = chooseJob(detail, R.id.btn_invitation);
		assertEquals(job.getTitle(), ((CompJob) choices(jobs).getAdapter().getItem(0)).getTitle());
		jobs.findViewById(R.id.ui_dialog_positive).performClick();
		EditMessageActivity message = next(detail, EditMessageActivity.class);
		// A single space counts as blank: the message screen refuses it with a toast and stays
		// open.
		type(message, R.id.et_message, " ");
		message.findViewById(R.id.ok_button).performClick();
		assertEquals("请输入邀请信息", latestToast());
		assertFalse(message.isFinishing());
		// Two rounds with the dialog's default job: the first invitation must succeed, and the
		// second, for the same job and seeker, must be refused.
		for (String answer : new String[] {"发送面试邀请成功", "已经发送过邀请, 不用重复发送"}) {
			chooseJob(detail, R.id.btn_invitation).findViewById(R.id.ui_dialog_positive).performClick();
			sendMessage(detail);
			waitFor(() -> answer.equals(latestToast()));
		}
	}

	@Test
	public void sentInvitationsAreListedNewestFirstPreviewedAndDeleted() throws Exception {
		MainActivity main = centre();
		// The CompFavorite carries only the company id and the seeker's post into inviteForJob.
		CompFavorite carrier = new CompFavorite();
		carrier.setComId("c01");
		carrier.setJobPerson(seekersPost());
		// Two invitations for two new jobs; newJob's pause gives them distinct dates, so the
		// second is expected at row 1, right under the header.
		for (int i = 0; i < 2; i++) {
			String job = newJob(unique("美工")).getId();
			assertEquals("true", call(h -> HomeApi.inviteForJob(carrier, "请来面试", "u02", job, h)));
		}
		main.findViewById(R.id.rel_msyq).performClick();
		CorporateInterActicity sent = next(main, CorporateInterActicity.class);
		ListView invites = list(sent);
		assertTrue(texts(row(invites, 1)).containsAll(Arrays.asList("张三", "求职Android开发", "昆明云帆科技有限公司")));
		// The ids of the first two data rows are kept to check the order after deletion.
		String newest = ((InterJobRes) invites.getAdapter().getItem(1)).getId();
		String older = ((InterJobRes) invites.getAdapter().getItem(2)).getId();
		invites.performItemClick(row(invites, 1), 1, 1);
		waitFor(() -> texts(sent.findViewById(R.id.attention_fragment)).contains("13888001001"));
		sent.onBackPressed();
		// Long-pressing row 1 asks to delete the newest invitation, and OK confirms it.
		invites.getOnItemLongClickListener().onItemLongClick(invites, row(invites, 1), 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
		waitFor(() -> "删除成功".equals(latestToast()));
		main.findViewById(R.id.rel_msyq).performClick();
		ListView again = list(next(main, CorporateInterActicity.class));
		// After reopening, the older invitation has moved up to row 1 and the newest is gone.
		assertEquals(older, ((InterJobRes) again.getAdapter().getItem(1)).getId());
		assertEquals(-1, position(again, o -> newest.equals(((InterJobRes) o).getId())));
	}
}
