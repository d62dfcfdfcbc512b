package com.selvolio.ifiremaintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvolio.ifiremaintenance.bean.Function;
import com.selvolio.ifiremaintenance.bean.maintenance.Keep;
import com.selvolio.ifiremaintenance.bean.maintenance.Maintenance_Equip;
import com.selvolio.ifiremaintenance.bean.maintenance.Maintenance_Point;
import com.selvolio.ifiremaintenance.bean.maintenance.Standard_Equip_Error;
import com.selvolio.ifiremaintenance.bean.maintenance.Standard_Equip_work;
import com.selvolio.ifiremaintenance.module.Welcome_Activity;
import com.selvolio.ifiremaintenance.module.maintenance.Maintenance_workscan_activity;
import com.selvolio.ifiremaintenance.service.AppUpdataService;
import com.selvolio.ifiremaintenance.service.UpFileServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** Maintenance tasks, projects and sign-in (issue 8), from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceJobsTest {
	/** The server tables the maintenance calls change, as loaded; each test starts from them. */
	private static final String[] TABLES = {"tasks", "task_records", "sign_ins"};
	private static final Map<String, JsonArray> loaded = new HashMap<>();

	@Before
	public void server() {
		for (String table : TABLES) {
			if (!loaded.containsKey(table)) {
				loaded.put(table, serverTable(table).deepCopy());
			}
			serverData().add(table, loaded.get(table).deepCopy());
		}
		// The host binds MainActivity to the upload service; Robolectric hands out no binder itself.
		Application app = RuntimeEnvironment.getApplication();
		UpFileServer upload = Robolectric.buildService(UpFileServer.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpFileServer.class),
				upload.onBind(null));
	}

	@After
	public void reset() {
		AppStart.reset();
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
		Maintenance_Point point = Maintenance_Point.getPointByKeepNFC(80101, "04A1B2C3D4E5F6");
		assertEquals("A座1F消防泵房", point.name);
		assertEquals(2, point.equip_hash.size());
		Maintenance_Equip extinguisher = Maintenance_Equip.findByid(5001, 80101, 1001);
		assertEquals("灭火器", extinguisher.equip_type_name);
		assertEquals("80001,80002,80003", extinguisher.work_ids);
	}

	// ---- helpers ----

	/** Logs in from a fresh install and runs the services the main screen starts. */
	private static Activity main(String user, String password) {
		Activity a = AppStart.launch();
		if (a instanceof Welcome_Activity) {
			a = AppStart.follow(a); // the first start in a JVM can outlast follow's quiet time
		}
		a = AppStart.act(a, "click:over");
		a = StartTest.login(a, user, password);
		assertTrue(a instanceof MainActivity);
		runStartedServices();
		return AppStart.follow(a);
	}

	/** Starts the services the app asked for, as the host would (Robolectric only records them). */
	private static void runStartedServices() {
		Application app = RuntimeEnvironment.getApplication();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			if (AppUpdataService.class.getName().equals(i.getComponent().getClassName())) {
				Robolectric.buildService(AppUpdataService.class, i).create().startCommand(0, 1);
			}
		}
	}

	/** Opens a function grid entry of the main screen by its name. */
	private static Activity open(Activity main, String name) {
		main = AppStart.act(main, "click:radio2");
		GridView grid = (GridView) AppStart.view(main, "FunctionGrid");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (name.equals(((Function) grid.getAdapter().getItem(i)).Function_name)) {
				View cell = grid.getChildAt(i - grid.getFirstVisiblePosition());
				grid.performItemClick(cell, i, i);
				return AppStart.follow(main);
			}
		}
		fail("no function " + name);
		return null;
	}

	private static JsonObject serverData() {
		try {
			Field data = AppStart.server().getClass().getDeclaredField("data");
			data.setAccessible(true);
			return (JsonObject) data.get(AppStart.server());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JsonArray serverTable(String table) {
		return serverData().getAsJsonArray(table);
	}

	/** The row of a server table with this id. */
	private static JsonObject serverRow(String table, int id) {
		for (JsonElement row : serverTable(table)) {
			if (row.getAsJsonObject().get("id").getAsInt() == id) {
				return row.getAsJsonObject();
			}
		}
		return null;
	}
}
