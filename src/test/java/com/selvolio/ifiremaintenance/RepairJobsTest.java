package com.selvolio.ifiremaintenance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvolio.ifiremaintenance.bean.Function;
import com.selvolio.ifiremaintenance.bean.Repair;
import com.selvolio.ifiremaintenance.module.LoginActivity;
import com.selvolio.ifiremaintenance.module.Photo.PhotoActivity;
import com.selvolio.ifiremaintenance.module.ShowActivity;
import com.google.gson.JsonElement;
import com.karics.library.zxing.android.CaptureActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvolio.ifiremaintenance.module.repair.CallRepairByHand_activity;
import com.selvolio.ifiremaintenance.module.repair.CallRepairByPoint_activity;
import com.selvolio.ifiremaintenance.module.repair.RepairMain_activity;
import com.selvolio.ifiremaintenance.module.repair.Scan_NFCRepair;
import com.selvolio.ifiremaintenance.module.repair.Repairwork_activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import javax.imageio.ImageIO;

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

	/** The latest dialog's list row showing this text is tapped. */
	private static void pick(String text) {
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.building_list);
		for (int i = 0; i < list.getCount(); i++) {
			if (row(list, i).startsWith(text + "|")) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				AppStart.settle(100);
				return;
			}
		}
		throw new AssertionError("no " + text + " in the dialog");
	}

	/** A photo from the camera into a slot: tap the slot, 拍照, and the camera writes its file. */
	private static Activity photo(Activity a, String slot, byte[] image) throws Exception {
		a = AppStart.act(a, "click:" + slot);
		ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), image);
		return AppStart.result(a, camera, Activity.RESULT_OK, null);
	}

	/** A small PNG image of this width. */
	private static byte[] png(int width) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, 40, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** The persons picked in Personlist_dialog, opened from the 添加人员 tile. */
	private static Activity persons(Activity a, String... names) {
		((ViewGroup) AppStart.view(a, "personlist")).findViewById(0).performClick();
		for (String name : names) {
			pick(name);
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
		return AppStart.follow(a);
	}

	/** The newest repair as the server keeps it: its list row, with its detail under "info". */
	private static JsonObject newestRepair() throws Exception {
		JsonObject newest = null;
		for (JsonElement row : JsonParser.parseString(post("managerwang", "manager123", "repairs/repair-list", "pull_time=-1"))
				.getAsJsonObject().getAsJsonArray("repair_hash")) {
			if (newest == null || row.getAsJsonObject().get("repair_id").getAsInt() > newest.get("repair_id").getAsInt()) {
				newest = row.getAsJsonObject();
			}
		}
		newest.add("info", repairInfo(newest.get("repair_id").getAsInt()));
		return newest;
	}

	/** A repair's detail as the server keeps it. */
	private static JsonObject repairInfo(int id) throws Exception {
		return JsonParser.parseString(post("managerwang", "manager123", "repairs/repair-info", "repair_id=" + id))
				.getAsJsonObject().getAsJsonObject("repair_info");
	}

	private static byte[] fetch(JsonElement url) throws Exception {
		try (InputStream in = new URL(url.getAsString()).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void aRepairReportedAtAScannedPointIsStoredWithItsPhotosAndPersons() throws Exception {
		Activity a = AppStart.act(repairs("demouser", "demo123"), "click:nfc_repair");
		assertTrue(a instanceof Scan_NFCRepair);
		a = AppStart.nfc(a, "04A1B2C3D4E5F6");
		assertTrue(a instanceof CallRepairByPoint_activity);
		assertEquals("示例大厦消防维保项目", text(a, "project_name"));
		assertEquals("A座", text(a, "building_name"));
		assertEquals("1F", text(a, "floor_name"));
		a = AppStart.act(a, "click:layout_equip");
		pick("室内消火栓");
		assertEquals("室内消火栓", text(a, "equip_name"));
		a = AppStart.act(a, "type:repair_remark=消火栓箱门合页断裂");

		// Three photos; the second is removed, so the third moves up and a fourth fills slot 3.
		byte[] one = png(10), two = png(20), three = png(30), four = png(40);
		a = photo(a, "repair_image1", one);
		a = photo(a, "repair_image2", two);
		a = photo(a, "repair_image3", three);
		a = AppStart.act(a, "click:delete_image2");
		a = photo(a, "repair_image3", four);

		// Two persons picked, one taken off again by a tap on its tile; reopening the picker and
		// confirming keeps it off.
		a = persons(a, "李强", "王芳");
		((ViewGroup) AppStart.view(a, "personlist")).findViewById(3).performClick();
		a = persons(a);
		a = AppStart.act(a, "click:submit");
		assertTrue(a.isFinishing());
		assertEquals("报修成功", ShadowToast.getTextOfLatestToast());

		JsonObject repair = newestRepair();
		assertEquals("2", repair.get("repair_user_ids").getAsString());
		assertEquals("04A1B2C3D4E5F6", repair.get("nfc_code").getAsString());
		JsonObject info = repair.getAsJsonObject("info");
		assertEquals("室内消火栓", info.get("equip_name").getAsString());
		JsonObject reported = info.getAsJsonArray("node_hash").get(0).getAsJsonObject();
		assertEquals("消火栓箱门合页断裂", reported.get("describe").getAsString());
		assertArrayEquals(one, fetch(reported.get("img_url_1")));
		assertArrayEquals(three, fetch(reported.get("img_url_2")));
		assertArrayEquals(four, fetch(reported.get("img_url_3")));
	}

	/** A QR code read by the camera screen the scan screen opens (its result extra codedContent). */
	private static Activity qr(Activity scan, String content) {
		until(AppStart.act(scan, "click:view_scan_camera"), CaptureActivity.class).finish();
		return AppStart.result(scan, new Intent(scan, CaptureActivity.class), Activity.RESULT_OK,
				new Intent().putExtra("codedContent", content));
	}

	@Test
	public void aScannedCodeIsLookedUpOnlyWhenThereIsOne() {
		Activity a = AppStart.act(repairs("demouser", "demo123"), "click:nfc_repair");
		List<String> asked = new ArrayList<>();
		IFireApplication.rq.addRequestFinishedListener(r -> asked.add(r.getUrl()));
		// Nothing after the code's last slash: the form closes without asking the server.
		Activity form = qr(a, "http://ifire.example/p/");
		assertTrue(form instanceof CallRepairByPoint_activity);
		assertTrue(form.isFinishing());
		assertTrue(asked.toString(), asked.isEmpty());
		// A point's QR code opens the form on that point.
		form = qr(a, "http://ifire.example/p/P1003");
		assertTrue(form instanceof CallRepairByPoint_activity);
		assertFalse(form.isFinishing());
		assertEquals("B座", text(form, "building_name"));
	}

	/** The device's gallery: hands out the image files the test puts in it by their path. */
	public static class Gallery extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
			c.addRow(new Object[]{uri.getPath()});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A photo picked in the gallery into a slot: tap the slot, 从相册选择, and pick the image. */
	private static Activity galleryPhoto(Activity a, String slot, byte[] image) throws Exception {
		a = AppStart.act(a, "click:" + slot);
		ShadowDialog.getLatestDialog().findViewById(R.id.file).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
		File file = new File(a.getCacheDir(), "gallery" + image.length + ".png");
		Files.write(file.toPath(), image);
		Robolectric.setupContentProvider(Gallery.class, "gallery.test");
		return AppStart.result(a, chooser, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery.test" + file.getAbsolutePath())));
	}

	@Test
	public void aRepairReportedByHandIsStoredWithThePlacesPickedInTheDialogs() throws Exception {
		Activity a = AppStart.act(repairs("demouser", "demo123"), "click:hand_repair");
		assertTrue(a instanceof CallRepairByHand_activity);
		a = AppStart.act(a, "click:layout_project");
		pick("科技园消防维保项目");
		a = AppStart.act(a, "click:layout_building");
		pick("1号楼");
		a = AppStart.act(a, "click:layout_floor");
		pick("B1");
		a = AppStart.act(a, "click:layout_equip");
		pick("手提式干粉灭火器");
		assertEquals("科技园消防维保项目|1号楼|B1|手提式干粉灭火器", text(a, "project_name") + "|"
				+ text(a, "building_name") + "|" + text(a, "floor_name") + "|" + text(a, "equip_name"));
		a = AppStart.act(a, "type:repair_remark=灭火器铅封缺失");
		byte[] image = png(50);
		a = galleryPhoto(a, "repair_image1", image);
		// The camera opened on that slot and cancelled: the slot keeps its photo.
		a = AppStart.act(a, "click:repair_image1");
		ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
		a = AppStart.result(a, shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		a = persons(a, "王芳");
		a = AppStart.act(a, "click:submit");
		assertTrue(a.isFinishing());
		assertEquals("报修成功", ShadowToast.getTextOfLatestToast());

		JsonObject repair = newestRepair();
		assertEquals("3", repair.get("repair_user_ids").getAsString());
		assertEquals("1号楼", repair.get("building_name").getAsString());
		assertEquals("B1", repair.get("floor_name").getAsString());
		assertEquals("手提式干粉灭火器", repair.get("equip_name").getAsString());
		JsonObject reported = repair.getAsJsonObject("info").getAsJsonArray("node_hash").get(0).getAsJsonObject();
		assertEquals("灭火器铅封缺失", reported.get("describe").getAsString());
		assertArrayEquals(image, fetch(reported.get("img_url_1")));
	}

	/** Types the step's text (the timeline rows' texts have the same id, describe). */
	private static void describe(Activity a, String text) {
		((EditText) AppStart.view(a, "layout_describe").findViewById(R.id.describe)).setText(text);
	}

	@Test
	public void aRepairIsWorkedStepByStepUntilDone() throws Exception {
		Activity a = repairs("demouser", "demo123");
		ListView list = list(a, "listrepair");
		// Repair 90017, reported 2026-01-04 08:00, has one step so far.
		int at = 1;
		while (!row(list, at).endsWith("2026年01月04日 08:00:00|")) {
			at++;
		}
		list.setSelection(at);
		AppStart.settle(100);
		list.performItemClick(list.getChildAt(at - list.getFirstVisiblePosition()), at, at);
		a = AppStart.follow(a);
		assertTrue(a instanceof Repairwork_activity);
		assertEquals("确认维修", text(a, "submit"));
		assertEquals(View.GONE, AppStart.view(a, "layout_describe").getVisibility());
		a = AppStart.act(a, "click:submit");
		assertEquals("已维修", text(a, "submit"));
		assertEquals(2, ((ListView) AppStart.view(a, "listrecord")).getCount());

		// The repaired step needs its text: the server refuses it without, and the step stays.
		a = AppStart.act(a, "click:submit");
		assertEquals("请填写维修说明", ShadowToast.getTextOfLatestToast());
		assertEquals("已维修", text(a, "submit"));
		describe(a, "更换箱门合页");
		a = AppStart.act(a, "click:submit");
		assertEquals("维修完成", text(a, "submit"));
		assertEquals(View.VISIBLE, AppStart.view(a, "layout_upimage").getVisibility());

		byte[] one = png(60), two = png(70);
		describe(a, "复查正常");
		a = photo(a, "repair_image1", one);
		a = photo(a, "repair_image2", two);
		a = AppStart.act(a, "click:submit");
		assertEquals(View.GONE, AppStart.view(a, "submit").getVisibility());
		ListView timeline = (ListView) AppStart.view(a, "listrecord");
		assertEquals(4, timeline.getCount());
		assertTrue(row(timeline, 3).endsWith("张伟确认完成|"));

		JsonObject info = repairInfo(90017);
		assertEquals(3, info.get("status").getAsInt());
		JsonObject done = info.getAsJsonArray("node_hash").get(3).getAsJsonObject();
		assertEquals("复查正常", done.get("describe").getAsString());
		assertArrayEquals(one, fetch(done.get("img_url_1")));
		assertArrayEquals(two, fetch(done.get("img_url_2")));

		// A photo of the timeline opens full screen.
		timeline.getChildAt(3).findViewById(R.id.img_url_2).performClick();
		a = AppStart.follow(a);
		assertTrue(a instanceof PhotoActivity);
		assertEquals(done.get("img_url_2").getAsString(), a.getIntent().getBundleExtra("bundle").getString("url"));
	}

	@Test
	public void theHandFormNeedsARealPersonAndItsPickersFallBackToWhatTheyCached() throws Exception {
		Activity a = AppStart.act(repairs("demouser", "demo123"), "click:hand_repair");
		a = AppStart.act(a, "click:layout_project");
		pick("科技园消防维保项目");
		a = AppStart.act(a, "click:layout_building");
		pick("1号楼");
		// The floor picked twice loads its equipment twice.
		for (int i = 0; i < 2; i++) {
			a = AppStart.act(a, "click:layout_floor");
			pick("B1");
		}
		a = AppStart.act(a, "click:layout_equip");
		pick("手提式干粉灭火器");

		// The person picker confirmed with nobody: the form refuses to send.
		List<String> asked = new ArrayList<>();
		IFireApplication.rq.addRequestFinishedListener(r -> asked.add(r.getUrl()));
		a = persons(a);
		a = AppStart.act(a, "click:submit");
		assertEquals("人员不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertTrue(asked.toString(), asked.isEmpty());

		// The server stops giving this session data (its token is no longer valid): the pickers
		// list what they cached, each place once.
		post("demouser", "demo123", "users/user-profile", "");
		a = AppStart.act(a, "click:layout_project");
		pick("科技园消防维保项目");
		a = AppStart.act(a, "click:layout_building");
		pick("1号楼");
		a = AppStart.act(a, "click:layout_floor");
		pick("B1");
		a = AppStart.act(a, "click:layout_equip");
		ListView equipment = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.building_list);
		assertEquals(1, equipment.getCount());
		assertEquals("手提式干粉灭火器|", row(equipment, 0));
	}

	@Test
	public void repairListSyncsFromTheServerPagesLocallyAndOpensARepair() throws Exception {
		int stored = JsonParser.parseString(post("managerwang", "manager123", "repairs/repair-list", "pull_time=-1"))
				.getAsJsonObject().getAsJsonArray("repair_hash").size();
		Activity a = repairs("demouser", "demo123");
		assertTrue(a instanceof RepairMain_activity);
		ListView list = list(a, "listrepair");
		// All the company's repairs (17 to start with) are synced; the newest 15 are shown (after
		// the list's header row), newest first, and a pull up adds the rest.
		assertEquals(stored, Repair.size());
		assertEquals(16, list.getCount());
		a = pull(a, "listrepair", false);
		assertEquals(stored + 1, list.getCount());
		assertEquals("示例大厦消防维保项目|2026年01月01日 00:00:00|", row(list, stored));

		// Another crew member reports a repair; a pull down fetches it and shows it on top.
		String reply = post("managerwang", "manager123", "repairs/add-repair",
				"project_id=2&building_id=21&floor_id=211&equip_id=5005&user_ids=2&describe=" + URLEncoder.encode("灭火器丢失", "UTF-8"));
		assertTrue(reply, reply.contains("200"));
		a = pull(a, "listrepair", true);
		assertEquals(stored + 1, Repair.size());
		assertEquals(16, list.getCount());
		assertTrue(row(list, 1).startsWith("科技园消防维保项目|"));

		// A tap opens the repair with its details and steps.
		list.performItemClick(list.getChildAt(1), 1, 1);
		a = AppStart.follow(a);
		assertTrue(a instanceof Repairwork_activity);
		assertEquals("手提式干粉灭火器", text(a, "repair_device_name"));
		assertEquals("灭火器丢失", text(a, "repair_remark"));
		assertEquals("确认维修", text(a, "submit"));
	}

	private static String text(Activity a, String id) {
		return ((TextView) AppStart.view(a, id)).getText().toString();
	}
}
