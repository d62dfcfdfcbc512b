package com.selvolio.ifiremaintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.dialog.Acutor_Building_Dialog;
import com.selvolio.ifiremaintenance.dialog.Building_Choose;
import com.selvolio.ifiremaintenance.dialog.Floor_dialog;
import com.selvolio.ifiremaintenance.dialog.MonitoringBuilding_Choose;
import com.selvolio.ifiremaintenance.dialog.Univer_Dialog;
import com.selvolio.ifiremaintenance.module.LoginActivity;
import com.selvolio.ifiremaintenance.module.actual.fragment.ActualFragment;
import com.selvolio.ifiremaintenance.module.actual.fragment.AlrmMainFrameActivitys;
import com.selvolio.ifiremaintenance.module.actual.fragment.CheckDevicesActivity;
import com.selvolio.ifiremaintenance.module.actual.fragment.NowFragment;
import com.selvolio.ifiremaintenance.module.actual.fragment.StatisticsActivity;
import com.selvolio.ifiremaintenance.module.actual.fragment.WaterLevelDetectionActivity;
import com.selvolio.ifiremaintenance.module.actual.monitoring.Monitoring;
import com.selvolio.ifiremaintenance.module.actual.water_sys.WaterSensor_NodeList;
import com.selvolio.ifiremaintenance.module.actual.water_sys.WaterSys_Info;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Set;
import java.util.WeakHashMap;

