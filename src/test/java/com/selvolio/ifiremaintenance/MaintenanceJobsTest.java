/*
 * Robolectric tests that drive the maintenance features through the app's own screens, from launch
 * and login to tag scans and form uploads, and then check both the app's local stores and the
 * server's JSON tables. Each test logs in through main, moves between screens with the AppStart
 * helpers and reads or edits server rows through reflection on the server's private data field.
 * The @Before and @After pair snapshots three tables once and writes fresh copies back after every
 * test, so a record uploaded by one test is gone in the next. List rows are found by their shown
 * text, then climbed up to the AdapterView child so clicks reach the right position.
 */
package com.selvolio.ifiremaintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.nfc.NdefRecord;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvolio.ifiremaintenance.bean.Function;
import com.selvolio.ifiremaintenance.bean.Request_OffLine;
import com.selvolio.ifiremaintenance.bean.maintenance.Keep;
import com.selvolio.ifiremaintenance.bean.maintenance.Maintenance_Equip;
import com.selvolio.ifiremaintenance.bean.maintenance.Maintenance_Point;
import com.selvolio.ifiremaintenance.bean.maintenance.Standard_Equip_Error;
import com.selvolio.ifiremaintenance.bean.maintenance.Standard_Equip_work;
import com.selvolio.ifiremaintenance.module.maintenance.Fill_sign_activity;
import com.selvolio.ifiremaintenance.module.maintenance.Maintenance_info_acitity;
import com.selvolio.ifiremaintenance.module.maintenance.Maintenance_worklist_activity;
import com.selvolio.ifiremaintenance.module.maintenance.Maintenance_workscan_activity;
import com.selvolio.ifiremaintenance.module.maintenance.Maintenancesignin_worker;
import com.selvolio.ifiremaintenance.module.maintenance.SubmitWork_activity;
import com.selvolio.ifiremaintenance.module.project.Myproject_activity;
import com.selvolio.ifiremaintenance.module.project.Project_Progress_activity;
import com.selvolio.ifiremaintenance.module.project.Project_info_avtivity;
import com.selvolio.ifiremaintenance.service.AppUpdataService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** Maintenance tasks, projects and sign-in (issue 8), from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp") // a screen tall enough to show a point's whole check form
public class MaintenanceJobsTest {
	/** The server tables the maintenance calls change, as loaded; each test leaves them so. */
	private static final String[] TABLES = {"tasks", "task_records", "sign_ins"};
	/**
	 * Static, so it outlives each test instance; putIfAbsent fills it only on the first test run
	 * in this JVM, before any test has changed the tables.
	 */
	private static final Map<String, JsonArray> loaded = new HashMap<>();

	@Before
	public void server() {
		for (String table : TABLES) {
			// deepCopy keeps the snapshot apart from the live arrays, which uploads append to;
			// without it the snapshot would change along with the table.
			loaded.putIfAbsent(table, serverTable(table).deepCopy());
		}
		AppStart.bindUpload();
	}

	@After
	public void reset() {
		// App state is reset first, then each table is replaced by name, since JsonObject.add
		// swaps out an existing member of the same name.
		AppStart.reset();
		for (String table : TABLES) {
			// Copying again leaves the stored snapshot untouched, so the following test can
			// restore from it as well.
			serverData().add(table, loaded.get(table).deepCopy());
		}
	}

	@Test
	public void taskSyncStoresTheUsersTasksWithPointsAndEquipmentAndTheStandards() {
		Activity a = main("demouser", "demo123");
		assertEquals(8, Standard_Equip_work.getsize());
		assertEquals(9, Standard_Equip_Error.getsize());
		// The next standards sync asks for what changed after the newest stored item.
		assertEquals(1767000900L, Standard_Equip_work.getlasttime());
		assertEquals(1767000800L, Standard_Equip_Error.Maxtime());

		a = open(a, "维保任务");
		assertTrue(a instanceof Maintenance_workscan_activity);
		assertTrue(ShadowToast.showedToast("维保任务更新成功"));
		assertEquals(4, Keep.selectall());
		assertEquals(1767300000L, Keep.last_time());
		assertEquals(3, Maintenance_Point.getPointBykeep(80101).size());
		assertEquals(1, Keep.point_overnum(80101));
		// The point is found by its task id and the tag's id; the next test scans this same tag.
		Maintenance_Point point = Maintenance_Point.getPointByKeepNFC(80101, "04A1B2C3D4E5F6");
		assertEquals("A座1F消防泵房", point.name);
		assertEquals(2, point.equip_hash.size());
		Maintenance_Equip extinguisher = Maintenance_Equip.findByid(5001, 80101, 1001);
		assertEquals("灭火器", extinguisher.equip_type_name);
		// The comma-separated work ids are the standard items the form shows for this piece of
		// equipment.
		assertEquals("80001,80002,80003", extinguisher.work_ids);
	}

