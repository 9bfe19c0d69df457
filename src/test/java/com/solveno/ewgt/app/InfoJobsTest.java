/*
 * Checks the information side of the app under Robolectric: Baidu map screens with markers, news
 * columns and their search, file and app downloads with notifications, QR scanning, help,
 * settings, cache and location pickers. Screens are reached by building MainActivity, clicking a
 * home tile or settings row, and building the activity from the intent that click queued. Lists
 * are read through rows, which drops a pull-to-refresh header, while tap counts positions with the
 * header, so rows index 0 matches tap position 1. Global state a test changes, such as storage
 * state, a system property or ApiHttpClient.HOST, is set just before use; the last two are
 * restored in finally blocks.
 */
package com.solveno.ewgt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabWidget;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solveno.ewgt.app.activity.AboutActivity;
import com.solveno.ewgt.app.activity.DetailActivity;
import com.solveno.ewgt.app.activity.GzfwjgMapActivity;
import com.solveno.ewgt.app.activity.HelpActivity;
import com.solveno.ewgt.app.activity.HelpContentActivity;
import com.solveno.ewgt.app.activity.JobsDetailActivity;
import com.solveno.ewgt.app.activity.ListActivity;
import com.solveno.ewgt.app.activity.NewsActivity;
import com.solveno.ewgt.app.activity.ProvinceActivity;
import com.solveno.ewgt.app.activity.SearchActivity;
import com.solveno.ewgt.app.activity.wgetappActivity;
import com.solveno.ewgt.app.api.ApiHttpClient;
import com.solveno.ewgt.app.baidu.map.MapActivity;
import com.solveno.ewgt.app.base.AppConfig;
import com.solveno.ewgt.app.fragment.LegalAidFragment;
import com.solveno.ewgt.app.model.Companies;
import com.solveno.ewgt.app.model.ListCms;
import com.solveno.ewgt.app.model.ServiceDep;
import com.solveno.ewgt.app.richscan.CaptureActivity;
import com.solveno.ewgt.app.richscan.CaptureShowActivity;
import com.solveno.ewgt.app.ui.ChangeLogDialog;
import com.solveno.ewgt.app.ui.OtherGridView;
import com.solveno.ewgt.app.utils.CacheManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J09-J13, J16-J18 and B3-B5: maps, news columns, downloads, scanning, help, settings, cache. */
public class InfoJobsTest extends AppTest {

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Builds and sets up the activity from the given intent as is, with no parcelled copy.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps the tile of the home tab with this label; returns the screen it starts. */
	static Intent homeTile(String label) {
		// A fresh MainActivity per call; the tile is found by its visible label, and
		// performItemClick is given a null view.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		OtherGridView grid = (OtherGridView) main.findViewById(R.id.home3_other_grid_view);
		int at = rowShowing(grid, label);
		grid.performItemClick(null, at, at);
		// The intent is taken off the queue, so each call yields the screen that its own tile
		// started.
		return shadowOf(main).getNextStartedActivity();
	}

