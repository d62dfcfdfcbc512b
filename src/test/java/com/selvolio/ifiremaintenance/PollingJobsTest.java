package com.selvolio.ifiremaintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvolio.ifiremaintenance.bean.Request_OffLine;
import com.selvolio.ifiremaintenance.bean.polling.Poing_point;
import com.selvolio.ifiremaintenance.module.checkpointwatch.CheckPoint_maintenanceinfo;
import com.selvolio.ifiremaintenance.module.home.polling.Add_PollingDevices;
import com.selvolio.ifiremaintenance.module.home.polling.Change_Check_Table_Polling;
import com.selvolio.ifiremaintenance.module.home.polling.Polling_Doing;
import com.selvolio.ifiremaintenance.module.home.polling.Polling_GridAdd;
import com.selvolio.ifiremaintenance.module.home.polling.Polling_Gridtype;
import com.selvolio.ifiremaintenance.module.home.polling.Table_Unbind_NFC;
import com.selvolio.ifiremaintenance.module.nfc_bind.Bind_ChoosePoint_activity;
import com.selvolio.ifiremaintenance.service.AppUpdataService;
import com.selvolio.ifiremaintenance.util.DateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Patrols (巡检) and tag binding, from the app's start through its own screens, against the server
 * stand-in. The server lives as long as the JVM, so each test works on data no other test changes.
 */
@RunWith(RobolectricTestRunner.class)
public class PollingJobsTest {

	@Before
	public void server() {
		AppStart.server();
		AppStart.bindUpload();
	}

	@After
	public void reset() {
		AppStart.reset();
	}

