package com.selvolio.ifiremaintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvolio.ifiremaintenance.module.message.MessageCenterActivity;
import com.selvolio.ifiremaintenance.module.message.MessageInfoActivity;
import com.selvolio.ifiremaintenance.module.repair.RepairMain_activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Messages, notifications, the article tab, web pages, sharing and the staff map, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

	@Before
	public void server() {
		AppStart.server();
	}

	@After
	public void reset() {
		AppStart.reset();
	}

	@Test
	public void messageCentrePagesBothTabsAndAMessageOpensItsScreen() {
		Activity a = AppStart.act(main("demouser", "demo123"), "click:message");
		assertTrue(a instanceof MessageCenterActivity);
		List<PullToRefreshListView> lists = all(a.getWindow().getDecorView(), PullToRefreshListView.class);
		PullToRefreshListView all = lists.get(0), repair = lists.get(1);
		assertEquals(10, rows(all));
		assertEquals("A座月度维保任务", text(row(all, 0), "content"));
		assertEquals(View.VISIBLE, row(all, 0).findViewById(R.id.new_message).getVisibility());
		assertTrue(IFireApplication.newnews);

		a = pull(a, all, false);
		assertEquals(18, rows(all));
		a = pull(a, all, true);
		assertEquals(10, rows(all));

		for (RadioButton tab : all(AppStart.view(a, "strip_tab"), RadioButton.class)) {
			if (tab.getText().toString().equals("维修")) {
				tab.performClick();
			}
		}
		a = AppStart.follow(a);
		assertEquals(3, rows(repair));
		assertEquals("B座应急照明灯已过期，请安排更换", text(row(repair, 0), "content"));

		ListView lv = repair.getRefreshableView();
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		a = AppStart.follow(a);
		assertTrue(a instanceof MessageInfoActivity);
		assertEquals("B座应急照明灯已过期，请安排更换", text(a, "message_title"));
		assertEquals("王芳", text(a, "receive"));
		assertEquals(2, message(100002).get("status").getAsInt());

		AppStart.view(a, "watch_task").performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RepairMain_activity.class.getName(), next.getComponent().getClassName());
	}

	// ---- helpers ----

	/** Logs in from a fresh install and returns the main screen. */
	private static Activity main(String user, String password) {
		Activity a = AppStart.launch();
		// On a busy machine the welcome screen can outlast the driver's quiet time.
		for (int i = 0; i < 5 && a instanceof com.selvolio.ifiremaintenance.module.Welcome_Activity; i++) {
			a = AppStart.follow(a);
		}
		a = StartTest.login(AppStart.act(a, "click:over"), user, password);
		assertTrue(a instanceof MainActivity);
		return a;
	}

	/** Pulls the list down (refresh) or, scrolled to its end, up (more), as a finger would. */
	private static Activity pull(Activity a, PullToRefreshBase<?> v, boolean down) {
		ListView lv = (ListView) v.getRefreshableView();
		lv.setSelection(down ? 1 : lv.getCount() - 1);
		AppStart.settle(100);
		for (int i = 0; down && i < 3; i++) {
			lv.scrollListBy(-lv.getHeight() / 2);
		}
		AppStart.settle(100);
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		float step = (down ? 1 : -1) * 60 * v.getResources().getDisplayMetrics().density;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 3; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y + 3 * step, 0));
		return AppStart.follow(a);
	}

	private static int rows(PullToRefreshListView v) {
		return v.getRefreshableView().getAdapter().getCount() - 1;
	}

	/** The row view of the adapter's item i (the list's header is position 0). */
	private static View row(PullToRefreshListView v, int i) {
		ListView lv = v.getRefreshableView();
		return lv.getAdapter().getView(i + 1, null, lv);
	}

	private static String text(View root, String id) {
		int res = root.getResources().getIdentifier(id, "id", root.getContext().getPackageName());
		return ((TextView) root.findViewById(res)).getText().toString();
	}

	private static String text(Activity a, String id) {
		return ((TextView) AppStart.view(a, id)).getText().toString();
	}

	private static <T extends View> List<T> all(View root, Class<T> cls) {
		List<T> found = new ArrayList<>();
		if (cls.isInstance(root)) {
			found.add(cls.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(all(((ViewGroup) root).getChildAt(i), cls));
			}
		}
		return found;
	}

	/** A row of the server's messages table. */
	private static JsonObject message(int id) {
		JsonObject data = ReflectionHelpers.getField(AppStart.server(), "data");
		for (JsonElement m : data.getAsJsonArray("messages")) {
			if (m.getAsJsonObject().get("id").getAsInt() == id) {
				return m.getAsJsonObject();
			}
		}
		throw new AssertionError("no message " + id);
	}
}
