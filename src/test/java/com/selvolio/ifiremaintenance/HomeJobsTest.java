/*
 * Drives the app through AppStart's helpers against the stub server to check the home screen, the
 * function grids and menu, the offline queue and the reaction to network changes. Each test logs
 * in by launching, passing the guide, ticking remember-password and handing the screen to
 * StartTest.login, then reads grids through their adapters' Function items. Grids are reordered
 * with synthetic touch events. Most of the app's process state sits in statics, so each test must
 * begin with the server started and the upload service bound, and must end with AppStart.reset.
 */
package com.selvolio.ifiremaintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.bean.FileCache;
import com.selvolio.ifiremaintenance.bean.Function;
import com.selvolio.ifiremaintenance.bean.Repair;
import com.selvolio.ifiremaintenance.bean.Request_OffLine;
import com.selvolio.ifiremaintenance.module.function.FunctionActivity;
import com.selvolio.ifiremaintenance.module.function.Function_Grid_activity;
import com.selvolio.ifiremaintenance.module.function.Function_MenuActivity;
import com.selvolio.ifiremaintenance.module.function.HomeFunctionSetting;
import com.selvolio.ifiremaintenance.module.repair.RepairMain_activity;
import com.selvolio.ifiremaintenance.module.maintenance.Maintenancesignin_worker;
import com.selvolio.ifiremaintenance.module.person.Off_LineActivity;
import com.selvolio.ifiremaintenance.receiver.NetWorkReceiver;
import com.selvolio.ifiremaintenance.view.NumberProgressBar;
import com.selvolio.ifiremaintenance.view.ShowPager;

