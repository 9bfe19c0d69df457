/*
 * Robolectric tests that drive the job-browsing screens end to end against the server used by
 * AppTest's runner: they build activities, click views, and use waitFor to idle the main looper
 * until replies have filled the lists. One screen hands off to the next in two ways. A plain click
 * records an intent that started() takes and start() builds. A click that asks for a result is
 * handled by pick(), which runs the picker and delivers its result back. rows, firsts and tap read
 * and press list rows while skipping pull-to-refresh header and footer rows. Tests that publish
 * jobs or register users do so through the API with reply() handlers, and they delete published
 * jobs in a finally block.
 */
package com.solveno.ewgt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabWidget;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solveno.ewgt.app.activity.DetailActivity;
import com.solveno.ewgt.app.activity.JobsDetailActivity;
import com.solveno.ewgt.app.activity.JobsGridActivity;
import com.solveno.ewgt.app.activity.JobsListActivity;
import com.solveno.ewgt.app.activity.LoginActivity;
import com.solveno.ewgt.app.activity.PositionActivity;
import com.solveno.ewgt.app.activity.PubDataListSelectActivity;
import com.solveno.ewgt.app.activity.PubDataSelectActivity;
import com.solveno.ewgt.app.activity.SearchActivity;
import com.solveno.ewgt.app.activity.ProvinceActivity;
import com.solveno.ewgt.app.api.BaseApi;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.fragment.CityFragment;
import com.solveno.ewgt.app.fragment.CompanyDetailFragment;
import com.solveno.ewgt.app.fragment.IndustryFunFragment;
import com.solveno.ewgt.app.fragment.JobDetailFragment;
import com.solveno.ewgt.app.fragment.ProvincesFragment;
import com.solveno.ewgt.app.model.CompJob;
import com.solveno.ewgt.app.model.User;
import com.solveno.ewgt.app.utils.JacksonUtil;

import org.apache.http.Header;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/** J02 city, J03 home tiles, J04 job categories and the job list, J05 search, J06-J08 details. */
public class BrowseJobsTest extends AppTest {