/** The IoT monitoring jobs of the Actual tab, from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActualJobsTest {

	@Before
	public void server() {
		AppStart.server();
		// What the process keeps between runs of the app: the picked project and tank.
		ActualFragment.tempProject = null;
		NowFragment.device_id = 0;
		NowFragment.upper_limit = NowFragment.lower_limit = NowFragment.water_height = 0;
	}

	@After
	public void reset() {
		AppStart.reset();
	}

	/** Logs in from the launcher and opens the main screen's Actual tab. */
	private static Activity actualTab(String user, String password) {
		Activity a = StartTest.login(act(AppStart.launch(), "click:over"), user, password);
		return act(a, "click:radio1");
	}

	private static final Set<Adapter> laidOut = Collections.newSetFromMap(new WeakHashMap<>());

	/** AppStart.act, with the screen's lists laid out as soon as their rows change: AppStart.settle
	 * draws the window without the layout pass a frame runs first, so a list that lost rows would be
	 * drawn with its old ones. */
	private static Activity act(Activity a, String step) {
		layOut(a.getWindow().getDecorView());
		return AppStart.act(a, step);
	}

	private static void layOut(View v) {
		if (v instanceof ListView && ((ListView) v).getAdapter() != null && laidOut.add(((ListView) v).getAdapter())) {
			View root = v.getRootView();
			((ListView) v).getAdapter().registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					// Posted: the list hears of the change after this observer.
					root.post(() -> layoutNow(root));
				}
			});
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				layOut(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	/** Starts the screen an intent names; its first frame lays it out before AppStart draws it. */
	private static Activity open(Intent intent) {
		Activity a = AppStart.start(intent);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return AppStart.follow(a);
	}

	/** Lays out the window of this view as a frame would. */
	private static void layoutNow(View v) {
		View root = v.getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
	}

	/** Opens a message of the message centre's first list and follows its link (watch_task). */
	private static Activity messageLink(Activity center, String title) {
		ListView lv = first(center.getWindow().getDecorView(), PullToRefreshListView.class).getRefreshableView();
		for (int i = 1; i < lv.getCount(); i++) {
			if (texts(lv, i).contains(title)) {
				Activity info = tap(center, lv, i);
				AppStart.view(info, "watch_task").performClick();
				return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			}
		}
		throw new AssertionError("no message " + title);
	}

	private static <T extends View> T first(View v, Class<T> cls) {
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = first(((ViewGroup) v).getChildAt(i), cls);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the Actual tab's service row of that name. */
	private static Activity service(Activity a, String name) {
		ListView lv = (ListView) AppStart.view(a, "lv_actual");
		for (int i = 0; i < lv.getCount(); i++) {
			if (texts(lv, i).contains(name)) {
				return tap(a, lv, i);
			}
		}
		throw new AssertionError("no service " + name);
	}

	/** Taps row i (as the list counts it, headers included) and follows the app. */
	private static Activity tap(Activity a, ListView lv, int i) {
		layOut(a.getWindow().getDecorView());
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getItemIdAtPosition(i));
		return AppStart.follow(a);
	}

	/** The newest shown dialog of that class. */
	private static <T extends Dialog> T dialog(Class<T> cls) {
		T found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (cls.isInstance(d) && d.isShowing()) {
				found = cls.cast(d);
			}
		}
		assertNotNull("no " + cls.getSimpleName() + " shown", found);
		return found;
	}

	/** Taps row i of the list "building_list" in the dialog. */
	private static Activity pick(Activity a, Dialog d, int i) {
		ListView lv = d.findViewById(id(a, "building_list"));
		return tap(a, lv, i);
	}

	/** The texts that row i of a list shows. */
	private static String texts(ListView lv, int i) {
		StringBuilder sb = new StringBuilder();
		collect(lv.getAdapter().getView(i, null, lv), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	private static int id(Activity a, String name) {
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	private static String text(Activity a, String id) {
		return ((TextView) AppStart.view(a, id)).getText().toString();
	}

	/** The rows of a pull-to-refresh list (its pull header left out). */
	private static int rows(View ptr) {
		ListView lv = ((PullToRefreshListView) ptr).getRefreshableView();
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - 1;
	}

	/** Pulls a pull-to-refresh list down (reload) or, scrolled to its end, up (next page). */
	private static Activity pull(Activity a, View list, boolean up) {
		PullToRefreshListView ptr = (PullToRefreshListView) list;
		layOut(a.getWindow().getDecorView());
		ListView lv = ptr.getRefreshableView();
		if (up) {
			lv.setSelection(lv.getCount() - 1);
		}
		// Laid out as a frame would before the finger lands on a list just shown or scrolled.
		layoutNow(ptr);
		float x = ptr.getWidth() / 2f, y = ptr.getHeight() / 2f;
		float dy = (up ? -150 : 150) * a.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy / 3, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
		return AppStart.follow(a);
	}

	private static String today(int addDays) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, addDays);
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	@Test
	public void theFirstProjectIsPickedAnotherCanBeChosenAndAServiceOpens() {
		Activity a = actualTab("demouser", "demo123");
		assertEquals("示例大厦消防维保项目", text(a, "projectname"));
		ListView lv = (ListView) AppStart.view(a, "lv_actual");
		assertEquals(4, lv.getCount());
		assertTrue(texts(lv, 0).contains("火灾报警系统"));

		a = act(a, "click:projectname");
		a = pick(a, ShadowDialog.getLatestDialog(), 1);
		assertEquals("科技园消防维保项目", text(a, "projectname"));
		assertEquals(2, ActualFragment.tempProject.id);

		a = service(a, "视频远程监控");
		assertTrue(a instanceof Monitoring);
	}

	@Test
	public void withNoProjectAServiceTapOnlyToasts() {
		Activity a = actualTab("guardzhao", "guard123");
		assertEquals("", text(a, "projectname"));
		Activity after = service(a, "火灾报警系统");
		assertTrue(after instanceof MainActivity);
		assertEquals("未选择项目", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alarmHostRecordsByDayWithPagingCheckDevicesAndStatistics() {
		Activity a = service(actualTab("demouser", "demo123"), "火灾报警系统");
		assertTrue(a instanceof AlrmMainFrameActivitys);
		assertEquals(today(0), text(a, "visitdates_mian"));
		a = pick(a, dialog(Acutor_Building_Dialog.class), 0);
		assertEquals("A座消防控制室", text(a, "mian_building_name"));
		assertEquals("JB-QB-GST200 火灾报警控制器", text(a, "alrm_type"));
		assertEquals(10, rows(AppStart.view(a, "LV")));
		a = pull(a, AppStart.view(a, "LV"), true);
		assertEquals(12, rows(AppStart.view(a, "LV")));

		// Previous day, then the next day twice: it stops at today.
		a = act(a, "click:mian_left_date");
		assertEquals(today(-1), text(a, "visitdates_mian"));
		assertEquals(10, rows(AppStart.view(a, "LV")));
		a = act(a, "click:main_right_building");
		a = act(a, "click:main_right_building");
		assertEquals(today(0), text(a, "visitdates_mian"));
		assertEquals(10, rows(AppStart.view(a, "LV")));
		// The date picker: the previous day, then the picker's own day (today).
		a = act(a, "click:mian_left_date");
		a = act(a, "click:mian_date");
		ShadowDialog.getLatestDialog().findViewById(id(a, "ok")).performClick();
		a = AppStart.follow(a);
		assertEquals(today(0), text(a, "visitdates_mian"));

		// A host picked anew starts again from its first page.
		a = pull(a, AppStart.view(a, "LV"), true);
		assertEquals(12, rows(AppStart.view(a, "LV")));
		a = act(a, "click:main_slelect_building");
		a = pick(a, dialog(Acutor_Building_Dialog.class), 1);
		assertEquals("B座消防控制室", text(a, "mian_building_name"));
		assertEquals(2, rows(AppStart.view(a, "LV")));

		// A fire row opens the device's fire and fault records.
		a = act(a, "click:main_slelect_building");
		a = pick(a, dialog(Acutor_Building_Dialog.class), 0);
		ListView lv = ((PullToRefreshListView) AppStart.view(a, "LV")).getRefreshableView();
		assertTrue(texts(lv, 1).contains("火警"));
		Activity check = tap(a, lv, 1);
		assertTrue(check instanceof CheckDevicesActivity);
		assertEquals("点型光电感烟探测器", text(check, "main_titile"));
		assertEquals("A座2F走廊东", text(check, "main_devices_position"));
		assertEquals("17条", text(check, "fire_cont"));
		// The screen renumbers its two lists: fire 0, fault 1.
		assertEquals(15, rows(check.findViewById(0)));
		check = pull(check, check.findViewById(0), true);
		assertEquals(17, rows(check.findViewById(0)));
		check = act(check, "click:radios2_fire");
		assertEquals("累计故障数:", text(check, "fire_numers"));
		assertEquals("1条", text(check, "fire_cont"));
		assertEquals(1, rows(check.findViewById(1)));
		check = pull(check, check.findViewById(1), false);
		assertEquals(1, rows(check.findViewById(1)));
		check = act(check, "click:radios1_fire");
		assertEquals(15, rows(check.findViewById(0)));

		// The month's statistics of the host.
		a = act(a, "click:Statistics_mian");
		assertTrue(a instanceof StatisticsActivity);
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1), text(a, "visitdate_staistics"));
		ExpandableListView groups = (ExpandableListView) AppStart.view(a, "main_statisics");
		boolean yesterdayInMonth = now.get(Calendar.DAY_OF_MONTH) > 1;
		int fire = yesterdayInMonth ? 17 : 8, fault = yesterdayInMonth ? 2 : 1;
		assertEquals(fire, groups.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(fault, groups.getExpandableListAdapter().getChildrenCount(1));
		a = act(a, "click:left_staistics");
		now.add(Calendar.MONTH, -1);
		assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1), text(a, "visitdate_staistics"));
		assertEquals(yesterdayInMonth ? 0 : 9, groups.getExpandableListAdapter().getChildrenCount(0));
	}
	@Test
	public void messageLinksOpenAnAlarmHostsDayAndTheWaterLevelWhichFollowsTheChosenTank() {
		// The message centre, after the Actual tab has picked its project.
		Activity center = act(actualTab("demouser", "demo123"), "click:message");
		// A fire alarm host message (type 5) opens the hosts on the day it was sent.
		Activity a = messageLink(center, "A座火灾报警主机故障");
		assertTrue(a instanceof AlrmMainFrameActivitys);
		assertEquals(new SimpleDateFormat("yyyy-M-d").format(new Date(1767007800000L)), text(a, "visitdates_mian"));
		dialog(Acutor_Building_Dialog.class);

		// A water message (type 4) opens the water level.
		a = messageLink(center, "A座1F火灾报警");
		assertTrue(a instanceof WaterLevelDetectionActivity);
		assertEquals("A座", text(a, "building_names"));
		assertEquals("261", text(a, "text_2"));
		assertEquals("3.6V", text(a, "voltage"));
		ListView tanks = (ListView) AppStart.view(a, "lv_position");
		assertEquals(2, tanks.getCount());
		LineChart chart = (LineChart) AppStart.view(a, "water_linechartview");
		assertEquals(6, chart.getData().getDataSetByIndex(0).getEntryCount());
		a = act(a, "click:iv_history");
		ListView list = (ListView) AppStart.view(a, "lv_list");
		assertEquals(6, list.getCount());
		assertTrue(texts(list, 2).contains("290cm|异常"));
		assertTrue(texts(list, 4).contains("90cm|异常"));
		assertTrue(texts(list, 5).contains("261cm|正常"));
		a = act(a, "click:daytoleft");
		assertEquals(4, list.getCount());
		a = act(a, "click:daytoright");
		a = act(a, "click:daytoright");
		assertEquals(6, list.getCount());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(a, "visitdates"));

		// The second tank: its low voltage shows red, and the first tank's again not.
		a = tap(a, tanks, 1);
		assertEquals("352", text(a, "text_2"));
		assertEquals(0xFFFA4352, ((TextView) AppStart.view(a, "voltage")).getCurrentTextColor());
		assertEquals(2, list.getCount());
		a = tap(a, tanks, 0);
		assertEquals(0xFF333333, ((TextView) AppStart.view(a, "voltage")).getCurrentTextColor());

		// Another building: its tank's readings are marked against its own limits (230/80 cm).
		a = tap(a, tanks, 1);
		a = act(a, "click:rg");
		a = pick(a, dialog(Acutor_Building_Dialog.class), 1);
		assertEquals("B座", text(a, "building_names"));
		assertEquals(3, list.getCount());
		assertTrue(texts(list, 1).contains("240cm|异常"));
		assertTrue(texts(list, 2).contains("210cm|正常"));

		// A day without readings says so once each time.
		int toasts = ShadowToast.shownToastCount();
		a = act(a, "click:daytoleft");
		a = act(a, "click:daytoleft");
		assertEquals("当天暂无数据", ShadowToast.getTextOfLatestToast());
		assertEquals(toasts + 2, ShadowToast.shownToastCount());

		// Full screen and back.
		a = act(a, "click:iv_list");
		a = act(a, "click:full");
		assertEquals(View.GONE, AppStart.view(a, "tab").getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		a = act(a, "click:full");
		assertEquals(View.VISIBLE, AppStart.view(a, "tab").getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());

		// The session ends on the server: the tank's failed reading sends the user to log in.
		IFireApplication.Access_Token = "lost";
		a = tap(a, tanks, 0);
		assertTrue(a instanceof LoginActivity);
	}
	@Test
	public void waterSystemNodesPageByFloorAndASensorShowsEverySeriesByDay() {
		Activity a = service(actualTab("demouser", "demo123"), "消防用水系统");
		assertTrue(a instanceof WaterSensor_NodeList);
		a = act(a, "click:layout_building");
		a = pick(a, dialog(Building_Choose.class), 0);
		assertEquals("A座", text(a, "text_building"));
		a = act(a, "click:layout_floor");
		a = pick(a, dialog(Floor_dialog.class), 0);
		assertEquals("1F", text(a, "text_floor"));
		assertEquals(10, rows(AppStart.view(a, "node_list")));
		a = pull(a, AppStart.view(a, "node_list"), true);
		assertEquals(12, rows(AppStart.view(a, "node_list")));
		// Past the last page nothing is lost.
		a = pull(a, AppStart.view(a, "node_list"), true);
		assertEquals(12, rows(AppStart.view(a, "node_list")));

		// A switch opens nothing; a pressure sensor opens its day chart of every series.
		ListView nodes = ((PullToRefreshListView) AppStart.view(a, "node_list")).getRefreshableView();
		assertTrue(texts(nodes, 3).contains("A座1F泵房3号"));
		assertTrue(tap(a, nodes, 3) instanceof WaterSensor_NodeList);
		assertTrue(texts(nodes, 1).contains("0.5"));
		Activity info = tap(a, nodes, 1);
		assertTrue(info instanceof WaterSys_Info);
		assertEquals("A座1F泵房1号", text(info, "equip_name"));
		LineData data = ((LineChart) AppStart.view(info, "sensor_linechart")).getData();
		assertEquals(2, data.getDataSetCount());
		assertEquals("压力", data.getDataSetByIndex(0).getLabel());
		assertEquals(4, data.getDataSetByIndex(0).getEntryCount());
		assertEquals("温度", data.getDataSetByIndex(1).getLabel());
		assertTrue((int) ReflectionHelpers.getField(data.getDataSetByIndex(0), "mColor")
				!= (int) ReflectionHelpers.getField(data.getDataSetByIndex(1), "mColor"));
		info = act(info, "click:lastday");
		data = ((LineChart) AppStart.view(info, "sensor_linechart")).getData();
		assertEquals(3, data.getDataSetByIndex(0).getEntryCount());
		info = act(info, "click:nextday");
		info = act(info, "click:nextday");
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(info, "visitdates"));
		data = ((LineChart) AppStart.view(info, "sensor_linechart")).getData();
		assertEquals(4, data.getDataSetByIndex(0).getEntryCount());
	}
	@Test
	public void smokeDetectorsOfTheFirstConcentratorThenOfAnotherPicked() {
		Activity a = service(actualTab("demouser", "demo123"), "无线独立烟感");
		assertEquals("A座3F弱电间集中器", text(a, "net_name"));
		ListView lv = (ListView) AppStart.view(a, "lv_somke");
		assertEquals(4, lv.getCount());
		assertTrue(texts(lv, 0).contains("A座3F东侧办公室|烟感-正常待机"));
		assertTrue(texts(lv, 1).contains("烟感-报警"));
		assertTrue(texts(lv, 2).contains("热敏-故障"));
		assertTrue(texts(lv, 3).contains("一氧化碳-低压"));

		a = act(a, "click:net_name");
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView nets = popup.getContentView().findViewById(id(a, "userlist"));
		assertEquals(3, nets.getCount());
		a = tap(a, nets, 1);
		assertEquals("B座1F弱电间集中器", text(a, "net_name"));
		lv = (ListView) AppStart.view(a, "lv_somke");
		assertEquals(2, lv.getCount());
		assertTrue(texts(lv, 0).contains("烟感-静音"));
		assertTrue(texts(lv, 1).contains("漏水-正常待机"));
	}

	@Test
	public void aCameraOpensInItsViewerOrOffersItsDownload() throws Exception {
		Activity a = service(actualTab("demouser", "demo123"), "视频远程监控");
		a = act(a, "click:buinding");
		a = pick(a, dialog(MonitoringBuilding_Choose.class), 0);
		assertEquals("A座", text(a, "buildingname"));
		ListView cameras = (ListView) AppStart.view(a, "monitoring");
		assertEquals(2, cameras.getCount());

		// Not installed (or older than version 3): the download page is offered.
		PackageInfo viewer = new PackageInfo();
		viewer.packageName = "com.example.camviewer";
		viewer.versionCode = 2;
		shadowOf(a.getPackageManager()).installPackage(viewer);
		Intent started = click(a, cameras, 0);
		assertNull(started);
		Univer_Dialog offer = dialog(Univer_Dialog.class);
		assertEquals("未检测出本地插件,是否安装", ((TextView) offer.findViewById(id(a, "text"))).getText().toString());
		offer.findViewById(id(a, "ok")).performClick();
		started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		String page = AppStart.server().url() + "camera/viewer-download.html";
		assertEquals(page, started.getDataString());
		assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());

		// Installed: the camera opens in the viewer with its address and login.
		viewer.versionCode = 3;
		shadowOf(a.getPackageManager()).installPackage(viewer);
		started = click(a, cameras, 1);
		assertEquals("com.example.camviewer.PlayActivity", started.getComponent().getClassName());
		assertEquals("192.0.2.2", started.getStringExtra("netaddress"));
		assertEquals(8000, started.getIntExtra("port", 0));
		assertEquals("A座地下车库入口", started.getStringExtra("cameraname"));
		assertEquals("A座", started.getStringExtra("location"));
		assertEquals("viewer", started.getStringExtra("username"));
		assertEquals("view70202", started.getStringExtra("password"));
	}

	/** Taps a row that may open another app: the intent started, not followed (null if none). */
	private static Intent click(Activity a, ListView lv, int i) {
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getItemIdAtPosition(i));
		AppStart.settle(200);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