import com.activeandroid.query.Select;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home, the function grids, the function menu, the offline queue and the network state. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	/**
	 * Runs before each test: the server starts once per JVM, and the upload binder is registered
	 * before any screen asks to bind UpFileServer, since Robolectric hands out none itself.
	 */
	@Before
	public void server() {
		AppStart.server();
		AppStart.bindUpload();
	}

	/**
	 * Clears the server's data, the database, the user, the token and the helper's activity
	 * bookkeeping, so a login or queued row from one test never reaches the next.
	 */
	@After
	public void reset() {
		AppStart.reset();
	}

	/** From the launcher through the guide to a remembered login; returns the screen reached. */
	private static Activity login(String user, String password) {
		Activity a = AppStart.act(AppStart.launch(), "click:over");
		a = AppStart.act(a, "click:rememberpassword");
		return StartTest.login(a, user, password);
	}

	/**
	 * Reads each adapter item's Function_name, so the order is the adapter's and not what is
	 * drawn; every item must be a Function or the cast fails.
	 */
	private static List<String> names(AdapterView<?> grid) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((Function) grid.getAdapter().getItem(i)).Function_name);
		}
		return names;
	}

	private static List<String> banner(Activity a) {
		ShowPager pager = (ShowPager) AppStart.view(a, "showPager1");
		Object adapter = ReflectionHelpers.getField(pager, "adapter");
		List<String> urls = new ArrayList<>();
		for (FileCache f : ReflectionHelpers.<List<FileCache>>getField(adapter, "imageurls")) {
			urls.add(f.NetUrl);
		}
		return urls;
	}

	/**
	 * Finds the item by name and asserts that it exists, clicks it with no view and with the
	 * position as its id, then follows to whatever activity the click started.
	 */
	private static Activity tap(Activity a, String gridId, String name) {
		AdapterView<?> grid = (AdapterView<?>) AppStart.view(a, gridId);
		int position = names(grid).indexOf(name);
		assertTrue(name, position >= 0);
		grid.performItemClick(null, position, position);
		return AppStart.follow(a);
	}

	/** Long-presses item from, moves over item to and lets go dx pixels to its right. */
	private static void drag(AdapterView<?> list, int from, int to, float dx) {
		// A child index is the list position minus the first visible position, so both items must
		// be on screen; for example, from 2 with first visible 0 gives child 2.
		View f = list.getChildAt(from - list.getFirstVisiblePosition());
		View t = list.getChildAt(to - list.getFirstVisiblePosition());
		float x = t.getLeft() + t.getWidth() / 2f, y = t.getTop() + t.getHeight() / 2f;
		// Press 1 px inside the source's top-left corner, call the long-click listener directly
		// (no long-press timing), move to the target's centre, then release at the source's left
		// plus 1 plus dx, at the target's height.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, f.getLeft() + 1, f.getTop() + 1, 0));
		list.getOnItemLongClickListener().onItemLongClick(list, f, from, from);
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, f.getLeft() + 1 + dx, y, 0));
		// Gives the drop's follow-up work 100 ms and idles the main looper.
		AppStart.settle(100);
	}

	@Test
	public void homeShowsBannerFromServerCachedOrBuiltInAndTheFunctionsTheUserMayOpen() throws Exception {
		// First start offline: no cached banner, so the four built-in panels.
		Activity a = AppStart.act(AppStart.launch(), "click:over");
		a = AppStart.act(a, "click:rememberpassword");
		a = AppStart.act(a, "type:username=demouser");
		a = AppStart.act(a, "type:password=demo123");
		AppStart.view(a, "login").performClick();
		// Waits up to 50 × 100 ms for the login to start the next activity, so the login itself
		// still reaches the server.
		for (int i = 0; i < 50 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
			AppStart.settle(100);
		}
		// Only now cut off, so the home screen's banner request fails and no banner is cached yet.
		AppStart.offline(true);
		a = AppStart.follow(a);
		assertTrue(a instanceof MainActivity);
		List<String> b = banner(a);
		// Four panels, all built in.
		assertEquals(4, b.size());
		assertTrue(b.get(0).startsWith("drawable://"));

		// Online: the server's banner images, kept for the next start.
		AppStart.offline(false);
		// Relaunched online: the server's three files under host + "files/", which then come back
		// offline at 467, from what was kept.
		a = AppStart.launch();
		String host = AppStart.server().url();
		List<String> server = Arrays.asList(host + "files/banner1.png", host + "files/banner2.png", host + "files/banner3.png");
		assertEquals(server, banner(a));
		AppStart.offline(true);
		a = AppStart.launch();
		assertEquals(server, banner(a));

		// demouser's home grid: fourteen functions, ending with 全部.
		assertEquals(Arrays.asList("签到", "我的项目", "维保任务", "贴它看看", "贴它绑定", "维修", "离线提交",
				"维保概况", "员工轨迹", "离线设备", "日常巡检", "巡检设置", "巡检解绑", "全部"), names((AdapterView<?>) AppStart.view(a, "gridfunction")));
		a = tap(a, "gridfunction", "离线提交");
		assertTrue(a instanceof Off_LineActivity);
	}

	@Test
	public void allOpensTheChoiceOfHomeFunctionsWhoseTicksAndOrderTheHomeGridFollowsAfterARestart() throws Exception {
		Activity main = login("demouser", "demo123");
		Activity a = tap(main, "gridfunction", "全部");
		assertTrue(a instanceof HomeFunctionSetting);
		AdapterView<?> grid = (AdapterView<?>) AppStart.view(a, "gridview");
		// Child index equals position here only because the setting grid starts at its first item;
		// clicking the tick clears 员工轨迹.
		int map = names(grid).indexOf("员工轨迹");
		grid.getChildAt(map).findViewById(R.id.checked).performClick();
		AppStart.settle(100);
		// Moving item 0 onto 2 puts 签到 third and shifts 我的项目 and 维保任务 up; the unticked 员工轨迹 now
		// sits at the end.
		drag(grid, 0, 2, 0);
		assertEquals(Arrays.asList("我的项目", "维保任务", "签到", "贴它看看", "贴它绑定", "维修", "离线提交",
				"维保概况", "离线设备", "日常巡检", "巡检设置", "巡检解绑", "员工轨迹"), names(grid));
		List<String> home = Arrays.asList("我的项目", "维保任务", "签到", "贴它看看", "贴它绑定", "维修", "离线提交",
				"维保概况", "离线设备", "日常巡检", "巡检设置", "巡检解绑", "全部");
		// The home grid on the main screen already follows the change without a restart, with 全部
		// still last.
		assertEquals(home, names((AdapterView<?>) AppStart.view(main, "gridfunction")));
		// Ticking it again puts it back at the end of the chosen ones.
		grid.getChildAt(names(grid).indexOf("员工轨迹")).findViewById(R.id.checked).performClick();
		AppStart.settle(100);
		home = new ArrayList<>(home);
		// Index 12 is just before 全部, the end of the chosen functions.
		home.add(12, "员工轨迹");
		assertEquals(home, names((AdapterView<?>) AppStart.view(main, "gridfunction")));

		// A fresh launch reads the same choice and order back.
		a = AppStart.launch();
		assertEquals(home, names((AdapterView<?>) AppStart.view(a, "gridfunction")));
	}

	@Test
	public void functionTabListsThePermittedFunctionsInTheOrderDraggedInPersonalisation() throws Exception {
		Activity main = login("workerli", "worker123");
		// workerli's role allows nine functions; this grid has no 全部 entry.
		List<String> permitted = Arrays.asList("签到", "维保任务", "贴它看看", "贴它绑定", "维修", "离线提交", "离线设备",
				"日常巡检", "巡检设置");
		assertEquals(permitted, names((AdapterView<?>) AppStart.view(main, "FunctionGrid")));
		Activity a = tap(main, "FunctionGrid", "维修");
		assertTrue(a instanceof RepairMain_activity);

		a = AppStart.act(main, "click:setting");
		a = AppStart.act(a, "click:individuation");
		assertTrue(a instanceof Function_Grid_activity);
		AdapterView<?> grid = (AdapterView<?>) AppStart.view(a, "FunctionGrid");
		assertEquals(permitted, names(grid));
		// Moving 签到 from 0 to 3 shifts the next three up one place each.
		drag(grid, 0, 3, 0);
		List<String> dragged = Arrays.asList("维保任务", "贴它看看", "贴它绑定", "签到", "维修", "离线提交", "离线设备",
				"日常巡检", "巡检设置");
		assertEquals(dragged, names(grid));
		// The main screen's grid shows the new order too.
		assertEquals(dragged, names((AdapterView<?>) AppStart.view(main, "FunctionGrid")));
	}

	@Test
	public void functionMenuFromTheMoreDrawerOpensItsScreensSortsShortcutsAndClearsTheCache() throws Exception {
		Activity main = login("demouser", "demo123");
		Activity menu = AppStart.act(main, "click:function_menu");
		assertTrue(menu instanceof Function_MenuActivity);

		Activity a = AppStart.act(menu, "click:shortcut");
		assertTrue(a instanceof FunctionActivity);
		AdapterView<?> chosen = (AdapterView<?>) AppStart.view(a, "enchoose");
		// With the chosen list in the home order, 签到 goes behind 维保任务; the second drag releases a
		// full list width to the right, which unchooses the new first item, 我的项目.
		drag(chosen, 0, 2, 0);
		drag(chosen, 0, 0, chosen.getWidth());
		assertEquals(Arrays.asList("我的项目"), names((AdapterView<?>) AppStart.view(a, "unchoose")));
		assertEquals(Arrays.asList("维保任务", "签到", "贴它看看", "贴它绑定", "维修", "离线提交", "维保概况",
				"员工轨迹", "离线设备", "日常巡检", "巡检设置", "巡检解绑", "全部"),
				names((AdapterView<?>) AppStart.view(main, "gridfunction")));
		a = AppStart.act(a, "back");

		// Each row pairs a menu item's id with the simple class name of the screen it should open.
		String[][] rows = {{"individuation", "Function_Grid_activity"}, {"feedbacks", "FeedbackActivity"},
				{"off_line", "Off_LineActivity"}};
		for (String[] row : rows) {
			a = AppStart.act(menu, "click:" + row[0]);
			assertEquals(row[1], a.getClass().getSimpleName());
			// Back returns to the menu, which the next iteration clicks again.
			AppStart.act(a, "back");
		}

		// -1 means no repair is stored locally before the update.
		assertEquals(-1, Repair.getlasttime());
		AppStart.act(menu, "click:update");
		// The repairs of the user's company are now kept locally.
		assertTrue(new Select().from(Repair.class).count() > 0);

		// The cache folder and a file in it are made under external storage, so clearing has
		// something to remove.
		File temp = new File(Environment.getExternalStorageDirectory(), "yjkj/temp");
		temp.mkdirs();
		new File(temp, "photo.jpg").createNewFile();
		AppStart.act(menu, "click:clean_cache");
		assertFalse(temp.exists());
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Delivers the NFC tag with that id to the sign-in screen, types the remark and submits.
	 */
	private static Activity signIn(Activity signin, String nfc, String remark) {
		Activity a = AppStart.nfc(signin, nfc);
		a = AppStart.act(a, "type:et_remark=" + remark);
		return AppStart.act(a, "click:submit");
	}

	private static int rows(Activity offline) {
		return ((AdapterView<?>) AppStart.view(offline, "off_list_date")).getAdapter().getCount();
	}

	private static String text(Activity a, String id) {
		return ((TextView) AppStart.view(a, id)).getText().toString();
	}

	@Test
	public void signInsQueuedOfflineAreListedAndUploadedOneByOneWithPauseAndFailureKeepingThem() throws Exception {
		Activity main = login("demouser", "demo123");
		// Offline before opening sign-in, so each submit fails and the sign-in is queued.
		AppStart.offline(true);
		Activity signin = tap(main, "gridfunction", "签到");
		assertTrue(signin instanceof Maintenancesignin_worker);
		signIn(signin, "04A1B2C3D4E5F6", "泵房正常");
		assertEquals("提交失败，还有1个任务已缓存等待提交", ShadowToast.getTextOfLatestToast());
		signIn(signin, "04A1B2C3D4E5F7", "走廊正常");
		AppStart.act(signin, "back");

		Activity a = tap(main, "gridfunction", "离线提交");
		assertEquals(2, rows(a));
		// Queued rows keep their request type, and the first row is a sign-in.
		assertEquals("签到", ((Request_OffLine) ((AdapterView<?>) AppStart.view(a, "off_list_date")).getAdapter().getItem(0)).request_type);
		// Still offline: the upload fails, says so, and keeps both.
		a = AppStart.act(a, "click:submit");
		assertEquals("提交失败，还有2个任务已缓存等待提交", ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows(a));
		assertEquals("提交", text(a, "submit"));

		// The server's stored sign-ins, read by reflection, give the count to compare against
		// after the upload.
		JsonArray stored = ReflectionHelpers.<JsonObject>getField(AppStart.server(), "data").getAsJsonArray("sign_ins");
		int before = stored.size();
		AppStart.offline(false);
		// Pause right after starting: no answer reaches the app, both stay (the server may have
		// got the first; it keeps a resent sign-in once).
		AppStart.view(a, "submit").performClick();
		assertEquals("暂停", text(a, "submit"));
		AppStart.view(a, "submit").performClick();
		a = AppStart.follow(a);
		assertEquals("提交", text(a, "submit"));
		assertEquals(2, Request_OffLine.size());

		// The third run empties the list and reaches 100 %; exactly two more are stored, the last
		// with the second remark, so the rows were sent in order.
		a = AppStart.act(a, "click:submit");
		assertEquals(0, rows(a));
		assertEquals(100, ((NumberProgressBar) AppStart.view(a, "numberProgressBar1")).getProgress());
		assertEquals(before + 2, stored.size());
		assertEquals("走廊正常", stored.get(stored.size() - 1).getAsJsonObject().get("remark").getAsString());
	}

	/** The connection becomes this one alone (a ConnectivityManager type) and the system says so. */
	private static void connect(Activity a, int type) {
		// Clears the mobile and Wi-Fi entries and makes the given type the only, active network,
		// then broadcasts the change; follow lets the receiver run.
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setNetworkInfo(type, info);
		shadowOf(cm).setActiveNetworkInfo(info);
		a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppStart.follow(a);
	}

	@Test
	public void aConnectivityChangeSetsTheNetworkTypeThatTheArticleTabReadsForImages() throws Exception {
		Activity main = login("demouser", "demo123");
		// The settings are read once, so the asserts show the app changing this same WebView:
		// images load on Wi-Fi and are blocked on mobile.
		WebSettings article = ((WebView) AppStart.view(main, "webView1")).getSettings();
		connect(main, ConnectivityManager.TYPE_WIFI);
		assertEquals(NetWorkReceiver.NetWork_Type.WIFI, IFireApplication.network_type);
		assertFalse(article.getBlockNetworkImage());
		connect(main, ConnectivityManager.TYPE_MOBILE);
		assertEquals(NetWorkReceiver.NetWork_Type.MOBILE, IFireApplication.network_type);
		assertTrue(article.getBlockNetworkImage());
	}
}
