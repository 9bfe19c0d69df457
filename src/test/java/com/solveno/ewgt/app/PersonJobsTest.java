package com.solveno.ewgt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.solveno.ewgt.app.activity.JobPersonActivity;
import com.solveno.ewgt.app.activity.JobsDetailActivity;
import com.solveno.ewgt.app.activity.MyResumeActivity;
import com.solveno.ewgt.app.activity.NewsActivity;
import com.solveno.ewgt.app.api.ApiHttpClient;
import com.solveno.ewgt.app.api.BaseApi;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.fragment.CompanyDetailFragment;
import com.solveno.ewgt.app.fragment.InfoTuckFramgnet;
import com.solveno.ewgt.app.fragment.PersonFavoratiesFragment;
import com.solveno.ewgt.app.model.CompJob;
import com.solveno.ewgt.app.model.InterJobRes;
import com.solveno.ewgt.app.model.InterJobResList;
import com.solveno.ewgt.app.model.PersonJob;
import com.solveno.ewgt.app.model.Resume;
import com.solveno.ewgt.app.model.User;
import com.solveno.ewgt.app.utils.JacksonUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

/** J32-J40: a job seeker's posts, applications, favourites, followed and blacklisted companies. */
public class PersonJobsTest extends AppTest {

	// ---- the app's API, as test setup

	static InputStream stream(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	/** Registers a new personal user and logs in as it. */
	static void newUser() {
		User user = new User();
		user.setLoginId("pj" + System.nanoTime());
		user.setPwd("123456");
		user.setName("王五");
		assertTrue(call(h -> BaseApi.RegisterUser(user, h)).contains("true"));
		StartTest.logIn(user.getLoginId(), "123456");
	}

	/** Publishes a job-seeking post of the logged-in user from a new resume, as the post form sends it. */
	static PersonJob publish(String title) {
		String uid = AppContext.instance().getLoginUid();
		PersonJob post = new PersonJob();
		post.setTitle(title);
		post.setAccountId(uid);
		post.setResumeId(Resume.parse(stream(call(h -> BaseApi.AddResume(uid, h)))).getId());
		post.setStatus("E");
		return PersonJob.parse(stream(call(h -> HomeApi.PulisPersonJob(post, h))));
	}

	/** The employer of a job answers the application made with `post` by inviting to an interview. */
	static void invite(String jobId, PersonJob post, String message) {
		InterJobResList got = InterJobResList.parse(stream(call(h -> HomeApi.getRecResume(jobId, h))));
		for (InterJobRes r : got.getRows()) {
			if (r.getJobPerson().getId().equals(post.getId())) {
				assertEquals("true", call(h -> HomeApi.RecinviteForJob(r.getId(), message, h)));
				return;
			}
		}
		throw new AssertionError("no application with " + post.getTitle());
	}

	// ---- screens

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The Intent of the activity that the last click in `from` started (waits for it). */
	static Intent started(Activity from) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** Hands the result `child` finished with back to the activity that started it. */
	static void back(Activity host, Activity child) {
		shadowOf(host).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	/** Opens a row of the Mine tab (我的). */
	static <T extends Activity> T fromMine(int rowId) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
		idle();
		main.findViewById(rowId).performClick();
		return next(main);
	}

	/** The detail page of a job, as a job row opens it. */
	static JobsDetailActivity openJob(String id) throws Exception {
		String reply = call(h -> HomeApi.getJobDetail(id, h));
		Bundle args = new Bundle();
		args.putSerializable("compJob", JacksonUtil.jsonToObject(new JSONObject(reply).getJSONObject("compJob").toString(), CompJob.class));
		JobsDetailActivity detail = open(JobsDetailActivity.class,
				new Intent(AppContext.instance(), JobsDetailActivity.class).putExtra("compJob", args));
		settle();
		return detail;
	}

	/** The title of the job whose page the last tap in `from` opened. */
	static String openedJob(Activity from) {
		Intent intent = started(from);
		assertEquals(JobsDetailActivity.class.getName(), intent.getComponent().getClassName());
		return ((CompJob) intent.getBundleExtra("compJob").getSerializable("compJob")).getTitle();
	}

	static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** The view of the activity's fragment of that type. */
	static View page(FragmentActivity activity, Class<?> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError(type);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles until the app's requests to the server are answered. */
	static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) ApiHttpClient.getHttpClient().getThreadPool();
		waitFor(() -> pool.getActiveCount() == 0);
		idle();
	}

