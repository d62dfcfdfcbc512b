/*
 * Robolectric tests that drive messages, notifications, offline devices, the article tab, the web
 * page screen, sharing, the staff map and the WeChat callback, starting from launch and login.
 * Screens are reached through AppStart's act and follow; the list helpers allow for the
 * PullToRefreshListView header at adapter position 0, so item i sits at position i + 1. Where
 * Robolectric simulates nothing (page loads, the page's script bridge, the back key, location
 * fixes, marker taps), the tests call the registered clients and listeners directly through
 * shadows or reflection. Server rows are read through reflection on the server's data field, and
 * the staff map test posts to the API as a second user over HTTP.
 */
package com.selvolio.ifiremaintenance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvolio.ifiremaintenance.bean.Function;
import com.selvolio.ifiremaintenance.bean.map.Sign_user;
import com.selvolio.ifiremaintenance.bean.msgNotification.MsgNotification;
import com.selvolio.ifiremaintenance.module.Photo.PhotoActivity;
import com.selvolio.ifiremaintenance.module.message.MessageCenterActivity;
import com.selvolio.ifiremaintenance.module.maintenance.Maintenance_workscan_activity;
import com.selvolio.ifiremaintenance.module.message.MessageInfoActivity;
import com.selvolio.ifiremaintenance.module.msgNotification.Activity_Notification;
import com.selvolio.ifiremaintenance.module.msgNotification.NotificationOffline_Acivity;
import com.selvolio.ifiremaintenance.module.person.BaiduMapManger;
import com.selvolio.ifiremaintenance.module.person.MapActivity;
import com.selvolio.ifiremaintenance.module.person.SignPersonList_activity;
import com.selvolio.ifiremaintenance.module.repair.RepairMain_activity;
import com.selvolio.ifiremaintenance.module.shareactivity.WXEntryActivity;
import com.selvolio.ifiremaintenance.module.webview.MyWebview;
import com.selvolio.ifiremaintenance.receiver.NetWorkReceiver;
import com.selvolio.ifiremaintenance.service.FileDownService;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
		// The lists are collected in view-tree order: the first is the all-messages tab and the
		// second is the repair tab.
		List<PullToRefreshListView> lists = all(a.getWindow().getDecorView(), PullToRefreshListView.class);
		PullToRefreshListView all = lists.get(0), repair = lists.get(1);
		// The first page holds 10 messages; the newest one carries the unread marker and sets the
		// application's newnews flag.
		assertEquals(10, rows(all));
		assertEquals("A座月度维保任务", text(row(all, 0), "content"));
		assertEquals(View.VISIBLE, row(all, 0).findViewById(R.id.new_message).getVisibility());
		assertTrue(IFireApplication.newnews);

		// A pull up at the list's end loads the next page, so the list grows to 18; a pull down
		// refreshes it back to the first 10.
		a = pull(a, all, false);
		assertEquals(18, rows(all));
		a = pull(a, all, true);
		assertEquals(10, rows(all));

		// A maintenance message's 查看任务 opens the maintenance scan.
		ListView lv = all.getRefreshableView();
		// Position 1 is the first message, because the header occupies position 0.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Activity info = AppStart.follow(a);
		assertEquals("A座月度维保任务", text(info, "message_title"));
		AppStart.view(info, "watch_task").performClick();
		// The started intent is only inspected, not followed, so the message screen stays current.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Maintenance_workscan_activity.class.getName(), next.getComponent().getClassName());

		// The repair tab is found among the strip's radio buttons by its text 维修.
		for (RadioButton tab : all(AppStart.view(a, "strip_tab"), RadioButton.class)) {
			if (tab.getText().toString().equals("维修")) {
				tab.performClick();
			}
		}
		a = AppStart.follow(a);
		assertEquals(3, rows(repair));
		assertEquals("B座应急照明灯已过期，请安排更换", text(row(repair, 0), "content"));

		lv = repair.getRefreshableView();
		// Position 1 opens the first repair message.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		a = AppStart.follow(a);
		assertTrue(a instanceof MessageInfoActivity);
		assertEquals("B座应急照明灯已过期，请安排更换", text(a, "message_title"));
		assertEquals("王芳", text(a, "receive"));
		// Opening the message sets its server row to status 2.
		assertEquals(2, message(100002).get("status").getAsInt());

		AppStart.view(a, "watch_task").performClick();
		next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RepairMain_activity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void notificationsSyncPageAndAnAlarmTakesOneFeedback() {
		// radio3 is the notifications tab, which syncs when it is shown and holds 15 rows on its
		// first page.
		Activity m = AppStart.act(main("demouser", "demo123"), "click:radio3");
		PullToRefreshListView list = (PullToRefreshListView) AppStart.view(m, "notification_list");
		assertEquals(15, rows(list));
		m = pull(m, list, false);
		assertEquals(18, rows(list));
		// Coming back to the tab syncs again and starts over from the first page.
		m = AppStart.act(AppStart.act(m, "click:radio4"), "click:radio3");
		assertEquals(15, rows(list));

		// The row is looked up by title because the list's order follows the last change.
		Activity a = click(m, list, indexOf(list, "A座2F烟感报警"));
		assertTrue(a instanceof Activity_Notification);
		// A smoke alarm shows the layout_sm block with its device name.
		assertEquals(View.VISIBLE, AppStart.view(a, "layout_sm").getVisibility());
		assertEquals("独立式烟感", text(a, "sm_devices_name"));
		a = AppStart.act(a, "click:sm_execute");
		a = AppStart.act(a, "click:execute_type");
		ListView options = all(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class).get(0);
		// The options popup's item at position 1 is picked, and the server then stores fire_type 2
		// for it.
		options.performItemClick(null, 1, 1);
		a = AppStart.act(a, "type:execute_mark=厨房油烟");
		a = AppStart.act(a, "click:submit");
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		// After a successful feedback the execute section is hidden.
		assertEquals(View.GONE, AppStart.view(a, "layout_execute").getVisibility());
		JsonObject info = message(100004).getAsJsonObject("info");
		assertEquals(2, info.get("fire_type").getAsInt());
		assertEquals("厨房油烟", info.get("remark").getAsString());

		// Reopening the alarm shows the saved type and hides the execute button, so an alarm takes
		// only one feedback.
		a = click(m, list, indexOf(list, "A座2F烟感报警"));
		assertEquals(View.GONE, AppStart.view(a, "sm_execute").getVisibility());
		assertEquals("烟感类型：", text(a, "ex_type_name"));
		assertEquals("误报", text(a, "ex_type_value"));

		a = click(m, list, indexOf(list, "A座2F感烟探测器维修"));
		assertEquals("探测器指示灯不亮", text(a, "wx_describe"));
		// The repair notice shows its images, and the third image view is hidden here.
		assertEquals(View.GONE, AppStart.view(a, "wx_img_url_3").getVisibility());
		a = AppStart.act(a, "click:wx_img_url_1");
		assertTrue(a instanceof PhotoActivity);
		// The photo screen receives the full image URL under the server's base URL in the "bundle"
		// extra.
		assertEquals(AppStart.server().url() + "files/repair1.png",
				a.getIntent().getBundleExtra("bundle").getString("url"));
	}

	@Test
	public void offlineDevicesListTheServersOfflineEquipmentAndARowOpensIt() {
		Activity a = grid(main("demouser", "demo123"), "离线设备");
		assertTrue(a instanceof NotificationOffline_Acivity);
		ListView list = (ListView) AppStart.view(a, "notification_list");
		// A plain ListView with no header, so position 1 is the second device.
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("感烟探测器", text(first, "title"));
		assertEquals("A座>感烟探测器>走廊吊顶", text(first, "position"));
		// Tapping the second row opens its detail, which shows 应急照明灯 in B座.
		list.performItemClick(list.getChildAt(1), 1, 1);
		a = AppStart.follow(a);
		assertTrue(a instanceof Activity_Notification);
		assertEquals("离线设备", text(a, "title"));
		assertEquals("应急照明灯", text(a, "ofl_deices_name"));
		assertEquals("B座", text(a, "ofl_building_name"));
	}

	@Test
	public void articleTabLoadsThePageCachedFirstOpensLinksAndSharesIt() throws Exception {
		Activity m = AppStart.act(main("demouser", "demo123"), "click:radio4");
		WebView web = (WebView) AppStart.view(m, "webView1");
		String page = AppStart.server().url() + "article.html";
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		// The article tab loads from the cache first and only falls back to the network.
		assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, web.getSettings().getCacheMode());
		m = pageLoaded(m, web, page);

		m = AppStart.act(m, "click:function");
		// ShareAction.last holds the most recently built share, which the function button has just
		// filled in.
		ShareAction share = ShareAction.last;
		assertEquals(page, share.targetUrl);
		assertEquals(web.getTitle(), share.title);
		// The share image is the page's first img src, which pageLoaded handed to the app through
		// the script bridge.
		assertEquals(imagesOf(page).get(0), share.media.url);
		// The share panel offers six platforms.
		assertEquals(6, share.displayList.length);

		String link = AppStart.server().url() + "help/help.html";
		// Calling the client's override as a link tap makes the app open the link in its own web
		// screen.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		Activity a = AppStart.follow(m);
		assertTrue(a instanceof MyWebview);
		assertEquals(link, shadowOf((WebView) AppStart.view(a, "myweb")).getLastLoadedUrl());

		// Restored by the system: the re-created article page still shows the header's user button.
		m = AppStart.act(m, "restore:");
		web = (WebView) AppStart.view(m, "webView1");
		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		assertEquals(View.VISIBLE, AppStart.view(m, "openleft").getVisibility());
	}

	@Test
	public void webPageLoadsGoesBackSharesDownloadsAndBlocksImagesOnMobileData() throws Exception {
		// The system creates the download service the app binds at its start.
		Robolectric.setupService(FileDownService.class);
		Activity m = main("demouser", "demo123");
		// The network type is MOBILE, which is why the help page starts with network images
		// blocked.
		assertEquals(NetWorkReceiver.NetWork_Type.MOBILE, IFireApplication.network_type);
		Activity a = AppStart.act(m, "click:app_handbook");
		assertTrue(a instanceof MyWebview);
		WebView web = (WebView) AppStart.view(a, "myweb");
		String help = AppStart.server().url() + "help/help.html";
		assertEquals(help, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getBlockNetworkImage());

		// A link on the page: the app lets the WebView follow it,
		String link = AppStart.server().url() + "help/intro.html";
		// A false return leaves the navigation to the WebView itself.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		// so it goes there and keeps both pages in its history (Robolectric's keeps none by itself).
		shadowOf(web).pushEntryToHistory(help);
		web.loadUrl(link);
		shadowOf(web).pushEntryToHistory(link);
		a = AppStart.act(a, "click:share");
		assertEquals(link, ShareAction.last.targetUrl);
		// The share for this page uses the app's default_share drawable as its media.
		assertEquals(R.drawable.default_share, ShareAction.last.media.resId);

		String image = AppStart.server().url() + "files/article1.png";
		// A long press on an image hit asks whether to save it; OK starts the download into
		// storagestate under the image's file name.
		shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
		shadowOf(web).getOnLongClickListener().onLongClick(web);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		File saved = new File(IFireApplication.storagestate + "article1.png");
		// Polls up to 25 times, 200 ms apart, about 5 seconds in all, until the saved file is not
		// empty.
		for (int i = 0; i < 25 && saved.length() == 0; i++) {
			AppStart.settle(200);
		}
		// The saved bytes must equal what the server serves for the image.
		assertArrayEquals(new URL(image).openStream().readAllBytes(), Files.readAllBytes(saved.toPath()));

		// Back on the page reaches the WebView's key listener (Robolectric's WebView skips it).
		View.OnKeyListener keys = ReflectionHelpers.getField(
				ReflectionHelpers.callInstanceMethod(web, "getListenerInfo"), "mOnKeyListener");
		keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back makes the WebView go back once and leaves the screen open; the webback button then
		// finishes it.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(a.isFinishing());
		a = AppStart.act(a, "click:webback");
		assertTrue(a.isFinishing());

		// Images on mobile data once the data-traffic switch is on.
		a = AppStart.act(AppStart.act(m, "click:setting"), "click:datatraffic");
		a = AppStart.act(a, "click:datatraffic");
		assertTrue(IFireApplication.openimage);
		a = AppStart.act(m, "click:app_handbook");
		// A newly opened page no longer blocks network images.
		assertFalse(((WebView) AppStart.view(a, "myweb")).getSettings().getBlockNetworkImage());
	}

	@Test
	public void staffMapShowsOwnPositionBuildingsAndStaffAndAPersonsSignIns() throws Exception {
		// 李强 signs in at B座 today from his own phone.
		String token = post("users/login", "username=workerli&password=worker123", null).get("token").getAsString();
		// The remark is URL-encoded because the form body goes out as UTF-8 bytes.
		assertEquals(200, post("sign-ins/punch-card", "qr_code=P1003&remark=" + URLEncoder.encode("B座巡查", "UTF-8"),
				token).get("code").getAsInt());
		Activity a = grid(main("demouser", "demo123"), "员工轨迹");
		assertTrue(a instanceof MapActivity);
		BaiduMap map = ((MapView) AppStart.view(a, "baidumap")).getMap();
		BDLocation fix = new BDLocation();
		fix.setLatitude(39.91);
		fix.setLongitude(116.40);
		// The location client is a static field of BaiduMapManger; feeding it a fix does what a
		// real location update would.
		LocationClient client = ReflectionHelpers.getStaticField(BaiduMapManger.class, "mLocClient");
		client.receiveLocation(fix);
		assertEquals(39.91, map.getLocationData().latitude, 1e-9);
		// The fix moves both the own-position marker and the map's centre.
		assertEquals(116.40, map.getMapStatus().target.longitude, 1e-9);

		Marker worker = null;
		int buildings = 0;
		// Overlays with type 0 in their extra bundle are buildings; the rest carry a Sign_user
		// under "person", and add_user_id 2 picks the worker.
		for (Overlay o : map.getOverlays()) {
			Bundle extra = o.getExtraInfo();
			if (extra.getInt("type") == 0) {
				buildings++;
			} else if (((Sign_user) extra.get("person")).add_user_id == 2) {
				worker = (Marker) o;
			}
		}
		assertEquals(3, buildings);
		// Three buildings among the six overlays leaves three staff markers.
		assertEquals(6, map.getOverlays().size());
		assertNotNull(worker);
		// B座, where 李强 last signed in, give or take the app's spread of markers.
		assertEquals(39.917, worker.getPosition().latitude, 0.003);

		// The marker listener is read from the map's field and called directly to act as a tap.
		BaiduMap.OnMarkerClickListener tap = ReflectionHelpers.getField(map, "onMarkerClickListener");
		tap.onMarkerClick(worker);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("李强", text(pop, "person_name"));
		assertEquals("今日签到1次", text(pop, "sign_num"));
		pop.findViewById(R.id.person_tel).performClick();
		// The phone button starts a dial intent for the person's number instead of calling
		// directly.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000002", dial.getDataString());

		// The sign-in count opens that person's sign-in list, which holds only today's punch.
		pop.findViewById(R.id.sign_num).performClick();
		a = AppStart.follow(a);
		assertTrue(a instanceof SignPersonList_activity);
		ListView list = (ListView) AppStart.view(a, "lv_history");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("B座巡查", text(list.getAdapter().getView(0, null, list), "remark"));
	}

	@Test
	public void weChatFindsItsCallbackWhereItLooksAndItStarts() {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// The component name is the package plus .wxapi.WXEntryActivity, which is where WeChat
		// looks for its callback.
		Intent wx = new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The manifest resolves it as an exported alias whose target is WXEntryActivity.
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(wx, 0).activityInfo;
		assertTrue(info.exported);
		assertEquals(WXEntryActivity.class.getName(), info.targetActivity);
		// Setting up the activity from that intent must leave it running.
		Activity a = Robolectric.buildActivity(WXEntryActivity.class, wx).setup().get();
		assertFalse(a.isFinishing());
	}

	// ---- helpers ----

	/** Logs in from a fresh install and returns the main screen. */
	private static Activity main(String user, String password) {
		// Unlike the maintenance tests' main, it neither runs started services nor follows the
		// main screen.
		Activity a = StartTest.login(AppStart.act(AppStart.launch(), "click:over"), user, password);
		assertTrue(a instanceof MainActivity);
		return a;
	}

	/**
	 * What the WebView does when the page has loaded (Robolectric's loads nothing): tells the app's
	 * client, and the page's script hands the app's "local_obj" the src of each image on the page.
	 */
	private static Activity pageLoaded(Activity a, WebView web, String url) throws Exception {
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		// A real WebView runs "javascript:" URLs inside the page; Robolectric's takes them for loads.
		ReflectionHelpers.setField(shadowOf(web), "originalUrl", url);
		List<String> images = imagesOf(url);
		Object bridge = shadowOf(web).getJavascriptInterface("local_obj");
		// The bridge's getimage1 may be non-public, so it is looked up as a declared method and
		// made accessible.
		Method getimage1 = bridge.getClass().getDeclaredMethod("getimage1", String[].class);
		getimage1.setAccessible(true);
		// The cast to Object passes the array as the single String[] argument rather than
		// spreading it as varargs.
		getimage1.invoke(bridge, (Object) images.toArray(new String[0]));
		return AppStart.follow(a);
	}

	/** The src of each img on the page the server serves at url. */
	private static List<String> imagesOf(String url) throws Exception {
		// The page is fetched from the server over HTTP and decoded as UTF-8.
		String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
		List<String> srcs = new ArrayList<>();
		// Only double-quoted src attributes after whitespace inside an img tag match;
		// single-quoted or unquoted ones are skipped.
		Matcher img = Pattern.compile("<img[^>]*\\ssrc=\"([^\"]*)\"").matcher(html);
		while (img.find()) {
			srcs.add(img.group(1));
		}
		return srcs;
	}

	/** Taps the function grid's entry with this name (tab 功能) and follows to its screen. */
	private static Activity grid(Activity main, String name) {
		main = AppStart.act(main, "click:radio2");
		GridView grid = (GridView) AppStart.view(main, "FunctionGrid");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((Function) grid.getAdapter().getItem(i)).Function_name.equals(name)) {
				// The cell is taken by its adapter index, which assumes the grid has not been
				// scrolled.
				grid.performItemClick(grid.getChildAt(i), i, i);
				return AppStart.follow(main);
			}
		}
		throw new AssertionError("no grid entry " + name);
	}

	/** Pulls the list down (refresh) or, scrolled to its end, up (more), as a finger would. */
	private static Activity pull(Activity a, PullToRefreshBase<?> v, boolean down) {
		ListView lv = (ListView) v.getRefreshableView();
		// Pulling down starts from row 1 and then scrolls up by half the height three times to
		// reach the top; pulling up starts from the last row.
		lv.setSelection(down ? 1 : lv.getCount() - 1);
		AppStart.settle(100);
		for (int i = 0; down && i < 3; i++) {
			lv.scrollListBy(-lv.getHeight() / 2);
		}
		AppStart.settle(100);
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		// The finger moves in three steps of 60 dp, so at density 2 each step is 120 px and the
		// drag ends 360 px from the centre.
		float step = (down ? 1 : -1) * 60 * v.getResources().getDisplayMetrics().density;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 3; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
		}
		// The finger lifts where the last move ended, and follow then picks up the screen the pull
		// led to.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y + 3 * step, 0));
		return AppStart.follow(a);
	}

	/** Taps the list's row i and follows to the screen it opens. */
	private static Activity click(Activity a, PullToRefreshListView v, int i) {
		ListView lv = v.getRefreshableView();
		// Selecting i + 1 scrolls the row into view, so getChildAt, which counts from the first
		// visible position, finds it.
		lv.setSelection(i + 1);
		AppStart.settle(100);
		lv.performItemClick(lv.getChildAt(i + 1 - lv.getFirstVisiblePosition()), i + 1, i + 1);
		return AppStart.follow(a);
	}

	/** The index of the notification with this title (the tab orders by last change). */
	private static int indexOf(PullToRefreshListView v, String title) {
		for (int i = 0; i < rows(v); i++) {
			// getItem(i + 1) skips the header at position 0.
			if (((MsgNotification) v.getRefreshableView().getAdapter().getItem(i + 1)).title.equals(title)) {
				return i;
			}
		}
		throw new AssertionError("no notification " + title);
	}

	private static int rows(PullToRefreshListView v) {
		// The adapter count includes the header, so one is taken off.
		return v.getRefreshableView().getAdapter().getCount() - 1;
	}

	/** The row view of the adapter's item i (the list's header is position 0). */
	private static View row(PullToRefreshListView v, int i) {
		ListView lv = v.getRefreshableView();
		// getView builds a fresh row for item i rather than returning the one on screen.
		return lv.getAdapter().getView(i + 1, null, lv);
	}

	private static String text(View root, String id) {
		// The id is resolved by name in the app's package.
		int res = root.getResources().getIdentifier(id, "id", root.getContext().getPackageName());
		return ((TextView) root.findViewById(res)).getText().toString();
	}

	private static String text(Activity a, String id) {
		return ((TextView) AppStart.view(a, id)).getText().toString();
	}

	/**
	 * Depth-first and pre-order, so views come back in layout order with the root itself included.
	 */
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

	/** A form POST to the server's API, as another phone sends it; the JSON reply. */
	private static JsonObject post(String path, String form, String token) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(AppStart.server().url() + "v1/" + path).openConnection();
		// Turning on output makes the connection send a POST with the form as its body.
		c.setDoOutput(true);
		if (token != null) {
			// The token is sent in a "token" header only when one is given, as the login call has
			// none.
			c.setRequestProperty("token", token);
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// The reply body is parsed as one JSON object; getInputStream throws if the server answers
		// with an error status.
		return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
				.getAsJsonObject();
	}

	/** A row of the server's messages table. */
	private static JsonObject message(int id) {
		// The server's private data field is read by name; messages are matched on their id.
		JsonObject data = ReflectionHelpers.getField(AppStart.server(), "data");
		for (JsonElement m : data.getAsJsonArray("messages")) {
			if (m.getAsJsonObject().get("id").getAsInt() == id) {
				return m.getAsJsonObject();
			}
		}
		throw new AssertionError("no message " + id);
	}
}
