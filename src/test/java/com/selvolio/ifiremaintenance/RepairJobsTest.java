package com.selvolio.ifiremaintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvolio.ifiremaintenance.bean.Function;
import com.selvolio.ifiremaintenance.bean.Repair;
import com.selvolio.ifiremaintenance.module.LoginActivity;
import com.selvolio.ifiremaintenance.module.ShowActivity;
import com.selvolio.ifiremaintenance.module.repair.RepairMain_activity;
import com.selvolio.ifiremaintenance.module.repair.Repairwork_activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** Repairs from the app's start: the list, reporting at a point or by hand, and working a repair. */
@RunWith(RobolectricTestRunner.class)
public class RepairJobsTest {

	@Before
	public void server() {
		AppStart.server();
	}

	@After
	public void reset() {
		AppStart.reset();
	}

	/** Logs in from a fresh install and opens the grid entry 维修. */
	private static Activity repairs(String user, String password) {
		Activity a = until(AppStart.launch(), ShowActivity.class);
		a = until(AppStart.act(a, "click:over"), LoginActivity.class);
		a = until(StartTest.login(a, user, password), MainActivity.class);
		GridView grid = (GridView) AppStart.view(a, "FunctionGrid");
		for (int i = 0; i < grid.getCount(); i++) {
			if ("维修".equals(((Function) grid.getItemAtPosition(i)).Function_name)) {
				grid.performItemClick(grid.getChildAt(i), i, i);
				return AppStart.follow(a);
			}
		}
		throw new AssertionError("no 维修 in the grid");
	}

	/**
	 * Follows the app until it reaches a screen of this class: follow stops after 2.5 s of real time
	 * without a new screen, which on a loaded machine can come before an animated screen moves on.
	 */
	private static Activity until(Activity a, Class<? extends Activity> screen) {
		for (int i = 0; i < 20 && !screen.isInstance(a); i++) {
			a = AppStart.follow(a);
		}
		assertTrue(AppStart.screen(a), screen.isInstance(a));
		return a;
	}

	/** Another crew member's call to the server (logs in as them, then posts the form). */
	private static String post(String user, String password, String path, String form) throws Exception {
		String login = send(null, "users/login", "username=" + user + "&password=" + password);
		String token = login.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
		return send(token, path, form);
	}

	private static String send(String token, String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(AppStart.server().url() + "v1/" + path).openConnection();
		c.setDoOutput(true);
		if (token != null) {
			c.setRequestProperty("token", token);
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		}
	}

	/** A finger pulling the list down (at its top) or up (at its end) past the threshold. */
	private static Activity pull(Activity a, String id, boolean down) {
		PullToRefreshListView p = (PullToRefreshListView) AppStart.view(a, id);
		// Scrolled to the list's top (its header row, which setSelection skips) or its end.
		p.getRefreshableView().setSelection(down ? 1 : p.getRefreshableView().getCount() - 1);
		AppStart.settle(100);
		p.getRefreshableView().scrollListBy(down ? -p.getHeight() : 0);
		AppStart.settle(100);
		float y = p.getHeight() / 2f, dy = (down ? 1 : -1) * 200 * a.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + dy / 2, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, y + dy, 0));
		return AppStart.follow(a);
	}

	private static ListView list(Activity a, String id) {
		return ((PullToRefreshListView) AppStart.view(a, id)).getRefreshableView();
	}

	/** The texts of a list row. */
	private static String row(ListView list, int position) {
		View v = list.getAdapter().getView(position, null, list);
		StringBuilder sb = new StringBuilder();
		texts(v, sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('|');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	@Test
	public void repairListSyncsFromTheServerPagesLocallyAndOpensARepair() throws Exception {
		Activity a = repairs("demouser", "demo123");
		assertTrue(a instanceof RepairMain_activity);
		ListView list = list(a, "listrepair");
		// 17 repairs synced; the newest 15 shown (plus the list's header row), newest first.
		assertEquals(17, Repair.size());
		assertEquals(16, list.getCount());
		assertEquals("示例大厦消防维保项目|2026年01月04日 08:00:00|", row(list, 1));
		a = pull(a, "listrepair", false);
		assertEquals(18, list.getCount());
		assertEquals("示例大厦消防维保项目|2026年01月01日 00:00:00|", row(list, 17));

		// Another crew member reports a repair; a pull down fetches only what changed since the
		// newest local time and shows it on top.
		String reply = post("managerwang", "manager123", "repairs/add-repair",
				"project_id=2&building_id=21&floor_id=211&equip_id=5005&user_ids=2&describe=" + URLEncoder.encode("灭火器丢失", "UTF-8"));
		assertTrue(reply, reply.contains("200"));
		a = pull(a, "listrepair", true);
		assertEquals(18, Repair.size());
		assertEquals(16, list.getCount());
		assertTrue(row(list, 1).startsWith("科技园消防维保项目|"));

		// A tap opens the repair with its details and steps.
		list.performItemClick(list.getChildAt(2), 2, 2);
		a = AppStart.follow(a);
		assertTrue(a instanceof Repairwork_activity);
		assertEquals("室内消火栓", text(a, "repair_device_name"));
		assertEquals("消火栓箱门无法关闭", text(a, "repair_remark"));
		assertEquals("确认维修", text(a, "submit"));
	}

	private static String text(Activity a, String id) {
		return ((TextView) AppStart.view(a, id)).getText().toString();
	}
}