	@Test
	public void aScannedPointsFormIsQueuedUploadedAndMarksThePointDone() {
		Activity scan = open(main("workerli", "worker123"), "维保任务");
		// Point 1001 is pending in tasks 80101 and 80102; only 80101 is workerli's, so its form opens.
		Activity a = AppStart.tag(scan, "04A1B2C3D4E5F6");
		assertTrue(a instanceof SubmitWork_activity);
		// The scan wrote the user and the time on the tag.
		NdefRecord written = AppStart.tagWrites.get(0).getRecords()[0];
		assertEquals("maintenace", new String(written.getType()));
		// The ~ regex accepts either id, because what is written depends on whether the profile
		// has loaded at scan time.
		assertTrue(new String(written.getId()).matches("李强|workerli")); // nickname, or the user name before the profile loads
		// The payload must be a timestamp in the yyyy-MM-dd HH:mm:ss form, for example a string
		// shaped like 0000-00-00 00:00:00.
		assertTrue(new String(written.getPayload()).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		String form = AppStart.screen(a);
		// Both pieces of equipment at the point appear with their items and units, so the whole
		// form fits on the tall screen the class config sets.
		for (String shown : new String[] {"灭火器", "压力表指针在绿区", "驱动气体压力", "MPa", "室内消火栓", "栓口静水压力", "水带、水枪齐全完好"}) {
			assertTrue(shown + " in " + form, form.contains(shown));
		}
		((RadioButton) row(a, "筒体无锈蚀、无变形").findViewById(R.id.radio_n)).performClick();
		((EditText) row(a, "驱动气体压力").findViewById(R.id.inputvalue)).setText("1.2");
		((EditText) row(a, "栓口静水压力").findViewById(R.id.inputvalue)).setText("0.2");
		// Submitting shows the background toast and finishes the form; the assertions after it
		// rely on the upload having reached the server by the time clickText returns.
		a = AppStart.clickText(a, "提交");
		assertTrue(ShadowToast.showedToast("后台提交中……"));
		assertTrue(a.isFinishing());

		// The first record is taken to be this test's upload; the restore in reset keeps earlier
		// tests' records out.
		JsonObject record = serverTable("task_records").get(0).getAsJsonObject();
		assertEquals(80101, record.get("task_id").getAsInt());
		assertEquals(1001, record.get("point_id").getAsInt());
		assertEquals(2, record.get("user_id").getAsInt());
		// Results are keyed as "equip/work"; when an item sends more than one entry, merge joins
		// them with a space.
		Map<String, String> results = new HashMap<>();
		for (JsonElement r : record.getAsJsonArray("work_data")) {
			JsonObject o = r.getAsJsonObject();
			// JsonElement.toString prints numbers bare, so a key reads like 5001/80003 and the
			// value like 1.2:0.
			results.merge(o.get("equip_id") + "/" + o.get("work_id"),
					o.get("keep_result").getAsString() + ":" + o.get("work_error_id"), (x, y) -> x + " " + y);
		}
		assertEquals("Y:0", results.get("5001/80001"));
		assertEquals("N:80202", results.get("5001/80002"));
		// Item 80003 was sent twice, both with the typed 1.2 and no error id, so the merged value
		// is "1.2:0 1.2:0".
		assertEquals("1.2:0 1.2:0", results.get("5001/80003"));
		// The typed 0.2 is sent together with error id 80211, while a Y answer carries 0.
		assertEquals("0.2:80211", results.get("5002/80011"));
		assertEquals("Y:0", results.get("5002/80012"));
		// An empty offline queue means the upload went straight through and left nothing to retry.
		assertEquals(0, Request_OffLine.size());
		assertEquals(2, taskPoint(80101, 1001).get("is_keep").getAsInt());
		// The point counts as done (is_keep 2) on the server and in the app's local copy alike.
		assertEquals(2, Maintenance_Point.findByid(1001, 80101).is_keep);

		// Done: the tag finds no open task any more.
		a = AppStart.tag(scan, "04A1B2C3D4E5F6");
		// A second scan reaches the worklist, which finishes at once with a toast because no open
		// task holds the point.
		assertTrue(a instanceof Maintenance_worklist_activity && a.isFinishing());
		assertEquals("暂无任务", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theOverviewListsTheStoredTasksAndStillDoesOffline() {
		Activity main = main("demouser", "demo123");
		Activity a = open(main, "维保概况");
		assertTrue(a instanceof Maintenance_info_acitity);
		String online = AppStart.screen(a);
		for (String shown : new String[] {"示例大厦消防维保项目", "科技园消防维保项目", "每月一次", "每三月一次", "临时任务", "33%"}) {
			assertTrue(shown + " in " + online, online.contains(shown));
		}
		a.finish();

		// With the app offline, the overview must render exactly the same text from what it stored
		// while online.
		AppStart.offline(true);
		a = open(main, "维保概况");
		assertEquals(online, AppStart.screen(a));
		// A pull-to-refresh while offline still leaves the screen text unchanged.
		a = pullDown(a, "listview_info");
		assertEquals(online, AppStart.screen(a));
	}

	@Test
	public void projectsShowTheirTasksAndATasksPointsAndSystemsAndAPendingPointOpensItsScan() {
		// The pressure item's second check compares the entered value itself (param type 2).
		serverRow("keep_works", 80003).addProperty("param_type2", 2);
		Activity main = main("demouser", "demo123");
		Activity a = open(main, "我的项目");
		assertTrue(a instanceof Myproject_activity);
		String projects = AppStart.screen(a);
		// Both projects are listed; the first is then opened by its row text.
		assertTrue(projects, projects.contains("示例大厦消防维保项目") && projects.contains("科技园消防维保项目"));

		a = clickRow(a, "示例大厦消防维保项目");
		assertTrue(a instanceof Project_info_avtivity);
		String tasks = AppStart.screen(a);
		// Project 示例大厦 shows its quarterly task with 33% but not the 临时任务, which belongs to the
		// other project.
		assertTrue(tasks, tasks.contains("每三月一次") && tasks.contains("33%") && !tasks.contains("临时任务"));

		a = clickRow(a, "每三月一次"); // task 80102: point 1001 with one extinguisher
		assertTrue(a instanceof Project_Progress_activity);
		String points = AppStart.screen(a);
		assertTrue(points, points.contains("A座1F消防泵房") && points.contains("A座1F") && points.contains("未完成"));
		// radio1 switches to the systems tab, which counts one device, none done, and a 0% rate.
		String systems = AppStart.screen(AppStart.act(a, "click:radio1"));
		assertTrue(systems, systems.contains("灭火器系统") && systems.contains("设备：1个") && systems.contains("已完成：0个")
				&& systems.contains("完成率：0%"));
		// Restored by the system: the pages come back with the task, the points page opens the scan below.
		a = AppStart.act(a, "restore:");
		systems = AppStart.screen(a);
		assertTrue(systems, systems.contains("灭火器系统") && systems.contains("设备：1个"));

		// radio0 goes back to the points tab; tapping the pending point opens the scan screen.
		Activity scan = clickRow(AppStart.act(a, "click:radio0"), "A座1F消防泵房");
		assertTrue(scan instanceof Maintenance_workscan_activity);
		a = AppStart.tag(scan, "04A1B2C3D4E5F7");
		// The F7 tag holds no point of this task, so the scan only shows a toast.
		assertEquals("任务未找到", ShadowToast.getTextOfLatestToast());
		a = AppStart.tag(scan, "04A1B2C3D4E5F6");
		assertTrue(a instanceof SubmitWork_activity);
		String form = AppStart.screen(a);
		// This task's form lists the pressure item but not the body-condition item that task
		// 80101's form shows.
		assertTrue(form, form.contains("驱动气体压力") && !form.contains("筒体无锈蚀、无变形"));
		// A lone minus sign is no number: its checks are left out and the form still goes.
		((EditText) row(a, "驱动气体压力").findViewById(R.id.inputvalue)).setText("-");
		AppStart.clickText(a, "提交");
		// Even with the value dropped, the point is marked done on the server.
		assertEquals(2, taskPoint(80102, 1001).get("is_keep").getAsInt());
		String results = serverTable("task_records").get(0).getAsJsonObject().getAsJsonArray("work_data").toString();
		// The "-" entry produced no entry for work 80003 in the uploaded data.
		assertFalse(results, results.contains("\"work_id\":80003"));
		// With its only point done, task 80102 moves to status 3.
		assertEquals(3, serverRow("tasks", 80102).get("status").getAsInt());
		// A point already done closes its form.
		a = AppStart.tag(scan, "04A1B2C3D4E5F6");
		// A form opened for a point that is already done finishes at once.
		assertTrue(a instanceof SubmitWork_activity && a.isFinishing());

		// Offline the projects come from the cache.
		AppStart.offline(true);
		a = open(main, "我的项目");
		// Offline, the projects screen must match the online text exactly.
		assertEquals(projects, AppStart.screen(a));
	}

	@Test
	public void aSignInNeedsARemarkIsUploadedAndTheHistoryShowsAChosenDay() {
		Activity sign = open(main("demouser", "demo123"), "签到");
		assertTrue(sign instanceof Maintenancesignin_worker);
		Activity a = AppStart.nfc(sign, "04A1B2C3D4E5F6");
		assertTrue(a instanceof Fill_sign_activity);
		// Submitting without a remark keeps the form open and queues nothing.
		a = AppStart.act(a, "click:submit");
		assertTrue(!a.isFinishing() && Request_OffLine.size() == 0);
		a = AppStart.act(AppStart.act(a, "type:et_remark=泵房签到"), "click:submit");
		assertTrue(a.isFinishing());
		// The newest sign-in is the table's last row.
		JsonObject signIn = serverTable("sign_ins").get(serverTable("sign_ins").size() - 1).getAsJsonObject();
		assertEquals(1, signIn.get("user_id").getAsInt());
		assertEquals(1001, signIn.get("point_id").getAsInt());
		assertEquals("泵房签到", signIn.get("remark").getAsString());
		assertEquals(0, Request_OffLine.size());

		// radio1 opens the history tab; pulling it down loads today's sign-ins.
		a = pullDown(AppStart.act(sign, "click:radio1"), "lv_history");
		String today = AppStart.screen(a);
		assertTrue(today, today.contains("示例大厦消防维保项目") && today.contains("泵房签到"));

		// 2026-01-01: the user's own two sign-ins of that day.
		AppStart.act(a, "click:date_layout");
		// The dialog opened by the date row has three number pickers, which turn() sets by index.
		Dialog picker = ShadowDialog.getLatestDialog();
		// The year picker's index 25 is the current year and each step down is a year earlier, so
		// a year two years back sits at index 23.
		turn(picker, "yearpicker", 25 - (Calendar.getInstance().get(Calendar.YEAR) - 2026));
		// Index 0 on the month and day pickers picks the first month and the first day.
		turn(picker, "monthpicker", 0);
		turn(picker, "daypicker", 0);
		picker.findViewById(R.id.ok).performClick();
		// follow picks up the screen after OK; it shows that day's own sign-ins and none of
		// today's.
		String day = AppStart.screen(AppStart.follow(a));
		assertTrue(day, day.contains("2026年1月1日") && day.contains("A座2F走廊巡查") && day.contains("配电间检查")
				&& day.contains("科技园消防维保项目") && !day.contains("泵房签到") && !day.contains("泵房巡查"));
	}

	@Test
	public void aCodeInSeveralOpenTasksListsThemAndClosedTasksAreLeftOut() {
		Activity scan = open(main("demouser", "demo123"), "维保任务");
		// The camera button starts a capture screen whose intent is then answered as its result.
		Activity camera = AppStart.act(scan, "click:view_scan_camera");
		// The scanner reports the decoded text under "codedContent"; here it is a URL ending in
		// the point's code.
		Intent code = new Intent().putExtra("codedContent", "http://api.ifire.example/qr/P1001");
		// The result goes to the scan screen as the reply to the camera's intent, the same way a
		// real capture would return it.
		Activity a = AppStart.result(scan, camera.getIntent(), Activity.RESULT_OK, code);
		// Point 1001 is pending in tasks 80101 and 80102: the user picks one.
		assertTrue(a instanceof Maintenance_worklist_activity);
		String list = AppStart.screen(a);
		assertTrue(list, list.contains("每月一次") && list.contains("每三月一次"));
		// Choosing the quarterly task opens that task's form for point 1001.
		a = clickRow(a, "每三月一次");
		assertTrue(a instanceof SubmitWork_activity);
		((EditText) row(a, "驱动气体压力").findViewById(R.id.inputvalue)).setText("0.8");
		AppStart.clickText(a, "提交");
		JsonObject record = serverTable("task_records").get(0).getAsJsonObject();
		assertEquals(80102, record.get("task_id").getAsInt());
		assertEquals(1001, record.get("point_id").getAsInt());
		// The entered 0.8 is uploaded with error id 80203.
		assertTrue(record.get("work_data").toString().contains("\"work_error_id\":80203"));

		// Point 1002 is pending in 80101 and in the closed 80104: the open one's form opens at once.
		a = AppStart.tag(scan, "04A1B2C3D4E5F7");
		assertTrue(a instanceof SubmitWork_activity);
		// The form that opens is task 80101's form for point 1002, because the task closed in
		// 80104 is skipped.
		assertTrue(AppStart.screen(a).contains("加烟报警功能正常"));
	}

	// ---- helpers ----

	/** Logs in from a fresh install and runs the services the main screen starts. */
	private static Activity main(String user, String password) {
		// The launch screen's over button leads to the login screen.
		Activity a = AppStart.act(AppStart.launch(), "click:over");
		a = StartTest.login(a, user, password);
		assertTrue(a instanceof MainActivity);
		// Services are run before follow, so work they do at startup is in place when the main
		// screen is read.
		runStartedServices();
		return AppStart.follow(a);
	}

	/** Starts the services the app asked for, as the host would (Robolectric only records them). */
	private static void runStartedServices() {
		Application app = RuntimeEnvironment.getApplication();
		// Every recorded start is drained from the queue; only AppUpdataService is actually run
		// and the others are dropped.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			if (AppUpdataService.class.getName().equals(i.getComponent().getClassName())) {
				// startCommand gets flags 0 and start id 1, the id of a first start.
				Robolectric.buildService(AppUpdataService.class, i).create().startCommand(0, 1);
			}
		}
	}

	/** Opens a function grid entry of the main screen by its name. */
	private static Activity open(Activity main, String name) {
		// radio2 shows the function tab that holds the grid.
		main = AppStart.act(main, "click:radio2");
		GridView grid = (GridView) AppStart.view(main, "FunctionGrid");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (name.equals(((Function) grid.getAdapter().getItem(i)).Function_name)) {
				// getChildAt counts from the first visible cell, so the adapter position is
				// shifted by getFirstVisiblePosition.
				View cell = grid.getChildAt(i - grid.getFirstVisiblePosition());
				grid.performItemClick(cell, i, i);
				return AppStart.follow(main);
			}
		}
		// fail throws, so the return after it is never reached.
		fail("no function " + name);
		return null;
	}