	/** Logs in on a fresh install and opens the home grid entry with this name. */
	private static Activity open(String user, String password, String entry) {
		Activity a = StartTest.login(AppStart.act(AppStart.launch(), "click:over"), user, password);
		assertTrue(a instanceof MainActivity);
		// The host starts the update service the app asks for (it syncs the work standards).
		Application app = RuntimeEnvironment.getApplication();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			if (AppUpdataService.class.getName().equals(i.getComponent().getClassName())) {
				Robolectric.buildService(AppUpdataService.class, i).create().startCommand(0, 1);
			}
		}
		a = AppStart.follow(a);
		return tap(a, AppStart.view(a, "gridfunction"), entry);
	}

	/** Taps the row or cell of a list or grid (in an activity or dialog) that shows this text. */
	private static Activity tap(Activity a, View list, String text) {
		AdapterView<?> v = (AdapterView<?>) list;
		for (int i = 0; i < v.getCount(); i++) {
			View row = v.getAdapter().getView(i, null, v);
			if (texts(row).contains(text + "\n")) {
				v.performItemClick(row, i, v.getItemIdAtPosition(i));
				return AppStart.follow(a);
			}
		}
		throw new AssertionError("no " + text + " in " + texts(v));
	}

	private static boolean longTap(Activity a, View list, String text) {
		AdapterView<?> v = (AdapterView<?>) list;
		for (int i = 0; i < v.getCount(); i++) {
			View row = v.getAdapter().getView(i, null, v);
			if (texts(row).contains(text + "\n")) {
				return v.getOnItemLongClickListener().onItemLongClick(v, row, i, v.getItemIdAtPosition(i));
			}
		}
		return false;
	}

	/** The texts a view shows, each followed by a newline; a list's rows as its adapter makes them. */
	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; i < list.getCount(); i++) {
				collect(list.getAdapter().getView(i, null, list), sb);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	private static String shown(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	private static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		return d;
	}

	private static View in(Dialog d, String idName) {
		View v = d.findViewById(d.getContext().getResources().getIdentifier(idName, "id", d.getContext().getPackageName()));
		assertNotNull(idName, v);
		return v;
	}

	private static Activity click(Activity a, Dialog d, String idName) {
		in(d, idName).performClick();
		return AppStart.follow(a);
	}

	private static void type(Dialog d, String idName, String text) {
		((EditText) in(d, idName)).setText(text);
	}

	/** A table of the server stand-in's data (its field is package-private there). */
	private static Iterable<JsonElement> table(String name) {
		return ReflectionHelpers.<JsonObject>getField(AppStart.server(), "data").getAsJsonArray(name);
	}

	/** The server's rows of a table whose field has this value. */
	private static int count(String table, String field, String value) {
		int n = 0;
		for (JsonElement row : table(table)) {
			JsonElement v = row.getAsJsonObject().get(field);
			n += v != null && !v.isJsonNull() && v.getAsString().equals(value) ? 1 : 0;
		}
		return n;
	}

	private static JsonObject row(String table, String field, String value) {
		for (JsonElement row : table(table)) {
			JsonElement v = row.getAsJsonObject().get(field);
			if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
				return row.getAsJsonObject();
			}
		}
		return null;
	}

	/** Turns a picker as a user would, so its change listener hears of it. */
	private static void pick(Dialog d, String idName, int index) {
		ReflectionHelpers.callInstanceMethod(in(d, idName), "setValueInternal",
				ReflectionHelpers.ClassParameter.from(int.class, index),
				ReflectionHelpers.ClassParameter.from(boolean.class, true));
	}

	/** Row i of a list as its adapter makes it (edits in it reach the row's bean). */
	private static View rowOf(View list, int i) {
		AdapterView<?> v = (AdapterView<?>) list;
		return v.getAdapter().getView(i, null, v);
	}

	private static View child(View row, String idName) {
		return row.findViewById(row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName()));
	}

	@Test
	public void patrolTypesAreListedAddedAndDeleted() {
		Activity a = open("demouser", "demo123", "巡检设置");
		assertTrue(a instanceof Polling_Gridtype);
		assertTrue(shown(a), shown(a).contains("消防泵房\n其他\n添加\n"));

		// 添加 → the system types not added yet; choose one and save → back on the grid with it.
		a = tap(a, AppStart.view(a, "polling_grid"), "添加");
		assertTrue(a instanceof Polling_GridAdd);
		assertFalse(shown(a).contains("消防泵房"));
		a = tap(a, AppStart.view(a, "polling_grid"), "配电房");
		a = AppStart.act(a, "click:save");
		assertTrue(a instanceof Polling_Gridtype);
		assertTrue(shown(a), shown(a).contains("配电房\n"));
		assertEquals(1, count("maintain_types", "maintain_type_name", "配电房"));

		// 其他 → a custom type; an empty name is refused and the dialog stays.
		a = tap(a, AppStart.view(a, "polling_grid"), "其他");
		Dialog input = dialog();
		a = click(a, input, "ok");
		assertEquals("请输入自定义巡检类型", ShadowToast.getTextOfLatestToast());
		assertTrue(input.isShowing());
		type(input, "inputtype", "楼顶水箱");
		a = click(a, input, "ok");
		assertTrue(shown(a), shown(a).contains("楼顶水箱\n"));
		JsonObject custom = row("maintain_types", "maintain_type_name", "楼顶水箱");
		assertEquals(0, custom.get("system_maintain_type_id").getAsInt());

		// Long press → delete mode; a tap deletes the type; 完成 reloads the grid without it.
		assertTrue(longTap(a, AppStart.view(a, "polling_grid"), "楼顶水箱"));
		assertEquals(View.GONE, AppStart.view(a, "add_device").getVisibility());
		a = tap(a, AppStart.view(a, "polling_grid"), "楼顶水箱");
		assertEquals(1, custom.get("is_delete").getAsInt());
		a = AppStart.act(a, "click:save");
		assertFalse(shown(a).contains("楼顶水箱"));
		assertTrue(shown(a).contains("配电房\n"));

		a = AppStart.act(a, "click:add_device");
		assertTrue(a instanceof Add_PollingDevices);
	}
	@Test
	public void patrolDevicesAreAddedAtThreeLevelsDeletedAndOfferedInTheDeviceDialog() {
		Activity grid = open("demouser", "demo123", "巡检设置");
		Activity a = AppStart.act(grid, "click:add_device");
		assertTrue(a instanceof Add_PollingDevices);
		a = AppStart.act(a, "click:ll_polling_type");
		a = tap(a, in(dialog(), "building_list"), "消防泵房");
		assertTrue(shown(a), shown(a).contains("消防水泵\n稳压设备\n"));

		a = AppStart.act(a, "type:et_devices_name=喷淋泵");
		a = AppStart.act(a, "click:submit");
		JsonObject level1 = row("maintains", "maintain_name", "喷淋泵");
		assertEquals(60101, level1.get("type_id").getAsInt());
		assertEquals(1, level1.get("level").getAsInt());
		assertTrue(shown(a).contains("喷淋泵\n"));

		// A device opens its next level; what is added there goes under it.
		a = tap(a, AppStart.view(a, "lv_devices"), "消防水泵");
		assertTrue(shown(a), shown(a).contains("1号主泵\n"));
		a = AppStart.act(a, "type:et_devices_name=2号主泵");
		a = AppStart.act(a, "click:submit");
		assertEquals(60201, row("maintains", "maintain_name", "2号主泵").get("parent_id").getAsInt());
		a = tap(a, AppStart.view(a, "lv_devices"), "1号主泵");
		a = AppStart.act(a, "type:et_devices_name=电机");
		a = AppStart.act(a, "click:submit");
		JsonObject level3 = row("maintains", "maintain_name", "电机");
		assertEquals(3, level3.get("level").getAsInt());
		assertEquals(60203, level3.get("parent_id").getAsInt());

		// Long press → confirm → deleted.
		assertTrue(longTap(a, AppStart.view(a, "lv_devices"), "电机"));
		a = click(a, dialog(), "ok");
		assertEquals(1, level3.get("is_delete").getAsInt());
		assertFalse(shown(a).contains("电机"));

		// The device dialog of a new table lists the level-1 devices, the new one too.
		a = tap(grid, AppStart.view(grid, "polling_grid"), "消防泵房");
		a = AppStart.act(a, "click:add_polling");
		a = AppStart.act(a, "click:ll_add_devices");
		Dialog devices = dialog();
		a = click(a, devices, "ll_menue_name_one");
		assertTrue(texts(in(dialog(), "building_list")).contains("消防水泵\n稳压设备\n喷淋泵\n"));
		dialog().dismiss();
		a = click(a, devices, "add_device_in");
		assertTrue(a instanceof Add_PollingDevices);
	}
	@Test
	public void patrolTablesAreListedShownCreatedEditedAndDeleted() {
		Activity grid = open("demouser", "demo123", "巡检设置");
		Activity list = tap(grid, AppStart.view(grid, "polling_grid"), "消防泵房");
		Activity a = tap(list, AppStart.view(list, "lv_polling"), "泵房日常巡检表");
		assertTrue(shown(a), shown(a).contains("泵房日常巡检表\n"));
		assertTrue(shown(a).contains("每日巡查泵房\n") && shown(a).contains("一级设备\n消防水泵\n"));

		// A new table: name and at least one device are required.
		a = AppStart.act(list, "click:add_polling");
		a = AppStart.act(a, "click:save_polling");
		assertEquals("请填写巡检名称", ShadowToast.getTextOfLatestToast());
		a = AppStart.act(a, "type:et_polling_name=夜间巡检表");
		a = AppStart.act(a, "click:save_polling");
		assertEquals("请添加设备", ShadowToast.getTextOfLatestToast());

		// Cycle 20 天, then 星期: the count drops to the week's largest, 4.
		a = AppStart.act(a, "click:ll_polling_cycle");
		Dialog cycle = dialog();
		pick(cycle, "cycle", 1);
		pick(cycle, "number", 19);
		pick(cycle, "cycle", 2);
		a = click(a, cycle, "ok");
		assertEquals("4星期", ((TextView) AppStart.view(a, "et_polling_cycle")).getText().toString());
		// The weekday picker starts on today.
		int today = (java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7;
		a = AppStart.act(a, "click:ll_polling_cycle_point");
		a = click(a, dialog(), "ok");
		String[] days = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
		assertEquals(days[today], ((TextView) AppStart.view(a, "et_polling_cycle_point")).getText().toString());

		// A device with one typed item.
		a = AppStart.act(a, "click:ll_add_devices");
		Dialog device = dialog();
		a = click(a, device, "ll_menue_name_one");
		a = tap(a, in(dialog(), "building_list"), "稳压设备");
		((TextView) child(rowOf(in(device, "add_index"), 0), "list_polling_index")).setText("压力表读数");
		child(rowOf(in(device, "add_index"), 0), "list_select_cycle").performClick();
		a = tap(a, in(dialog(), "unit_type_list"), "输入型");
		((TextView) child(rowOf(in(device, "add_index"), 0), "unit_type")).setText("MPa");
		// The lower limit typed key by key: a lone minus sign is not a number yet.
		((TextView) child(rowOf(in(device, "add_index"), 0), "unit_left")).setText("-");
		((TextView) child(rowOf(in(device, "add_index"), 0), "unit_left")).setText("-0.5");
		a = click(a, device, "submit");
		assertTrue(shown(a).contains("稳压设备\n"));
		a = AppStart.act(a, "type:polling_remark=夜班巡查");
		a = AppStart.act(a, "click:save_polling");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		JsonObject table = row("table_templates", "table_name", "夜间巡检表");
		assertEquals(4, table.get("cycle").getAsInt());
		assertEquals(3, table.get("cycle_unit").getAsInt());
		assertEquals(today + 1, table.get("reference_time_1").getAsInt());
		JsonObject item = row("table_works", "item_title", "压力表读数");
		assertEquals(1, item.get("select_type").getAsInt());
		assertEquals("MPa", item.get("maintain_unit").getAsString());
		assertEquals(-0.5f, item.get("standard_1").getAsFloat(), 0f);
		assertEquals(60202, item.get("maintain_id").getAsInt());

		// Shown in the list; opened and edited (the name stays, the remark changes).
		list = tap(grid, AppStart.view(grid, "polling_grid"), "消防泵房");
		a = tap(list, AppStart.view(list, "lv_polling"), "夜间巡检表");
		assertTrue(shown(a), shown(a).contains("夜班巡查\n") && shown(a).contains("稳压设备\n"));
		a = AppStart.act(a, "click:change_check_table");
		assertTrue(shown(a), shown(a).contains("4星期\n") && shown(a).contains("稳压设备\n"));
		a = AppStart.act(a, "type:polling_remark=夜班巡查两次");
		a = AppStart.act(a, "click:save_polling");
		assertEquals("夜班巡查两次", table.get("remark").getAsString());
		assertEquals(1, count("table_maintains", "table_id", table.get("id").getAsString()));

		// Deleted: the edit screen closes and the list no longer has it.
		a = AppStart.act(a, "click:del_table");
		assertTrue(a.isFinishing());
		assertEquals(1, table.get("is_delete").getAsInt());
		list = tap(grid, AppStart.view(grid, "polling_grid"), "消防泵房");
		assertFalse(shown(list).contains("夜间巡检表"));
	}
	@Test
	public void aFreeTagIsBoundToAPatrolPointAndABoundOneOpensUnbind() {
		Activity grid = open("demouser", "demo123", "巡检设置");
		Activity list = tap(grid, AppStart.view(grid, "polling_grid"), "消防泵房");
		Activity a = tap(list, AppStart.view(list, "lv_polling"), "泵房日常巡检表");
		a = AppStart.act(a, "click:table_bind_nfcs");
		a = AppStart.nfc(a, "04D1D2D3D4D5D6");
		Dialog bind = dialog();
		a = click(a, bind, "oks");
		assertEquals("请选择大楼", ShadowToast.getTextOfLatestToast());
		// A floor picked for one building goes when another building is picked.
		a = click(a, bind, "select_building");
		a = tap(a, in(dialog(), "building_list"), "B座");
		a = click(a, bind, "select_floor");
		Dialog floors = dialog();
		a = tap(a, in(floors, "floor_list"), "1F");
		a = click(a, floors, "ok");
		a = click(a, bind, "select_building");
		a = tap(a, in(dialog(), "building_list"), "A座");
		assertEquals("", ((TextView) bind.findViewById(R.id.floors_name)).getText().toString());
		a = click(a, bind, "select_floor");
		floors = dialog();
		a = tap(a, in(floors, "floor_list"), "2F");
		a = click(a, floors, "ok");
		type(bind, "positions_bind", "配电柜旁");
		Activity binding = a;
		a = click(a, bind, "oks");
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertTrue(binding.isFinishing());
		JsonObject point = row("table_points", "nfc_code", "04D1D2D3D4D5D6");
		assertEquals(60301, point.get("table_id").getAsInt());
		assertEquals(112, point.get("floor_id").getAsInt());
		assertEquals("配电柜旁", point.get("position").getAsString());

		// A tag bound to a patrol point opens the unbind screen with that point.
		a = tap(list, AppStart.view(list, "lv_polling"), "泵房日常巡检表");
		a = AppStart.act(a, "click:table_bind_nfcs");
		a = AppStart.nfc(a, "04D1D2D3D4D5D6");
		assertTrue(a instanceof Table_Unbind_NFC);
		assertTrue(shown(a), shown(a).contains("泵房日常巡检表\n") && shown(a).contains("A座-2F\n")
				&& shown(a).contains("配电柜旁\n"));
	}
	@Test
	public void aPatrolTagIsCheckedShownAndUnbound() {
		Activity a = open("demouser", "demo123", "巡检解绑");
		a = AppStart.nfc(a, "04E1E2E3E4E5E6");
		assertEquals("该贴他尚未绑定巡检点!", ShadowToast.getTextOfLatestToast());
		a = AppStart.nfc(a, "04C1C2C3C4C5C6");
		assertTrue(a instanceof Table_Unbind_NFC);
		assertTrue(shown(a), shown(a).contains("泵房日常巡检表\n") && shown(a).contains("泵房入口\n"));
		a = AppStart.act(a, "click:remove_check");
		assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertEquals(1, row("table_points", "nfc_code", "04C1C2C3C4C5C6").get("is_delete").getAsInt());
	}
	@Test
	public void aDailyPatrolChecksEveryDeviceOfAPointOfflineAndUploadsTheRecords() throws Exception {
		Activity a = open("demouser", "demo123", "日常巡检");
		assertNotNull(Poing_point.getDate("04C7C7C7C7C7C7"));
		AppStart.offline(true);
		Activity doing = AppStart.tag(a, "04C7C7C7C7C7C7");
		assertTrue(doing instanceof Polling_Doing);
		// The tag now carries who patrolled it and when.
		NdefRecord mark = AppStart.tagWrites.get(AppStart.tagWrites.size() - 1).getRecords()[0];
		assertEquals("maintenace", new String(mark.getType()));
		assertEquals("张伟", new String(mark.getId(), "UTF-8"));
		assertTrue(new String(mark.getPayload()).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		String point = shown(doing);
		assertTrue(point, point.contains("泵房日常巡检表\n") && point.contains("A座-1F\n") && point.contains("水泵控制柜\n"));
		// A yearly table is due on its reference month and day.
		assertTrue(point, point.contains("3月15号\n"));
		assertTrue(point, point.contains("消防水泵\n未检查\n稳压设备\n未检查\n"));

		// Device 1: a typed value is required; then abnormal with a remark and a camera photo.
		a = tap(doing, AppStart.view(doing, "doing_list_index"), "消防水泵");
		assertTrue(a instanceof Change_Check_Table_Polling);
		a = AppStart.act(a, "click:sumbit_devices_index");
		assertEquals("请填写巡检情况", ShadowToast.getTextOfLatestToast());
		// Typed on the keys: a zero goes in like any other digit.
		TextView value = (TextView) child(rowOf(AppStart.view(a, "doing_list"), 0), "item_two_time");
		for (int key : new int[] {KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_6}) {
			value.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			value.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		assertEquals("10.6", value.getText().toString());
		View noise = rowOf(AppStart.view(a, "doing_list"), 1);
		child(noise, "yc").performClick();
		((TextView) child(noise, "selection")).setText("有异响");
		a = AppStart.act(a, "click:exception_image1");
		a = click(a, dialog(), "photo");
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shot.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		a = AppStart.result(a, camera, Activity.RESULT_OK, null);
		// The compressed copy goes into the photo folder.
		String name = shot.getName().replace(".jpg", ".jpeg");
		assertTrue(new File(Environment.getExternalStorageDirectory(), "yjkjpic/" + name).exists());
		a = AppStart.act(a, "click:sumbit_devices_index");
		assertTrue(a.isFinishing());
		assertTrue(shown(doing), shown(doing).contains("消防水泵\n已检查\n"));

		// A submit with a device unchecked is refused and queues nothing.
		AppStart.act(doing, "click:change_check_table");
		assertEquals("还有设备未检查", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Request_OffLine.size());

		a = tap(doing, AppStart.view(doing, "doing_list_index"), "稳压设备");
		child(rowOf(AppStart.view(a, "doing_list"), 0), "zc").performClick();
		AppStart.act(a, "click:sumbit_devices_index");
		AppStart.offline(false);
		AppStart.act(doing, "click:change_check_table");
		assertTrue(doing.isFinishing());
		AppStart.settle(2000);
		assertEquals(0, Request_OffLine.size());
		assertEquals(2, count("inspection_records", "point_id", "60602"));
		JsonObject pump = null;
		for (JsonElement r : table("inspection_records")) {
			JsonObject record = r.getAsJsonObject();
			if (record.get("point_id").getAsInt() == 60602 && record.get("maintain_id").getAsInt() == 60201) {
				pump = record;
			}
		}
		assertEquals("1", pump.get("status").getAsString());
		assertEquals(1, pump.getAsJsonArray("files").size());
		String works = pump.get("maintain_work").toString();
		assertTrue(works, works.contains("\"standard_1\":\"10.6\"") && works.contains("有异响"));
	}
	/** The NDEF message a patrol or maintenance visit leaves on a tag: who and when. */
	private static NdefMessage visit(String who, String when) {
		return new NdefMessage(new NdefRecord[] {new NdefRecord(NdefRecord.TNF_WELL_KNOWN, "maintenace".getBytes(),
				who.getBytes(), when.getBytes())});
	}

	@Test
	public void lookingAtAPointShowsItsLastMaintenanceOrWhatTheTagSays() throws Exception {
		Activity watch = open("demouser", "demo123", "贴它看看");
		Activity a = AppStart.nfc(watch, "04A1B2C3D4E5F6");
		assertTrue(a instanceof CheckPoint_maintenanceinfo);
		String info = shown(a);
		assertTrue(info, info.contains("李强\n") && info.contains(DateUtil.sdfday.format(new java.util.Date(1765000000000L))));
		assertTrue(info, info.contains("手提式干粉灭火器\n压力表指针在绿区\n是\n"));
		assertTrue(info, info.contains("室内消火栓\n水带、水枪齐全完好\n否\n"));

		// A tag the server does not know: the person and time written on the tag.
		AppStart.tag(watch, "04FFEEDDCCBBAA", visit("王芳", "2026-12-01 09:30:00"));
		assertEquals("该贴它未绑定点位", ShadowToast.getTextOfLatestToast());
		assertEquals("王芳\n2026-12-01 09:30:00\n", texts(in(dialog(), "work_human")) + texts(in(dialog(), "work_time")));
		dialog().dismiss();
		// Offline the same.
		AppStart.offline(true);
		try {
			AppStart.tag(watch, "04A1B2C3D4E5F6", visit("李强", "2026-12-10 14:00:00"));
		} finally {
			AppStart.offline(false);
		}
		assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog().isShowing());
		assertEquals("李强\n2026-12-10 14:00:00\n", texts(in(dialog(), "work_human")) + texts(in(dialog(), "work_time")));
	}
	/** On the binding screen: the project, then this building. */
	private static Activity building(Activity a, String name) {
		a = AppStart.act(a, "click:layout_projet");
		a = tap(a, in(dialog(), "building_list"), "示例大厦消防维保项目");
		a = AppStart.act(a, "click:layout_building");
		return tap(a, in(dialog(), "building_list"), name);
	}

	private static Activity floor(Activity a, String name) {
		return tap(AppStart.act(a, "click:layout_floor"), in(dialog(), "building_list"), name);
	}

	@Test
	public void aTagIsBoundToAMaintenancePointOrToANewPointOfTickedEquipment() {
		JsonObject lobby = row("points", "id", "1003"), hydrant = row("equipment", "id", "5002");
		try {
			Activity scan = open("demouser", "demo123", "贴它绑定");
			Activity a = AppStart.nfc(scan, "04B9B9B9B9B9B9");
			assertTrue(a instanceof Bind_ChoosePoint_activity);
			a = floor(building(a, "B座"), "1F");
			a = tap(a, AppStart.view(a, "pointlist"), "B座1F大堂");
			a = AppStart.act(a, "click:bind_point");
			assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
			assertTrue(a.isFinishing());
			assertEquals("04B9B9B9B9B9B9", lobby.get("nfc_code").getAsString());

			// A QR code, bound to a new point made of ticked equipment.
			a = AppStart.act(scan, "click:view_scan_camera");
			Intent camera = shadowOf(scan).getNextStartedActivityForResult().intent;
			a = AppStart.result(scan, camera, Activity.RESULT_OK, new Intent().putExtra("codedContent", "http://ifire.example/p/QR60900"));
			assertTrue(a instanceof Bind_ChoosePoint_activity);
			a = AppStart.act(building(a, "A座"), "click:point_add");
			a = floor(a, "1F");
			a = tap(a, AppStart.view(a, "pointlist"), "室内消火栓");
			a = AppStart.act(a, "type:point_name=泵房东墙消火栓点");
			a = AppStart.act(a, "click:bind_point");
			assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
			JsonObject point = row("points", "qr_code", "QR60900");
			assertEquals("泵房东墙消火栓点", point.get("name").getAsString());
			assertEquals(111, point.get("floor_id").getAsInt());
			assertEquals(point.get("id").getAsInt(), hydrant.get("point_id").getAsInt());

			// Offline the cached project, its buildings and a building's floors are listed.
			AppStart.offline(true);
			a = AppStart.nfc(scan, "04B9B9B9B9B9B9");
			a = floor(building(a, "B座"), "1F");
			assertEquals("1F", ((TextView) AppStart.view(a, "floor_name")).getText().toString());
		} finally {
			// The company's points and equipment are shared with other tests: leave them as found.
			lobby.addProperty("nfc_code", "");
			hydrant.addProperty("point_id", 1001);
			JsonObject made = row("points", "qr_code", "QR60900");
			if (made != null) {
				ReflectionHelpers.<JsonObject>getField(AppStart.server(), "data").getAsJsonArray("points").remove(made);
			}
		}
	}
}