	/** The texts of each data row of a list (a pull-to-refresh list's header row left out). */
	static List<List<String>> rows(AdapterView<?> list) {
		Adapter adapter = list.getAdapter();
		// The header wrapper is unwrapped so only data rows are read: a list with a header and two
		// items gives two rows.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<List<String>> out = new ArrayList<List<String>>();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.add(texts(adapter.getView(i, null, list)));
		}
		return out;
	}

	/** Taps a row of a list (position as the list counts it, header rows included). */
	static void tap(ListView list, int position) {
		// Positions go through the wrapping adapter, so position 0 is the header and 1 is the
		// first data row.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static ListView list(Activity activity) {
		// Unlike the company screens' list helper, this one does not wait for rows; callers wait
		// through rows instead.
		return ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
	}

	static List<String> firstTexts(List<List<String>> rows) {
		List<String> out = new ArrayList<String>();
		for (List<String> row : rows) {
			// Keeps the first text of each row, which these lists use as the title.
			out.add(row.get(0));
		}
		return out;
	}

	/** The texts of a page of a pager. */
	static List<String> page(ViewPager pager, int position) {
		// instantiateItem into a throwaway FrameLayout yields a fresh view of that page, whose
		// texts are then read.
		return texts((View) pager.getAdapter().instantiateItem(new FrameLayout(pager.getContext()), position));
	}

	static boolean shows(View view, String text) {
		// Searches the string form of all texts, so a fragment of a longer text is enough to
		// match.
		return texts(view).toString().contains(text);
	}

	static Marker markerOf(BaiduMap map, String key, String name) {
		for (Marker m : map.getMarkers()) {
			// Each marker carries its entity as a serializable extra under the key; anything that
			// is not a Companies is read as a ServiceDep.
			Object o = m.getExtraInfo().getSerializable(key);
			String n = o instanceof Companies ? ((Companies) o).getComName() : ((ServiceDep) o).getName();
			if (name.equals(n)) {
				return m;
			}
		}
		throw new AssertionError("no marker " + name);
	}

	@Test
	public void nearbyJobsMapShowsCompaniesAndTheJobsOfATappedOne() {
		MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
		MapView mapView = (MapView) activity.findViewById(R.id.bmapView);
		final BaiduMap map = mapView.getMap();
		// At least three companies must be drawn before the marker list is copied.
		waitFor(() -> map.getMarkers().size() >= 3);
		// A copy, because the map's marker list changes as later replies arrive.
		List<Marker> drawn = new ArrayList<Marker>(map.getMarkers());
		Marker lastDrawn = drawn.get(drawn.size() - 1);
		// the marker drawn last is highlighted when tapped, and goes back when another is tapped
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_detail_info);
		map.performMarkerClick(lastDrawn);
		// its company's jobs arrive before the next tap (replies to two taps can cross)
		waitFor(() -> pager.getAdapter() != null);
		// Once tapped, the last marker's icon differs from that of the untapped second marker.
		assertNotSame(drawn.get(1).getIcon(), lastDrawn.getIcon());
		Marker yunfan = markerOf(map, "company", "昆明云帆科技有限公司");
		map.performMarkerClick(yunfan);
		// The highlight moves: the last marker is back to the common icon, and the newly tapped
		// one differs.
		assertSame(drawn.get(1).getIcon(), lastDrawn.getIcon());
		assertNotSame(drawn.get(1).getIcon(), yunfan.getIcon());
		waitFor(() -> page(pager, pager.getCurrentItem()).contains("昆明云帆科技有限公司"));
		assertTrue(texts(mapView).contains("昆明云帆科技有限公司"));
		// The card's detail text opens the job detail screen for the tapped company.
		pager.findViewById(R.id.tv_detail_info).performClick();
		assertEquals(JobsDetailActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// moving far away leaves no company near; the button brings the map back to me
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.9, 116.4)));
		waitFor(() -> map.getMarkers().isEmpty());
		activity.findViewById(R.id.btn_my_cenpt).performClick();
		// Recentring restores exactly as many markers as were first drawn.
		waitFor(() -> map.getMarkers().size() == drawn.size());
	}

	@Test
	public void companiesThatArriveAfterTheMapIsLeftAreDropped() {
		ActivityController<MapActivity> screen = Robolectric.buildActivity(MapActivity.class).setup();
		final BaiduMap map = ((MapView) screen.get().findViewById(R.id.bmapView)).getMap();
		waitFor(() -> map.getMarkers().size() >= 3);
		// Moving the map starts a new load, the screen is destroyed before it can answer, and
		// settle lets the reply arrive; no marker may then be added to the left map.
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(25.04, 102.71)));
		screen.pause().stop().destroy();
		PersonJobsTest.settle();
		assertTrue(map.getMarkers().isEmpty());
	}

	@Test
	public void agenciesOnTheMapAndAsAListByDistance() {
		GzfwjgMapActivity activity = start(GzfwjgMapActivity.class, homeTile("公众服务机构"));
		final BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
		// Exactly three agencies are in view around the start position.
		waitFor(() -> map.getMarkers().size() == 3);
		// the nearest agency's card comes first; tapping a marker shows its card and centres the
		// map on it, which loads the agencies around it (itself first)
		final ViewPager cards = (ViewPager) activity.findViewById(R.id.vp_detail_info);
		// The card lists name, address and phone in that order.
		assertEquals("[昆明市公共就业服务中心, 昆明市五华区东风西路133号, 0871-63130001]",
				page(cards, cards.getCurrentItem()).toString());
		map.performMarkerClick(markerOf(map, "sd", "官渡区公共就业服务中心"));
		waitFor(() -> !map.getMarkers().isEmpty()
				&& map.getMarkers().get(0) == markerOf(map, "sd", "官渡区公共就业服务中心"));
		assertTrue(page(cards, cards.getCurrentItem()).contains("官渡区公共就业服务中心"));
		// actionbar_save switches to the list view, and idling the looper lets the switch run
		// before the list is read.
		activity.findViewById(R.id.actionbar_save).performClick();
		shadowOf(activity.getMainLooper()).idle();
		final ListView list = list(activity);
		// The list holds four agencies, one more than the map shows, in order of distance.
		waitFor(() -> rows(list).size() == 4);
		assertEquals("[昆明市公共就业服务中心, 五华区公共就业服务中心, 官渡区公共就业服务中心, 曲靖市公共就业服务中心]",
				firstTexts(rows(list)).toString());
		// subList(1, 3) holds the address and phone of the farthest agency.
		assertEquals("[曲靖市麒麟区南宁北路88号, 0874-31200004]", rows(list).get(3).subList(1, 3).toString());
	}

	@Test
	public void agenciesThatArriveAfterTheMapIsLeftAreDropped() {
		ActivityController<GzfwjgMapActivity> screen = Robolectric.buildActivity(GzfwjgMapActivity.class,
				homeTile("公众服务机构")).setup();
		final BaiduMap map = ((MapView) screen.get().findViewById(R.id.bmapView)).getMap();
		waitFor(() -> map.getMarkers().size() == 3);
		// Same sequence as for the companies map: a load is started by moving the map, then the
		// screen is destroyed before it answers.
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(25.04, 102.71)));
		screen.pause().stop().destroy();
		PersonJobsTest.settle();
		assertTrue(map.getMarkers().isEmpty());
	}

	@Test
	public void newsColumnListSearchAndArticle() {
		NewsActivity news = start(NewsActivity.class, homeTile("政策法规"));
		final ListView list = list(news);
		waitFor(() -> rows(list).size() == 2);
		assertEquals("[灵活就业人员社会保险补贴办法, 关于进一步做好稳就业工作的通知]", firstTexts(rows(list)).toString());
		news.findViewById(R.id.btn_search).performClick();
		// The search box is a popup window; the application's latest popup is the one just opened,
		// and it is reused for the second search below.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.etSearch)).setText("社会保险");
		popup.getContentView().findViewById(R.id.btnSearch).performClick();
		waitFor(() -> rows(list).size() == 1);
		// Position 1 is the single match, just below the header.
		tap(list, 1);
		DetailActivity detail = start(DetailActivity.class, shadowOf(news).getNextStartedActivity());
		waitFor(() -> shows(detail.findViewById(R.id.tv_news_detail_content), "符合条件的灵活就业人员可申请社保补贴。"));
		assertTrue(shows(detail.getWindow().getDecorView(), "灵活就业人员社会保险补贴办法"));
		// a search that finds nothing leaves the column empty
		news.findViewById(R.id.btn_search).performClick();
		((EditText) popup.getContentView().findViewById(R.id.etSearch)).setText("没有这样的标题");
		popup.getContentView().findViewById(R.id.btnSearch).performClick();
		waitFor(() -> rows(list).isEmpty());
	}

	@Test
	public void startupInfoHasATabPerSubType() {
		NewsActivity news = start(NewsActivity.class, homeTile("创业信息"));
		final View decor = news.getWindow().getDecorView();
		waitFor(() -> shows(decor, "大学生创业项目推荐"));
		// One tab text per sub type, four in all.
		assertEquals(4, texts(news.findViewById(R.id.tabs)).size());
	}

	@Test
	public void trainingFileIsSavedAndItsNoticeCompletes() throws Exception {
		NewsActivity news = start(NewsActivity.class, homeTile("就业创业培训"));
		final ListView list = list(news);
		waitFor(() -> rows(list).size() == 2);
		// rows index 1 is the second file; tap position 2 below is the same row counted with the
		// header.
		assertEquals("2025年职业技能培训计划", rows(list).get(1).get(0));
		// without external storage nothing is downloaded
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		tap(list, 2);
		// Confirming the download prompt is what runs the storage check.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
		assertEquals("没有挂载SD卡,无法下载", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tap(list, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
		final Application app = RuntimeEnvironment.getApplication();
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 0 carries the download; its content view is inflated to read the
		// completed text.
		waitFor(() -> shows(shadowOf(nm).getNotification(0).contentView.apply(app, null), "下载完成"));
		// The file is saved under wget in external storage, named by its title without an
		// extension.
		File saved = new File(Environment.getExternalStorageDirectory(), "wget/2025年职业技能培训计划");
		assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("电工、焊工、育婴员"));
	}

	@Test
	public void scannedCodeTextIsShown() throws Exception {
		StartTest.logIn("zhangsan", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.title_rich_scan).performClick();
		CaptureActivity capture = start(CaptureActivity.class, shadowOf(main).getNextStartedActivity());
		// With a 240 by 240 preview, an NV21 frame needs 240*240 bytes of luma plus half as much
		// chroma, 86400 bytes in all.
		int size = 240;
		Camera camera = Camera.open();
		Camera.Parameters params = camera.getParameters();
		params.setPreviewSize(size, size);
		camera.setParameters(params);
		// a frame without a code: the next frame is asked for
		byte[] frame = new byte[size * size * 3 / 2];
		// Every byte is mid grey, so the frame holds no code.
		Arrays.fill(frame, (byte) 128);
		capture.onPreviewFrame(frame, camera);
		assertEquals(null, shadowOf(capture).getNextStartedActivity());
		BitMatrix code = new QRCodeWriter().encode("https://127.0.0.1/ewgt/job?id=j01", BarcodeFormat.QR_CODE, size, size);
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// Only the luma plane is drawn, 16 for dark and 235 for light modules, the limits
				// of video-range luma; the chroma bytes stay at 128.
				frame[y * size + x] = code.get(x, y) ? (byte) 16 : (byte) 235;
			}
		}
		capture.onPreviewFrame(frame, camera);
		// The decoded text is passed to the result screen, which must show it unchanged.
		CaptureShowActivity show = start(CaptureShowActivity.class, shadowOf(capture).getNextStartedActivity());
		assertEquals("https://127.0.0.1/ewgt/job?id=j01",
				((TextView) show.findViewById(R.id.tv_capture_result)).getText().toString());
	}

	@Test
	public void marketAndLivingListsAndAnItemsDetail() {
		// The drawable ids serve as the key that chooses which list ListActivity shows; each is
		// paired with the title of its first row.
		int[] ids = { R.drawable.building_material, R.drawable.secondary_market, R.drawable.lease, R.drawable.ticket };
		String[] firsts = { "水泥建材批发价格行情", "二手办公桌椅转让", "五华区临街商铺出租", "春运返岗专列购票提示" };
		ListActivity screen = null;
		for (int i = 0; i < ids.length; i++) {
			screen = start(ListActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), ListActivity.class).putExtra("id", ids[i]));
			final ListView list = list(screen);
			waitFor(() -> rows(list).size() == 1);
			assertEquals(firsts[i], rows(list).get(0).get(0));
		}
		// After the loop, screen holds the last list, the ticket one.
		assertTrue(shows(screen.getWindow().getDecorView(), "票务"));
		tap(list(screen), 1);
		final DetailActivity detail = start(DetailActivity.class, shadowOf(screen).getNextStartedActivity());
		waitFor(() -> shows(detail.findViewById(R.id.tv_news_detail_content), "务工人员返岗专列开始售票。"));
	}

	@Test
	public void legalAidShowsItsOwnListNotTheLeases() {
		ListActivity aid = start(ListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ListActivity.class).putExtra("id", R.drawable.legal_aid));
		assertTrue(shows(aid.getWindow().getDecorView(), "法律援助"));
		assertTrue(aid.getSupportFragmentManager().findFragmentById(R.id.list_content) instanceof LegalAidFragment);
	}

	/** Opens a row of the settings tab; returns the screen it starts. */
	static Intent settingsRow(int row) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(5).performClick();
		shadowOf(main.getMainLooper()).idle();
		main.findViewById(row).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void helpTopicsAndTheirTextAlsoOffline() {
		HelpActivity help = start(HelpActivity.class, settingsRow(R.id.ly_app_help));
		final ListView topics = (ListView) help.findViewById(R.id.help_list);
		waitFor(() -> rows(topics).size() == 3);
		assertEquals("[如何注册和登录, 如何创建简历, 企业如何发布职位]", firstTexts(rows(topics)).toString());
		tap(topics, 1);
		final HelpContentActivity content = start(HelpContentActivity.class, shadowOf(help).getNextStartedActivity());
		waitFor(() -> shows(content.getWindow().getDecorView(), "进入我的-我的简历，点击创建"));
		// without a network the topics come from the cache
		final Application app = RuntimeEnvironment.getApplication();
		// Waiting for the help_content cache file ensures the offline start below has data to
		// read.
		waitFor(() -> new File(app.getFilesDir(), "help_content").exists());
		// A null active network makes the app see itself as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		HelpActivity offline = start(HelpActivity.class, new Intent(app, HelpActivity.class));
		final ListView cached = (ListView) offline.findViewById(R.id.help_list);
		waitFor(() -> rows(cached).size() == 3);
	}

	@Test
	public void aboutVersionUpdateCheckAndClearingTheCache() {
		AboutActivity about = start(AboutActivity.class, settingsRow(R.id.ly_about));
		assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_ban)).getText().toString());
		// This row's update check answers in a toast, so the returned intent is not used.
		settingsRow(R.id.ly_version_name);
		waitFor(() -> "已经是最新版本，没有更新".equals(ShadowToast.getTextOfLatestToast()));
		wgetappActivity wgetapp = start(wgetappActivity.class, settingsRow(R.id.ly_wgetapp));
		assertTrue(shows(wgetapp.getWindow().getDecorView(), "当前版本:1.0"));
		// clearing the cache removes the stored lists
		final Application app = RuntimeEnvironment.getApplication();
		// A dummy list is stored first so that clearing has something to remove.
		CacheManager.saveObject(app, new ListCms(), "news_list_test");
		settingsRow(R.id.ly_cache_size);
		waitFor(() -> "缓存清除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(false, new File(app.getFilesDir(), "news_list_test").exists());
	}

	@Test
	public void anOlderInstalledAppIsOfferedTheServersVersionAndDownloadsIt() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// versionCode 0 makes the server's version newer than the installed one.
		installed.versionCode = 0;
		installed.signatures = new Signature[] { new Signature("0a0b0c") };
		// what the system reads from the downloaded package: this app, signed alike
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = installed.signatures;
		// The archive info is registered at the path the download is saved to.
		String apk = AppConfig.DEFAULT_SAVE_IMAGE_PATH + "wget_1.0.apk";
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk, archive);
		Robolectric.buildActivity(MainActivity.class).setup();
		// Building MainActivity starts the update check; the change log dialog appears because the
		// server's version is newer.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChangeLogDialog);
		Dialog changeLog = ShadowDialog.getLatestDialog();
		assertTrue(shows(changeLog.getWindow().getDecorView(), "1.0版本：找工作、招人、资讯中心、公众服务机构。"));
		changeLog.findViewById(R.id.ui_dialog_positive).performClick();
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up under the id check_udpdate, and the wait ends when its
		// text becomes the success message.
		waitFor(() -> "下载成功，点击安装".equals(String.valueOf(shadowOf(nm).getNotification(R.string.check_udpdate)
				.extras.getCharSequence(Notification.EXTRA_TEXT))));
		// The downloaded file must not be empty.
		assertTrue(new File(apk).length() > 0);
	}

	@Test
	public void locationFeedsTheCurrentCityOfThePickers() {
		// The located city comes from this system property; the finally block clears it so later
		// tests see no fixed city.
		System.setProperty("ewgt.location.city", "曲靖市");
		try {
			final ProvinceActivity province = Robolectric.buildActivity(ProvinceActivity.class).setup().get();
			final TextView current = (TextView) province.findViewById(R.id.attent_city);
			waitFor(() -> "曲靖市".equals(current.getText().toString()));
			current.performClick();
			// Tapping the current city sets result code 100 on the picker.
			assertEquals(100, shadowOf(province).getResultCode());
			final SearchActivity search = start(SearchActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("searchType", 1));
			// The search screen of type 1 shows the same located city in its area field.
			waitFor(() -> "曲靖市".equals(((TextView) search.findViewById(R.id.tv_area)).getText().toString()));
		} finally {
			System.clearProperty("ewgt.location.city");
		}
	}

	@Test
	public void eachNewsColumnIsCachedUnderItsOwnKey() {
		final ListView policies = list(start(NewsActivity.class, homeTile("政策法规")));
		waitFor(() -> rows(policies).size() == 2);
		final ListView guides = list(start(NewsActivity.class, homeTile("办事指南")));
		// The two columns hold two rows and one row, so a shared cache key would show the wrong
		// count below.
		waitFor(() -> rows(guides).size() == 1);
		// the server out of reach: each column shows its own stored list
		String host = ApiHttpClient.HOST;
		// HOST is a mutable static; appending a path puts the server out of reach while the rest
		// of the setup is unchanged.
		ApiHttpClient.HOST = host + "/unreachable";
		try {
			final ListView again = list(start(NewsActivity.class, homeTile("政策法规")));
			// The policy column still shows its own two rows, read from its own cache entry.
			waitFor(() -> rows(again).size() == 2);
			assertEquals("灵活就业人员社会保险补贴办法", rows(again).get(0).get(0));
		} finally {
			ApiHttpClient.HOST = host;
		}
	}
}