	/** Pulls a pull-to-refresh list down from its top. */
	private static Activity pullDown(Activity a, String id) {
		View list = AppStart.view(a, id);
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y 10, moves to 40 and then to 300 twice, and lifts at 300, a
		// 290-pixel drag down from the list's top.
		float[] ys = {10, 40, 300, 300};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < ys.length; i++) {
			// Events are spaced 10 ms apart at x 50 with no meta state; each one is recycled once
			// it has been dispatched.
			MotionEvent e = MotionEvent.obtain(t, t + 10 * i, actions[i], 50, ys[i], 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
		return AppStart.follow(a);
	}

	/** Turns a number picker of a dialog to an index, as the user's turn reports it. */
	private static void turn(Dialog dialog, String id, int index) {
		// The picker id is looked up by name in the app's resources when the method runs.
		NumberPicker picker = (NumberPicker) dialog.findViewById(
				dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName()));
		int old = picker.getValue();
		picker.setValue(index);
		// setValue does not fire the change listener, so the listener is called by hand with the
		// old and new values, as a user's turn would.
		shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, index);
	}

	/** Taps the list row that shows this text. */
	private static Activity clickRow(Activity a, String text) {
		View row = row(a, text);
		// row() returns a direct child of an AdapterView, so its parent is the list.
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		// The item id comes from the adapter, so listeners that read the id see the same value as
		// for a real tap.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		return AppStart.follow(a);
	}

	/** The row of a list on the screen that shows this text. */
	private static View row(Activity a, String text) {
		View v = AppStart.withText(a.getWindow().getDecorView(), text);
		assertNotNull("no row " + text, v);
		// The text must sit inside a list row; the climb stops at the first view whose parent is
		// an AdapterView.
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** A point of a server task. */
	private static JsonObject taskPoint(int taskId, int pointId) {
		// Scans the task's points array; the method returns null when no point has that id.
		for (JsonElement p : serverRow("tasks", taskId).getAsJsonArray("points")) {
			if (p.getAsJsonObject().get("point_id").getAsInt() == pointId) {
				return p.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject serverData() {
		try {
			// The server's private data field is the live JsonObject, so edits made through it
			// change what the server answers.
			Field data = AppStart.server().getClass().getDeclaredField("data");
			data.setAccessible(true);
			return (JsonObject) data.get(AppStart.server());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JsonArray serverTable(String table) {
		// The array for that table name, or null when the data has no such member.
		return serverData().getAsJsonArray(table);
	}

	/** The row of a server table with this id. */
	private static JsonObject serverRow(String table, int id) {
		for (JsonElement row : serverTable(table)) {
			// Rows are matched on their numeric id; the method returns null when none matches.
			if (row.getAsJsonObject().get("id").getAsInt() == id) {
				return row.getAsJsonObject();
			}
		}
		return null;
	}
}