	/**
	 * setup() takes the activity through create, start and resume. A null intent, as MainActivity
	 * gets, is passed to the builder as it is.
	 */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * The next started intent is taken from the shadow and removed from it. This does not wait as
	 * AppTest.next does, so the click must have started the activity before this is called.
	 */
	static Intent started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(intent);
		return intent;
	}

	static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tv_actionbar_title)).getText().toString();
	}

	/** The ListView of a pull-to-refresh list fragment. */
	static ListView listOf(Fragment fragment) {
		// The fragment's view must already exist. The inner ListView's adapter also counts the
		// header and footer rows that the pull-to-refresh library adds.
		return ((PullToRefreshListView) fragment.getView().findViewById(R.id.listview)).getRefreshableView();
	}

	static int headers(AdapterView<?> list) {
		// Grids and other non-ListView AdapterViews have no header rows, so their data starts at
		// position 0.
		return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
	}

	/** The texts of each data row of a list (the header and footer rows of pull-to-refresh lists left out). */
	static List<List<String>> rows(AdapterView<?> list) {
		List<List<String>> out = new ArrayList<List<String>>();
		// For example, an adapter count of 23 with one header and one footer gives positions 1
		// through 21, which is 21 data rows.
		int end = list.getAdapter().getCount() - (list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0);
		for (int i = headers(list); i < end; i++) {
			// Each row view is built fresh with getView(i, null, list), so the result does not
			// depend on what is on screen. texts() skips invisible views.
			out.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	/** The first text of each data row. */
	static List<String> firsts(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (List<String> row : rows(list)) {
			// A row with no visible text becomes "", which keeps the indices the same as those of
			// rows().
			out.add(row.isEmpty() ? "" : row.get(0));
		}
		return out;
	}

	/** Taps the data row showing this first text (pull-to-refresh lists count their header row). */
	static void tap(AdapterView<?> list, String first) {
		// The data-row index plus the header offset gives the adapter position. With one header, a
		// text in data row 0 is tapped at position 1. A missing text gives -1 + headers, and the
		// assertion then fails with that text as its message.
		int row = firsts(list).indexOf(first) + headers(list);
		assertTrue(first, row >= headers(list));
		// A null view is passed, and the position doubles as the id.
		list.performItemClick(null, row, row);
	}

	/** A reply handler that hands the body of a success on. */
	static AsyncHttpResponseHandler reply(Consumer<byte[]> success) {
		return new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int code, Header[] headers, byte[] body) {
				success.accept(body);
			}

			// Failures are ignored, so a request that fails shows up as a waitFor timeout after
			// ten seconds and not as an immediate error.
			@Override
			public void onFailure(int code, Header[] headers, byte[] body, Throwable e) {
			}
		};
	}

	@Test
	public void actionBarShowsTheLocatedCityAndAPickedOne() {
		MainActivity main = start(MainActivity.class, null);
		TextView city = (TextView) main.findViewById(R.id.tv_position_city);
		// The action bar first shows the located city before the picker is opened.
		waitFor(() -> "昆明市".equals(city.getText().toString()));
		city.performClick();
		// The picks are nested, so ProvinceActivity's result reaches PositionActivity before
		// PositionActivity's result reaches MainActivity. That order is what carries the picked
		// city back to the action bar.
		pick(main, PositionActivity.class, position -> {
			position.findViewById(R.id.ly_choose_city).performClick();
			pick(position, ProvinceActivity.class, province -> {
				ListView provinces = listOf(page(province, ProvincesFragment.class));
				waitFor(() -> firsts(provinces).contains("云南省"));
				tap(provinces, "云南省");
				// Idling here processes the switch to the city page that the province tap causes
				// before that page is looked up.
				shadowOf(Looper.getMainLooper()).idle();
				ListView cities = listOf(page(province, CityFragment.class));
				waitFor(() -> firsts(cities).contains("大理市"));
				assertEquals("[昆明市, 曲靖市, 玉溪市, 大理市]", firsts(cities).toString());
				tap(cities, "大理市");
			});
		});
		assertEquals("大理市", city.getText().toString());
	}

	@Test
	public void homeTilesOpenTheirScreens() {
		MainActivity main = start(MainActivity.class, null);
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.home3_other_grid_view);
		List<String> opened = new ArrayList<String>();
		// Every tile is clicked. getNextStartedActivity removes the intent it returns, so each
		// pass sees only the intent from its own click.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			grid.performItemClick(null, i, i);
			Intent intent = shadowOf(main).getNextStartedActivity();
			String label = firsts(grid).get(i);
			// A tile that starts nothing is recorded as "label:-". The expected list ends with an
			// empty-label tile of this kind.
			if (intent == null) {
				opened.add(label + ":-");
				continue;
			}
			Bundle news = intent.getBundleExtra("cmsType");
			// The regex strips the package from the short class name. The searchType extra, if
			// present, and the cmsType bundle's type/subType/title are appended, giving entries
			// such as "SearchActivity 1".
			opened.add(label + ":" + intent.getComponent().getShortClassName().replaceAll(".*\\.", "")
					+ (intent.hasExtra("searchType") ? " " + intent.getIntExtra("searchType", 0) : "")
					+ (news == null ? "" : " " + news.getString("type") + "/" + news.getString("subType") + "/"
							+ news.getString("title")));
		}
		assertEquals("[找工作:SearchActivity 1, 招人:SearchActivity 2, 创业信息:NewsActivity CYXX//创业信息,"
				+ " 政策法规:NewsActivity paction//政策法规, 办事指南:NewsActivity bszn/bszn-01/办事指南,"
				+ " 公众服务机构:GzfwjgMapActivity, 就业创业培训:NewsActivity jycypx/jycypx-01/就业创业培训,"
				+ " 资讯中心:NewsActivity zxzx/zxzx-01/资讯中心, :-]", opened.toString());
	}

	/** The job list fragment of a JobsListActivity (tab 职位). */
	static Fragment jobsTab(JobsListActivity list) {
		// The tab fragment is found by its tag, which is the tab's label.
		return list.getSupportFragmentManager().findFragmentByTag("职位");
	}

	/** Opens a filter of the job list's filter bar and taps its rows (level 1, then level 2 if any). */
	static void filter(Fragment jobs, int filterId, String... picks) {
		jobs.getView().findViewById(filterId).performClick();
		// Whichever popup was shown last in the app is used, so this lookup must come right after
		// the click. The first pick is tapped in lv1 and the second in lv2, and each one waits
		// because the rows arrive from the server.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int level = 0; level < picks.length; level++) {
			ListView lv = (ListView) popup.findViewById(level == 0 ? R.id.lv1 : R.id.lv2);
			String pick = picks[level];
			waitFor(() -> firsts(lv).contains(pick));
			tap(lv, pick);
		}
	}

	@Test
	public void jobCategoriesOpenTheirJobsAndTheFilterBarNarrowsThem() {
		Bundle args = new Bundle();
		args.putInt(JobsGridActivity.JOBS_BUNDLE_TYPE_KEY, JobsGridActivity.JOB_SEARCH);
		// The grid reads its type from the int stored in the "jobsGrid" bundle. JOB_SEARCH gives
		// it the 找工作 title.
		JobsGridActivity grid = start(JobsGridActivity.class, new Intent().putExtra("jobsGrid", args));
		assertEquals("找工作", title(grid));
		AdapterView<?> hot = (AdapterView<?>) grid.findViewById(R.id.ogv_hot_jobs);
		AdapterView<?> full = (AdapterView<?>) grid.findViewById(R.id.ogv_full_time_jobs);
		AdapterView<?> part = (AdapterView<?>) grid.findViewById(R.id.ogv_part_time_jobs);
		// The hot grid only has to be non-empty. The other two grids must each show a known job,
		// and the full-time grid must not contain the part-time one.
		waitFor(() -> !firsts(hot).isEmpty() && firsts(full).contains("货车司机") && firsts(part).contains("客服专员"));
		assertFalse(firsts(full).contains("客服专员"));
		tap(full, "货车司机");
		// The tap on the grid started JobsListActivity, and that intent is used to build it here.
		JobsListActivity list = start(JobsListActivity.class, started(grid));
		assertEquals("找工作", title(list));
		Fragment jobs = jobsTab(list);
		ListView rows = listOf(jobs);
		waitFor(() -> !rows(rows).isEmpty());
		assertEquals("[[货车司机, 5000-8000元, 昆明滇池物流有限公司, 云南省-曲靖市, 初中, 3-5年, 2025-02-25]]",
				rows(rows).toString());

		// The area filter is two-level: first a province in lv1, then a city in lv2.
		filter(jobs, R.id.job_area, "云南省", "昆明市");
		waitFor(() -> firsts(rows).contains("仓库管理员"));
		assertFalse(firsts(rows).contains("货车司机"));
		filter(jobs, R.id.job_salary, "3000-5000元");
		filter(jobs, R.id.job_exp, "应届毕业生");
		filter(jobs, R.id.job_more, "高中");
		waitFor(() -> rows(rows).size() == 1);
		// The category value view was never set from the bar, so the assertion expects its initial
		// text first. The other value views show the picks made above.
		assertEquals("[职位类别, 昆明市, 3000-5000元, 应届毕业生, 高中]", textsOf(list, R.id.tv_job_category_val, R.id.tv_job_area_val,
				R.id.tv_job_salary_val, R.id.tv_job_exp_val, R.id.tv_job_edu_val).toString());
		assertEquals("[[仓库管理员, 3000-5000元, 昆明滇池物流有限公司, 云南省-昆明市, 高中, 应届毕业生, 2025-02-28]]",
				rows(rows).toString());
		// 不限 drops a condition again
		filter(jobs, R.id.job_exp, "不限");
		filter(jobs, R.id.job_more, "不限");
		waitFor(() -> firsts(rows).containsAll(Arrays.asList("仓库管理员", "网络管理员", "客服专员")));
		for (List<String> row : rows(rows)) {
			assertTrue(row.toString(), row.containsAll(Arrays.asList("3000-5000元", "云南省-昆明市")));
		}
		// A place with no jobs must leave the list empty and show the no-data string in the
		// fragment's error layout.
		filter(jobs, R.id.job_area, "北京市", "北京市");
		View empty = jobs.getView().findViewById(R.id.error_layout);
		waitFor(() -> rows(rows).isEmpty() && texts(empty).contains(list.getString(R.string.ui_error_nodata)));
		// an area of 不限 is any place again
		filter(jobs, R.id.job_area, "云南省", "不限");
		waitFor(() -> firsts(rows).containsAll(Arrays.asList("仓库管理员", "网络管理员", "客服专员")));
	}

	/** A province picked and the popup closed without a city: a salary picked next closes the popup and shows. */
	static void provinceLeftWithoutACity(Fragment jobs) {
		filter(jobs, R.id.job_area, "云南省");
		// This is the popup instance captured after the area filter. After the salary pick it must
		// no longer be showing, and the salary value view must show the pick.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.dismiss();
		filter(jobs, R.id.job_salary, "3000-5000元");
		assertFalse(popup.isShowing());
		assertEquals("3000-5000元", ((TextView) jobs.getView().findViewById(R.id.tv_job_salary_val)).getText().toString());
	}

	@Test
	public void aProvinceLeftWithoutACityLeavesTheNextFilterOneLevel() {
		provinceLeftWithoutACity(jobsTab(jobsList("F1")));
	}

	/** A filter, or a province, opened before the reply of the one before: each reply fills its own list. */
	static void lateRepliesFillTheirOwnLists(Fragment jobs) {
		jobs.getView().findViewById(R.id.job_category).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView lv1 = (ListView) popup.getContentView().findViewById(R.id.lv1);
		ListView lv2 = (ListView) popup.getContentView().findViewById(R.id.lv2);
		// The adapter is captured while the category reply is still pending. The popup is then
		// closed and the salary filter opened before that reply arrives.
		ListAdapter categories = lv1.getAdapter();
		popup.dismiss();
		jobs.getView().findViewById(R.id.job_salary).performClick();
		// This wait ends when the stale category reply either fills the captured adapter or
		// appears in lv1. The next assertion requires that it did not reach lv1, which now shows
		// salaries.
		waitFor(() -> categories.getCount() > 0 || firsts(lv1).contains("Java开发工程师"));
		assertFalse(firsts(lv1).contains("Java开发工程师"));
		waitFor(() -> firsts(lv1).contains("3000-5000元"));
		popup.dismiss();
		jobs.getView().findViewById(R.id.job_area).performClick();
		waitFor(() -> firsts(lv1).contains("云南省"));
		tap(lv1, "云南省");
		// Yunnan's city adapter is captured, and then 北京市 is tapped before Yunnan's cities arrive.
		// Their reply must not end up in lv2.
		ListAdapter yunnan = lv2.getAdapter();
		tap(lv1, "北京市");
		waitFor(() -> yunnan.getCount() > 0 || firsts(lv2).contains("昆明市"));
		assertFalse(firsts(lv2).contains("昆明市"));
		waitFor(() -> firsts(lv2).contains("北京市"));
	}

	@Test
	public void lateFilterRepliesFillTheirOwnLists() {
		lateRepliesFillTheirOwnLists(jobsTab(jobsList("F1")));
	}

	/** Publishes jobs (as the company form does) of the logged-in company or, for a guest, of none. */
	static List<String> publish(String func, String salary, String... titles) {
		List<String> ids = new ArrayList<String>();
		for (String title : titles) {
			CompJob job = new CompJob();
			job.setTitle(title);
			job.setIndustryFuncId(func);
			job.setSalary(salary);
			job.setAcademicName("大专");
			job.setLeastYear("1-3年");
			job.setWorkPlace("云南省-昆明市");
			job.setRemark("<p>要求：" + title + "</p>");
			// On success, the reply body is parsed as a CompJob and its id is kept. Ids are added
			// in the order the replies arrive, not in the order of the titles.
			HomeApi.PulisCompJob(job, reply(body -> ids.add(JacksonUtil.jsonToObject(new String(body), CompJob.class).getId())));
		}
		// A failed publish never adds an id, so this wait times out.
		waitFor(() -> ids.size() == titles.length);
		return ids;
	}

	static void delete(List<String> ids) {
		boolean[] done = { false };
		// All the ids are joined with commas and deleted in a single call.
		HomeApi.DeleteComJob(String.join(",", ids), reply(body -> done[0] = true));
		waitFor(() -> done[0]);
	}

	/** Pulls the list up, as the user does at its end to load the next page. */
	@SuppressWarnings("unchecked")
	static void pullUp(PullToRefreshListView list) throws Exception {
		// This reaches the list's private OnRefreshListener2 by reflection and calls
		// onPullUpToRefresh on it directly. A list with no such listener set would give a
		// NullPointerException.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(list)).onPullUpToRefresh(list);
	}

	static JobsListActivity jobsList(String indFuncId) {
		Bundle args = new Bundle();
		args.putInt(JobsGridActivity.JOBS_BUNDLE_TYPE_KEY, JobsGridActivity.FULL);
		// JobsListActivity reads its type and the function id from the "jobsList" bundle.
		args.putString("indFuncId", indFuncId);
		return start(JobsListActivity.class, new Intent().putExtra("jobsList", args));
	}

	@Test
	public void aFilteredJobListPagesThroughTheFilteredJobs() throws Exception {
		// The nanoTime mark makes the titles unique to this run, so jobs left by other runs are
		// not counted.
		String mark = "分页" + System.nanoTime() + "-";
		// There are 21 jobs, one more than the 20 rows of the first page, so all 21 can only be
		// seen after the pull-up loads the next page.
		String[] titles = new String[21];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = mark + i;
		}
		List<String> ids = publish("FPAGE", "10000元以上", titles);
		try {
			Fragment jobs = jobsTab(jobsList("F1"));
			ListView rows = listOf(jobs);
			waitFor(() -> firsts(rows).contains("Java开发工程师"));
			filter(jobs, R.id.job_salary, "10000元以上");
			waitFor(() -> rows(rows).size() == 20);
			PullToRefreshListView pull = (PullToRefreshListView) jobs.getView().findViewById(R.id.listview);
			// Pull-up paging works only when the list's mode includes pulling from the end.
			assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());
			pullUp(pull);
			waitFor(() -> rows(rows).size() > 20);
			int mine = 0;
			for (List<String> row : rows(rows)) {
				assertTrue(row.toString(), row.contains("10000元以上"));
				mine += row.get(0).startsWith(mark) ? 1 : 0;
			}
			assertEquals(21, mine);
		} finally {
			delete(ids);
		}
	}

	@Test
	public void theJobFunctionListPagesThroughAllFunctions() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		IndustryFunFragment functions = new IndustryFunFragment();
		// A plain FragmentActivity hosts the fragment. commitNow creates its view synchronously so
		// that listOf can find the list.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, functions).commitNow();
		ListView rows = listOf(functions);
		waitFor(() -> rows(rows).size() == 10);
		pullUp((PullToRefreshListView) functions.getView().findViewById(R.id.listview));
		// With the server's data, the first page has 10 functions and the second page brings the
		// total to 16.
		waitFor(() -> rows(rows).size() == 16);
	}

	/** Runs the screen the caller just started for a result, lets the user act on it, hands its result back. */
	static <T extends Activity> void pick(Activity caller, Class<T> type, Consumer<T> act) {
		// This takes the intent recorded by startActivityForResult and checks that it targets the
		// expected class. The picker is built from that same intent.
		IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(type.getName(), asked.intent.getComponent().getClassName());
		T picker = start(type, asked.intent);
		act.accept(picker);
		// The picker's result code and intent are delivered to the caller's onActivityResult, so
		// act must make the picker set its result, for example by tapping a row or pressing save.
		shadowOf(caller).receiveResult(asked.intent, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
	}

	/** Taps the row (a view with its own click listener) whose first text is given, once it is there. */
	static void click(Activity activity, int listId, String first) {
		ListView list = (ListView) activity.findViewById(listId);
		waitFor(() -> firsts(list).contains(first));
		// The index is used directly as the adapter position, which is correct only while the list
		// has no header views. The rows handle clicks themselves, so the row view is clicked
		// rather than the list item.
		list.getAdapter().getView(firsts(list).indexOf(first), null, list).performClick();
	}

	/** Picks job functions in the function picker: each group, then its functions. */
	static void pickFunctions(SearchActivity search, String[]... groups) {
		search.findViewById(R.id.ll_industry_func).performClick();
		pick(search, PubDataSelectActivity.class, functions -> {
			for (String[] group : groups) {
				// Clicking a group row opens the sub-picker for that group. The rest of the
				// group's strings are tapped in it before saving.
				click(functions, R.id.container, group[0]);
				pick(functions, PubDataListSelectActivity.class, sub -> {
					for (int i = 1; i < group.length; i++) {
						click(sub, R.id.container, group[i]);
					}
					sub.findViewById(R.id.actionbar_save).performClick();
				});
			}
			// When no groups are given, only save is pressed. The second visit in the test uses
			// this to check that the picker starts empty.
			functions.findViewById(R.id.actionbar_save).performClick();
		});
	}

	static void pickItem(SearchActivity search, int rowId, String item) {
		search.findViewById(rowId).performClick();
		pick(search, PubDataListSelectActivity.class, list -> click(list, R.id.container, item));
	}

	static SearchActivity search() {
		// Search type 1 is the same value that the home tile for job search carries.
		return start(SearchActivity.class, new Intent().putExtra(SearchActivity.SEARCH_TYPE_KEY, 1));
	}

	static ListView results(SearchActivity search) {
		// The search button starts JobsListActivity, and this returns its job rows once the first
		// reply has filled them.
		search.findViewById(R.id.btn_search).performClick();
		ListView rows = listOf(jobsTab(start(JobsListActivity.class, started(search))));
		waitFor(() -> !rows(rows).isEmpty());
		return rows;
	}

	static void register(String name) {
		User user = new User();
		user.setLoginId(name);
		user.setPwd("123456");
		user.setName(name);
		boolean[] done = { false };
		// The login id includes nanoTime, so each registration is new. The user is logged in right
		// after, through StartTest.logIn.
		BaseApi.RegisterUser(user, reply(body -> done[0] = true));
		waitFor(() -> done[0]);
		StartTest.logIn(name, "123456");
	}

	@Test
	public void searchByEveryConditionAndReplayItFromTheHistory() {
		// A logged-in user is needed for the search to be kept in the history list.
		register("bj" + System.nanoTime());
		SearchActivity search = search();
		assertEquals("找工作搜索", title(search));
		((EditText) search.findViewById(R.id.et_search_val)).setText("开发");
		search.findViewById(R.id.ll_area).performClick();
		pick(search, PositionActivity.class, position -> {
			// The located city must arrive before it is tapped to pick it.
			waitFor(() -> "昆明市".equals(((TextView) position.findViewById(R.id.tv_location_city)).getText().toString()));
			position.findViewById(R.id.tv_location_city).performClick();
		});
		pickFunctions(search, new String[] { "软件开发", "Android开发工程师" });
		pickItem(search, R.id.ll_edu, "本科");
		pickItem(search, R.id.ll_exp, "1-3年");
		pickItem(search, R.id.ll_salary, "5000-8000元");
		assertEquals("[昆明市, Android开发工程师, 本科, 1-3年, 5000-8000元]", textsOf(search, R.id.tv_area,
				R.id.tv_industry_func, R.id.tv_edu, R.id.tv_exp, R.id.tv_salary).toString());
		assertTrue(rows(results(search)).contains(Arrays.asList("Android开发工程师", "5000-8000元", "昆明云帆科技有限公司",
				"云南省-昆明市", "本科", "1-3年", "2025-03-02")));

		SearchActivity again = search();
		ListView history = (ListView) again.findViewById(R.id.lv_search_history);
		waitFor(() -> !firsts(history).isEmpty());
		// A history entry joins the keyword and each condition with "+", in the same order as the
		// assertion above.
		assertEquals("开发+昆明市+Android开发工程师+本科+1-3年+5000-8000元", firsts(history).get(0));
		// Tapping a history row runs the stored search again and starts a new job list.
		tap(history, firsts(history).get(0));
		ListView replayed = listOf(jobsTab(start(JobsListActivity.class, started(again))));
		waitFor(() -> !rows(replayed).isEmpty());
		assertTrue(firsts(replayed).contains("Android开发工程师"));
	}

	@Test
	public void functionsPickedInTwoGroupsAreBothSearchedAndAnEarlierVisitIsForgotten() {
		SearchActivity search = search();
		pickFunctions(search, new String[] { "软件开发", "Android开发工程师" }, new String[] { "网络运维", "网络管理员" });
		assertEquals("Android开发工程师,网络管理员", ((TextView) search.findViewById(R.id.tv_industry_func)).getText().toString());
		assertTrue(firsts(results(search)).containsAll(Arrays.asList("Android开发工程师", "网络管理员")));
		// a second visit starts empty
		pickFunctions(search);
		assertEquals("", ((TextView) search.findViewById(R.id.tv_industry_func)).getText().toString());
	}

	@Test
	public void aGuestSeesTheCountsButKeepsNoHistory() {
		SearchActivity search = search();
		TextView jobs = (TextView) search.findViewById(R.id.tv_comp_job_count);
		TextView companies = (TextView) search.findViewById(R.id.tv_companies_count);
		// The counts come from the server, so the test waits until the job count is a plain
		// number.
		waitFor(() -> jobs.getText().toString().matches("\\d+"));
		assertTrue(Integer.parseInt(jobs.getText().toString()) >= 7);
		assertTrue(Integer.parseInt(companies.getText().toString()) >= 3);
		((EditText) search.findViewById(R.id.et_search_val)).setText("仓库");
		assertTrue(firsts(results(search)).contains("仓库管理员"));
		SearchActivity again = search();
		// Idling lets any pending history load finish before the history section is checked for
		// GONE.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, again.findViewById(R.id.search_history).getVisibility());
	}

	static <T extends Fragment> T page(AppCompatActivity activity, Class<T> type) {
		// The first fragment of the requested type is returned. If there is none, an
		// AssertionError names the type.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	static String jobOf(Intent detail) {
		assertEquals(JobsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The job travels as a Serializable CompJob inside the "compJob" bundle extra.
		return ((CompJob) detail.getBundleExtra("compJob").getSerializable("compJob")).getTitle();
	}

	/** Opens the detail of a job from the job list of its category. */
	static JobsDetailActivity detail(String indFuncId, String job) {
		JobsListActivity list = jobsList(indFuncId);
		ListView rows = listOf(jobsTab(list));
		waitFor(() -> firsts(rows).contains(job));
		// tap adds the header offset, so the detail opened is for the row that shows this job.
		tap(rows, job);
		return start(JobsDetailActivity.class, started(list));
	}

	@Test
	public void aJobShowsItsDetailsAndRelatedJobsThatOpenInItsPlace() {
		String func = "FREL" + System.nanoTime();
		// A company account publishes the jobs and then logs out, so the detail is seen by a
		// guest. The unique function id keeps the list to these two jobs.
		StartTest.logIn("dianchi", "123456");
		List<String> ids = publish(func, "3000-5000元", "叉车司机" + func, "理货员" + func);
		AppContext.instance().Logout();
		try {
			JobsDetailActivity detail = detail(func, "叉车司机" + func);
			assertEquals("详细信息", title(detail));
			View page = page(detail, JobDetailFragment.class).getView();
			View card1 = page.findViewById(R.id.job_detail_include1), card2 = page.findViewById(R.id.job_detail_include2);
			waitFor(() -> !texts(card1).isEmpty() && !texts(card2).isEmpty());
			assertEquals("[叉车司机" + func + ", 昆明滇池物流有限公司, 3000-5000元, 云南省-昆明市, 1-3年, 大专, 要求：叉车司机" + func + "]",
					textsOf(detail, R.id.tv_job_name, R.id.tv_company_name, R.id.tv_salary, R.id.tv_area, R.id.tv_exp,
							R.id.tv_edu, R.id.tv_job_require).toString().replace("\n", ""));
			List<String> related = Arrays.asList(texts(card1).get(0), texts(card2).get(0));
			assertTrue(related.containsAll(Arrays.asList("叉车司机" + func, "理货员" + func)));
			// The order of the two related cards is not fixed, so the card whose first text starts
			// with 理货员 is chosen.
			View other = texts(card1).get(0).startsWith("理货员") ? card1 : card2;
			other.performClick();
			assertEquals("理货员" + func, jobOf(started(detail)));
			// Opening a related job finishes this detail, so the new one takes its place.
			assertTrue(detail.isFinishing());
		} finally {
			delete(ids);
		}
	}

	@Test
	public void aGuestIsSentToLoginToKeepAJobAndThenSeesItsState() {
		String name = "bj" + System.nanoTime();
		register(name);
		boolean[] kept = { false };
		// Job j06 is favorited through the API while logged in, and then the user logs out.
		HomeApi.favoritesJobs(AppContext.instance().getLoginUid(), "j06", reply(body -> kept[0] = true));
		waitFor(() -> kept[0]);
		AppContext.instance().Logout();
		JobsDetailActivity detail = detail("F211", "销售代表");
		View favor = detail.findViewById(R.id.tv_job_favor);
		assertEquals(View.VISIBLE, favor.getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_apply_for_job).getVisibility());
		favor.performClick();
		IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		StartTest.logIn(name, "123456");
		// As a guest, tapping favor starts LoginActivity for a result. The user logs in first and
		// then RESULT_OK is delivered, after which the favor view must show the saved state.
		shadowOf(detail).receiveResult(login.intent, Activity.RESULT_OK, null);
		waitFor(() -> "取消收藏".equals(String.valueOf(favor.getContentDescription())));
	}

	@Test
	public void aJobsCompanyTabShowsTheCompanyAndTwoOfItsJobs() {
		JobsDetailActivity detail = detail("F211", "销售代表");
		View page = page(detail, CompanyDetailFragment.class).getView();
		View card1 = page.findViewById(R.id.comp_detail_include1), card2 = page.findViewById(R.id.comp_detail_include2);
		waitFor(() -> !texts(page.findViewById(R.id.tv_company_name)).isEmpty() && !texts(card2).isEmpty());
		assertEquals("[春城商贸有限公司, 民营企业, 批发/零售, 20-49人, 关注, 加入黑名单, 联系方式, 联系电话:0871-65100003 "
				+ "联 系 人:赵女士 联系地址:昆明市盘龙区北京路520号 公司网址:, 公司简介, 春城商贸经营日用百货批发与零售。, 招聘职位]",
				texts(page).subList(0, 11).toString().replaceAll("\\s*\n\\s*", " ").replace(" ,", ","));
		assertEquals("销售代表", texts(card1).get(0));
		assertEquals("客服专员", texts(card2).get(0));
		card2.performClick();
		assertEquals("客服专员", jobOf(started(detail)));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void theCompaniesTabListsCompaniesThatOpenTheirProfile() {
		JobsListActivity list = jobsList("F1");
		((TabWidget) list.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = listOf(list.getSupportFragmentManager().findFragmentByTag("企业"));
		waitFor(() -> firsts(rows).contains("春城商贸有限公司"));
		assertEquals("[春城商贸有限公司, 0871-65100003, 昆明市盘龙区北京路520号, 2024-08-20]",
				rows(rows).get(firsts(rows).indexOf("春城商贸有限公司")).toString());
		tap(rows, "春城商贸有限公司");
		DetailActivity company = start(DetailActivity.class, started(list));
		View page = page(company, CompanyDetailFragment.class).getView();
		waitFor(() -> !texts(page.findViewById(R.id.comp_detail_include2)).isEmpty());
		// Opened from the company tab, the profile's first five texts end with 联系方式 directly.
		assertEquals("[春城商贸有限公司, 民营企业, 批发/零售, 20-49人, 联系方式]", texts(page).subList(0, 5).toString());
		assertEquals("客服专员", texts(page.findViewById(R.id.comp_detail_include2)).get(0));
	}

	/** The texts of these TextViews. */
	static List<String> textsOf(Activity activity, int... ids) {
		List<String> out = new ArrayList<String>();
		for (int id : ids) {
			// Each id must name a TextView in the activity's layout. Texts are listed in the order
			// the ids are given.
			out.add(((TextView) activity.findViewById(id)).getText().toString());
		}
		return out;
	}
}