	static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** The first shown list under a view. */
	static ListView list(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = list(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The list position (header rows included) of the row showing `text`, or -1. */
	static int position(View root, String text) {
		return rowShowing(list(root), text);
	}

	/** The row showing `text` (waits for it). */
	static View row(View root, String text) {
		waitFor(() -> position(root, text) >= 0);
		ListView list = list(root);
		return list.getAdapter().getView(position(root, text), null, list);
	}

	static void tap(View root, String text) {
		View row = row(root, text);
		int at = position(root, text);
		list(root).performItemClick(row, at, at);
	}

	static void longPress(View root, String text) {
		View row = row(root, text);
		int at = position(root, text);
		ListView list = list(root);
		list.getOnItemLongClickListener().onItemLongClick(list, row, at, at);
	}

	/** Runs the picker that tapping `field` starts, taps the rows showing `rows` in it, and hands back its pick. */
	static void pick(Activity host, int field, String... rows) {
		host.findViewById(field).performClick();
		Activity picker = next(host);
		for (String row : rows) {
			tap(root(picker), row);
			idle();
		}
		back(host, picker);
	}

	/** Taps a view and returns the dialog it opens. */
	static Dialog dialogOf(View view) {
		ShadowDialog.reset();
		view.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		return ShadowDialog.getLatestDialog();
	}

	/** Waits until a list under the view has loaded with no rows. */
	static void waitForEmpty(View view) {
		waitFor(() -> texts(view).contains("暂无数据，点击重新加载"));
	}

	/** Taps a button of the dialog that shows last. */
	static void press(int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		idle();
	}

	// ---- the jobs

	/** J32: a post is published from a resume (客服投递), edited and deleted in 我的求职. */
	@Test
	public void aPostIsPublishedFromAResumeThenEditedAndDeleted() {
		StartTest.logIn("zhangsan", "123456");
		MyResumeActivity resumes = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
		row(root(resumes), "Android开发求职简历").findViewById(R.id.list_resume_kf).performClick();
		Activity posts = next(resumes);
		row(root(posts), "求职Android开发");
		posts.findViewById(R.id.jobperson_btn_add).performClick();
		Activity form = next(posts);
		assertEquals("Android开发求职简历", text(form, R.id.jobp_title_edit));
		String title = "求职" + System.nanoTime();
		((TextView) form.findViewById(R.id.jobp_title_edit)).setText(title);
		pick(form, R.id.jobp_layout_qwzw, "软件开发", "Android开发工程师");
		pick(form, R.id.jobp_layout_qwxs, "8000-10000元");
		assertEquals(Arrays.asList("Android开发工程师", "8000-10000元"),
				Arrays.asList(text(form, R.id.jobp_qwzw_text), text(form, R.id.jobp_qwxs_text)));
		form.findViewById(R.id.actionbar_save).performClick();
		waitFor(form::isFinishing);
		back(posts, form);
		assertTrue(texts(row(root(posts), title)).contains("Android开发求职简历"));

		Activity mine = fromMine(R.id.rel_wdqz);
		waitFor(() -> text(mine, R.id.attent_title).matches("我的求职\\(\\d+条\\)"));
		tap(root(mine), title);
		Activity edit = next(mine);
		assertEquals("Android开发工程师", text(edit, R.id.jobp_qwzw_text));
		((TextView) edit.findViewById(R.id.jobp_title_edit)).setText(title + "改");
		edit.findViewById(R.id.actionbar_save).performClick();
		waitFor(edit::isFinishing);
		back(mine, edit);
		longPress(root(mine), title + "改");
		press(R.id.ok_button);
		waitForToast("删除成功");
		Activity again = fromMine(R.id.rel_wdqz);
		waitFor(() -> !text(again, R.id.attent_title).equals("加载中"));
		assertEquals(Arrays.asList(-1, -1), Arrays.asList(position(root(again), title), position(root(again), title + "改")));
		assertTrue(position(root(again), "求职Android开发") > 0);
	}

	/** J32: a long press on the list's header row offers no delete. */
	@Test
	public void aLongPressOnThePostsHeaderRowOffersNoDelete() {
		StartTest.logIn("zhangsan", "123456");
		Activity mine = fromMine(R.id.rel_wdqz);
		row(root(mine), "求职Android开发");
		ListView list = list(root(mine));
		ShadowDialog.reset();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	/** 当前城市 picked as the work place before the first position fix leaves the place unset. */
	@Test
	public void thePostsWorkPlaceStaysUnsetWithoutAPosition() {
		Activity form = open(JobPersonActivity.class, new Intent(AppContext.instance(), JobPersonActivity.class));
		form.findViewById(R.id.jobp_layout_gzd).performClick();
		Activity cities = next(form);
		AppContext.instance().locationInfo = null;
		cities.findViewById(R.id.attent_city).performClick();
		back(form, cities);
		assertEquals("", text(form, R.id.jobp_gzd_text));
	}

	/** J33: a job is applied for with one of my posts, once; afterwards the page shows it applied. */
	@Test
	public void aJobIsAppliedForOnceAndThenShowsApplied() throws Exception {
		newUser();
		View apply = openJob("j06").findViewById(R.id.iv_apply_for_job);
		Dialog none = dialogOf(apply);
		assertTrue(texts(none.getWindow().getDecorView()).contains("目前还没有简历，是否去创建简历！"));
		press(R.id.ui_dialog_negative);

		String post = "求职" + System.nanoTime();
		publish(post);
		assertTrue(texts(dialogOf(apply).getWindow().getDecorView()).contains(post));
		press(R.id.ui_dialog_positive);
		waitForToast("职位申请成功");
		dialogOf(apply);
		press(R.id.ui_dialog_positive);
		waitForToast("申请职位失败");

		JobsDetailActivity later = openJob("j06");
		waitFor(() -> text(later, R.id.iv_apply_for_job).equals("职位已申请"));
		ShadowDialog.reset();
		later.findViewById(R.id.iv_apply_for_job).performClick();
		idle();
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	/** J33: apply is tapped and the page left before the posts arrive; their reply opens no dialog. */
	@Test
	public void aJobPageLeftBeforeThePostsArriveOpensNoDialog() throws Exception {
		newUser();
		ActivityController<JobsDetailActivity> page = Robolectric.buildActivity(JobsDetailActivity.class,
				openJob("j06").getIntent()).setup();
		settle();
		ShadowDialog.reset();
		page.get().findViewById(R.id.iv_apply_for_job).performClick();
		page.pause().stop().destroy();
		settle();
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	/** J34: a job is saved from its page, listed in 我的收藏, opened and removed from there. */
	@Test
	public void aJobIsSavedListedAndRemoved() throws Exception {
		newUser();
		JobsDetailActivity detail = openJob("j05");
		View heart = detail.findViewById(R.id.tv_job_favor);
		heart.performClick();
		waitForToast("职位已收藏");
		heart.performClick();
		waitForToast("以取消收藏职位");
		heart.performClick();
		waitForToast("职位已收藏");
		assertEquals("取消收藏", heart.getContentDescription());

		FragmentActivity tuck = fromMine(R.id.rel_wdsc);
		View jobs = page(tuck, PersonFavoratiesFragment.class);
		View row = row(jobs, "货车司机");
		assertTrue(texts(row).containsAll(Arrays.asList("昆明滇池物流有限公司", "5000-8000元")));
		tap(jobs, "货车司机");
		assertEquals("货车司机", openedJob(tuck));
		row.findViewById(R.id.collection_job_cancle).performClick();
		assertEquals(-1, position(jobs, "货车司机"));
		settle();
		waitForEmpty(page(fromMine(R.id.rel_wdsc), PersonFavoratiesFragment.class));
	}

	/** J35: an article is saved on its page, listed in 我的收藏 (信息), reopened and deleted. */
	@Test
	public void anArticleIsSavedListedReopenedAndDeleted() {
		newUser();
		Bundle column = new Bundle();
		column.putString("type", "ZPH");
		column.putString("title", "招聘会");
		column.putBoolean("isfavorite", true);
		NewsActivity news = open(NewsActivity.class, new Intent(AppContext.instance(), NewsActivity.class).putExtra("cmsType", column));
		String title = "2025年春季大型人才招聘会";
		tap(root(news), title);
		Activity article = next(news);
		article.findViewById(R.id.tv_news_detail_favorite).performClick();
		waitForToast("收藏成功");

		FragmentActivity tuck = fromMine(R.id.rel_wdsc);
		View infos = page(tuck, InfoTuckFramgnet.class);
		tap(infos, title);
		assertTrue(texts(root(next(tuck))).contains(title));
		longPress(infos, title);
		press(R.id.ok_button);
		waitForToast("删除成功");
		assertEquals(-1, position(infos, title));
		waitForEmpty(page(fromMine(R.id.rel_wdsc), InfoTuckFramgnet.class));
	}

	/**
	 * Adds a company record with a button of the company page (page 2 of a job's page), checks that a
	 * second tap is refused, then lists it on a Mine row, opens it and removes it there.
	 */
	private void companyRecord(int button, String added, String refused, int mineRow, String title, String remove)
			throws Exception {
		newUser();
		JobsDetailActivity detail = openJob("j07");
		View company = page(detail, CompanyDetailFragment.class);
		company.findViewById(button).performClick();
		waitForToast(added);
		company.findViewById(button).performClick();
		waitForToast(refused);

		FragmentActivity records = fromMine(mineRow);
		waitFor(() -> text(records, R.id.attent_title).equals(String.format(title, 1)));
		View row = row(root(records), "春城商贸有限公司");
		tap(root(records), "春城商贸有限公司");
		waitFor(() -> texts(page(records, CompanyDetailFragment.class)).containsAll(Arrays.asList("春城商贸有限公司", "批发/零售")));
		records.onBackPressed();
		idle();
		TextView release = (TextView) row.findViewById(R.id.peopinfo_hk_textview);
		assertEquals(remove, release.getText().toString());
		release.performClick();
		waitFor(() -> position(root(records), "春城商贸有限公司") < 0);
		Activity again = fromMine(mineRow);
		waitFor(() -> text(again, R.id.attent_title).equals(String.format(title, 0)));
		assertEquals(-1, position(root(again), "春城商贸有限公司"));
	}

	/** J36: a company is followed from its page, listed in 我的关注, opened and unfollowed. */
	@Test
	public void aCompanyIsFollowedListedAndUnfollowed() throws Exception {
		companyRecord(R.id.iv_comp_concern, "关注成功", "已经关注过了", R.id.rel_wdgz, "我的关注(%d条)", "取消关注");
	}

	/** J37: a company is blacklisted from its page, listed in 黑名单 and released. */
	@Test
	public void aCompanyIsBlacklistedListedAndReleased() throws Exception {
		companyRecord(R.id.iv_comp_blacklist, "加入黑名单成功", "已经加入过黑名单了", R.id.rel_hmd, "我的黑名单(%d条)", "解除");
	}

	/** J38: my applications (投递情况) show the employer's feedback once it answers. */
	@Test
	public void applicationsShowTheEmployersFeedback() {
		newUser();
		PersonJob post = publish("求职" + System.nanoTime());
		String uid = AppContext.instance().getLoginUid();
		assertEquals("true", call(h -> HomeApi.applyForJob(uid, "j04", "", post.getId(), "c02", h)));
		Activity sent = fromMine(R.id.rel_tdqk);
		waitFor(() -> text(sent, R.id.attent_title).equals("有1条反馈"));
		assertTrue(texts(row(root(sent), "仓库管理员")).contains("昆明滇池物流有限公司"));

		invite("j04", post, "请周一上午来公司面试");
		Activity again = fromMine(R.id.rel_tdqk);
		assertTrue(texts(row(root(again), "仓库管理员")).contains("请周一上午来公司面试"));
		tap(root(again), "仓库管理员");
		assertEquals("仓库管理员", openedJob(again));
	}

	/** J39: received interview invitations (面试邀请) list the employer's message. */
	@Test
	public void interviewInvitationsAreListed() {
		newUser();
		PersonJob post = publish("求职" + System.nanoTime());
		String uid = AppContext.instance().getLoginUid();
		call(h -> HomeApi.applyForJob(uid, "j03", "", post.getId(), "c01", h));
		Activity none = fromMine(R.id.rel_msyq);
		waitFor(() -> text(none, R.id.attent_title).equals("我收到的邀请(0条)"));

		invite("j03", post, "邀请您周三下午面试");
		Activity invitations = fromMine(R.id.rel_msyq);
		waitFor(() -> text(invitations, R.id.attent_title).equals("我收到的邀请(1条)"));
		assertTrue(texts(row(root(invitations), "网络管理员"))
				.containsAll(Arrays.asList("昆明云帆科技有限公司", "邀请您周三下午面试")));
		tap(root(invitations), "网络管理员");
		assertEquals("网络管理员", openedJob(invitations));
	}

	/** J40: 求职宝典 opens a page titled after the Mine row (the code adds no content to it). */
	@Test
	public void theHandbookOpensWithItsTitle() {
		StartTest.logIn("zhangsan", "123456");
		Activity handbook = fromMine(R.id.rel_qzbd);
		assertEquals("求职宝典", text(handbook, R.id.tv_actionbar_title));
	}
}
