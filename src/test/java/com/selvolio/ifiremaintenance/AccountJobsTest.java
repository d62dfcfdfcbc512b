/*
 * Robolectric tests that drive the app's screens end to end through AppStart, against a server
 * object whose data tables the tests read and extend through reflection. Screens are driven by
 * command strings passed to AppStart.act, and each test keeps working with the activity that act
 * hands back. Services the app asks to start are run by hand in services(), and replies that
 * arrive late are awaited with until(). The assertions read toasts, view text, the pixels of image
 * views, server rows and the app's local tables.
 */
package com.selvolio.ifiremaintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.dialog.LoginDialog;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.activeandroid.query.Select;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvolio.ifiremaintenance.bean.Repair;
import com.selvolio.ifiremaintenance.bean.msgNotification.MsgNotification;
import com.selvolio.ifiremaintenance.bean.polling.Poing_point;
import com.selvolio.ifiremaintenance.bean.polling.Polling_type;
import com.selvolio.ifiremaintenance.dialog.ImageChooseDialog;
import com.selvolio.ifiremaintenance.module.DownLoadApp_Avtivity;
import com.selvolio.ifiremaintenance.module.ForgetPasswordActivity;
import com.selvolio.ifiremaintenance.module.LoginActivity;
import com.selvolio.ifiremaintenance.module.RegisterActivity;
import com.selvolio.ifiremaintenance.module.Photo.PhotoActivity;
import com.selvolio.ifiremaintenance.module.function.Function_Grid_activity;
import com.selvolio.ifiremaintenance.module.person.FeedbackActivity;
import com.selvolio.ifiremaintenance.module.person.UpCertificateActivity;
import com.selvolio.ifiremaintenance.module.person.Userinfo_Activity;
import com.selvolio.ifiremaintenance.module.setting.CacheClean_activity;
import com.selvolio.ifiremaintenance.module.setting.DataTrafficActivity;
import com.selvolio.ifiremaintenance.module.setting.SettingActivity;
import com.selvolio.ifiremaintenance.module.webview.MyWebview;
import com.selvolio.ifiremaintenance.receiver.FileDownloadBroadcastReceiver;
import com.selvolio.ifiremaintenance.service.FileDownService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** The account, drawer and settings jobs, from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/** The services the app started, one instance each, as the host keeps them. */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

	@Before
	public void server() {
		// Runs before every test, so each one starts with the server in place.
		AppStart.server();
	}

	@After
	public void reset() {
		// JUnit runs this after every test, failing ones included, so the apk row that newVersion
		// adds does not outlive its test.
		AppStart.reset();
	}

	/** Publishes version 2.0 of the app on the server (forced: 1); the server's reset takes it away. */
	private void newVersion(int forced) {
		// version_code 2 is what makes this apk newer than the running 1.0; is_forced 1 hides the
		// later button, as aForcedUpdateDownloadsOnScreenWithTheProgressRing checks.
		JsonObject apk = new JsonObject();
		apk.addProperty("version_code", 2);
		apk.addProperty("version", "2.0");
		apk.addProperty("content", "修复若干问题");
		apk.addProperty("download_url", "files/ifire-2.0.apk");
		apk.addProperty("is_forced", forced);
		serverRows("apks").add(apk);
	}

	/** Runs each service start the app asked for, as the host would, then follows the app. */
	private Activity services(Activity a) {
		Intent start;
		// getNextStartedService pops one start intent per call, so the loop ends when none is
		// left, and starts made during startCommand are picked up in the same loop.
		while ((start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			// Keyed by class name, so a second start reaches the same instance through
			// onStartCommand instead of creating another one; every call uses start id 1.
			ServiceController<? extends Service> c = services.get(start.getComponent().getClassName());
			if (c == null) {
				try {
					c = Robolectric.buildService(Class.forName(start.getComponent().getClassName())
							.asSubclass(Service.class), start).create();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				services.put(start.getComponent().getClassName(), c);
			}
			c.withIntent(start).startCommand(0, 1);
		}
		// The result is what the tests continue with, for instance the update prompt that a check
		// service opened.
		return AppStart.follow(a);
	}

	/** The resumed activity of this class (one started under the one on top). */
	private static Activity resumed(Class<? extends Activity> cls) {
		// The first resumed instance of cls wins, which lets a test reach MainActivity after the
		// screen above it has finished.
		for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
			if (cls.isInstance(a)) {
				return a;
			}
		}
		throw new AssertionError("no resumed " + cls.getSimpleName());
	}

	/** Lets the app run (up to 10 s) until the condition holds, for replies that come late. */
	private static boolean until(BooleanSupplier condition) {
		// The condition is checked before each round, so the method returns at once if it already
		// holds; after 50 rounds of 200 ms it returns false, and the caller must assert the
		// result.
		for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
			AppStart.settle(200);
		}
		return condition.getAsBoolean();
	}

	/** The colour at the middle of the picture an image view shows. */
	private static int color(ImageView v) {
		// The cast fails if the view shows anything other than a BitmapDrawable, so callers that
		// may still see a placeholder test instanceof first.
		Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** Whether two colours differ by a few steps at most in each channel (JPEG keeps them near). */
	private static boolean near(int c1, int c2) {
		for (int shift = 0; shift < 32; shift += 8) {
			// Shifts 0, 8, 16 and 24 pick blue, green, red and alpha, and & 0xFF drops the sign
			// that >> carries in. For 0xFF2E7D32 against 0xFF307A30 the differences are 2, 3, 2
			// and 0, which is near.
			if (Math.abs((c1 >> shift & 0xFF) - (c2 >> shift & 0xFF)) > 8) {
				return false;
			}
		}
		return true;
	}

	/** A picture of one colour, as the camera or gallery leaves it in a file. */
	private static void picture(File file, int color, int size) throws Exception {
		// The height is size + 100, so the picture is never square; a size of 240 gives 240×340.
		Bitmap b = Bitmap.createBitmap(size, size + 100, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		// mkdirs lets the file go into a camera or DCIM folder that does not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG keeps the colour exactly; any other name is written as JPEG at quality 95, which
			// is why colours from such files are compared with near.
			b.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
		}
	}

	/** The gallery's answer for a picked file: a media Uri whose DATA column names the file. */
	private static Intent picked(Activity a, File file) {
		Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A77");
		// setCursor ties this Uri to the cursor below. moveToFirst always succeeds, the DATA
		// column is index 0 and holds the file path, and any other column name gives -1.
		shadowOf(a.getContentResolver()).setCursor(uri, new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public int getColumnIndex(String column) {
				return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1;
			}

			@Override
			public String getString(int column) {
				return file.getAbsolutePath();
			}

			@Override
			public void close() {
			}
		});
		return new Intent().setData(uri);
	}

	/** A table of the server stand-in's data, as it stands now. */
	private static JsonArray serverRows(String table) {
		// Reads the server's private field data; the JsonArray returned is the live table, so
		// adding to it changes what the server serves.
		return ((JsonObject) ReflectionHelpers.getField(AppStart.server(), "data")).getAsJsonArray(table);
	}

	private static String text(Activity a, String id) {
		return ((TextView) AppStart.view(a, id)).getText().toString();
	}

	private static String toast() {
		// null when no toast has been shown since ShadowToast.reset, which
		// registerRefusesBadInputBeforeSending relies on.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginChecksItsFieldsOffersHelpSmsCodeAndSavedUsersAndIsRemembered() {
		// click:over leaves the first screen for the login form. The user name is checked before
		// the password, and each failed check shows only a toast.
		Activity a = AppStart.act(AppStart.launch(), "click:over");
		a = AppStart.act(a, "click:login");
		assertEquals("用户名不能为空", toast());
		a = AppStart.act(a, "type:username=demouser");
		a = AppStart.act(a, "click:login");
		assertEquals("密码不能为空", toast());

		a = AppStart.act(a, "click:why");
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help instanceof LoginDialog && help.isShowing());
		help.findViewById(R.id.okss).performClick();
		assertFalse(help.isShowing());

		Button getcode = (Button) AppStart.view(a, "getcode");
		assertTrue(getcode.isShown() && AppStart.view(a, "mobile").isShown());
		a = AppStart.act(a, "type:mobile=13900049999");
		a = AppStart.act(a, "click:getcode");
		assertNotNull(AppStart.server().lastSmsCode("13900049999"));
		assertFalse(getcode.isEnabled());
		// The button is disabled while it counts down; the pattern matches labels 50s to 59s.
		assertTrue(getcode.getText().toString().matches("5\\ds"));

		// Turns remembering on, which the relaunch below needs to reach MainActivity without a
		// login.
		a = AppStart.act(a, "click:rememberlayout");
		a = StartTest.login(a, "demouser", "demo123");
		assertTrue(a instanceof MainActivity);
		a = AppStart.launch();
		assertTrue(a instanceof MainActivity);

		// Change user from the drawer: the saved users fill the form.
		a = AppStart.act(a, "click:changeusers");
		assertTrue(a instanceof LoginActivity);
		// Both fields are emptied so that the values found afterwards can only come from the saved
		// user picked in the list.
		a = AppStart.act(a, "type:username=");
		a = AppStart.act(a, "type:password=");
		a = AppStart.act(a, "click:all_user");
		// usernamepopupwindow is private, so it is read by reflection.
		PopupWindow users = ReflectionHelpers.getField(a, "usernamepopupwindow");
		assertTrue(users.isShowing());
		ListView list = (ListView) users.getContentView().findViewById(R.id.userlist);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals("demouser", text(a, "username"));
		assertEquals("demo123", text(a, "password"));
		assertFalse(users.isShowing());
	}

	@Test
	public void registerWithAnSmsCodeCreatesAUserWhoCanLogIn() {
		Activity login = AppStart.act(AppStart.launch(), "click:over");
		// clickText finds a view by the text it shows; here that is the register link on the login
		// form.
		Activity a = AppStart.clickText(login, "注册账号");
		assertTrue(a instanceof RegisterActivity);
		a = AppStart.act(a, "type:principal_tell=13900041234");
		a = AppStart.act(a, "click:getcode");
		String code = AppStart.server().lastSmsCode("13900041234");
		assertNotNull(code);
		assertTrue(text(a, "getcode").matches("\\d+s"));
		Activity deal = AppStart.act(a, "click:deal");
		assertTrue(deal instanceof MyWebview);
		assertEquals(AppStart.server().url() + "help/agreement.html",
				shadowOf((WebView) AppStart.view(deal, "myweb")).getLastLoadedUrl());
		// Back closes the agreement page; the returned activity is ignored and the register form
		// in a is used again.
		AppStart.act(deal, "back");

		a = AppStart.act(a, "type:register_username=newcomer");
		a = AppStart.act(a, "type:register_password=secret12");
		a = AppStart.act(a, "type:re_password=secret12");
		a = AppStart.act(a, "type:validate_code=" + code);
		// The agreement box starts checked, so register sends without clicking agree.
		assertTrue(((android.widget.CheckBox) AppStart.view(a, "agree")).isChecked());
		a = AppStart.act(a, "click:register");
		assertTrue(a.isFinishing());
		assertEquals("注册成功", toast());

		// login is the login screen that sat under the finished register screen, so it is reused
		// for the login.
		a = StartTest.login(login, "newcomer", "secret12");
		assertTrue(a instanceof MainActivity);
	}

	@Test
	public void registerRefusesBadInputBeforeSending() {
		Activity a = AppStart.clickText(AppStart.act(AppStart.launch(), "click:over"), "注册账号");
		a = AppStart.act(a, "click:getcode");
		assertEquals("联系人手机格式不正确", toast());
		// Each step fixes one field, and the toast is the next check that still fails, which shows
		// the order of the checks. abc12345 has digits, which the letters-only user-name pattern
		// rejects, and 23900041234 does not start with 1.
		String[][] steps = {
				{"register_username=abc12345", "用户名不合法，用户名长度6-16位英文"},
				{"register_username=goodname", "密码不合法，密码长度6-16位"},
				{"register_password=short", "密码不合法，密码长度6-16位"},
				{"register_password=longenough", "重复密码不合法，密码长度6-16位"},
				{"re_password=longenough", "手机格式不正确"},
				{"principal_tell=23900041234", "手机格式不正确"},
				{"principal_tell=13900041235", "验证码格式不正确"},
				{"validate_code=123", "验证码格式不正确"},
		};
		for (String[] step : steps) {
			a = AppStart.act(a, "type:" + step[0]);
			a = AppStart.act(a, "click:register");
			// The input step is the failure message, so a wrong toast names the step that caused
			// it.
			assertEquals(step[0], step[1], toast());
		}
		// Every field good but the agreement not accepted: nothing is sent.
		a = AppStart.act(a, "type:validate_code=1234");
		// agree starts checked, so this click unchecks it.
		a = AppStart.act(a, "click:agree");
		// Cleared so that the null check below proves no toast came at all.
		ShadowToast.reset();
		a = AppStart.act(a, "click:register");
		assertFalse(a.isFinishing());
		assertEquals(null, toast());
		// Accepted but the code is not the server's: the server refuses.
		a = AppStart.act(a, "click:agree");
		a = AppStart.act(a, "click:register");
		assertFalse(a.isFinishing());
		assertEquals("验证码错误", toast());
	}

	@Test
	public void forgottenPasswordIsReplacedWithAnSmsCode() {
		Activity login = AppStart.act(AppStart.launch(), "click:over");
		Activity a = AppStart.clickText(login, "忘记密码");
		assertTrue(a instanceof ForgetPasswordActivity);
		a = AppStart.act(a, "type:foget_principal_tell=13900040002");
		a = AppStart.act(a, "click:foget_getcode");
		String code = AppStart.server().lastSmsCode("13900040002");
		assertNotNull(code);
		a = AppStart.act(a, "type:foget_password=newpass88");
		a = AppStart.act(a, "type:foget_validate_code=" + code);
		a = AppStart.act(a, "click:foget_register");
		assertTrue(a.isFinishing());

		// The old password must now fail, which shows the server replaced it for the account
		// behind this mobile.
		a = StartTest.login(login, "resetuser", "reset123");
		assertTrue(a instanceof LoginActivity);
		assertEquals("用户名或密码错误", toast());
		a = StartTest.login(login, "resetuser", "newpass88");
		assertTrue(a instanceof MainActivity);
	}

	@Test
	public void drawerShowsTheUserAndOpensItsPages() throws Exception {
		Activity a = AppStart.act(AppStart.act(AppStart.launch(), "click:over"), "click:rememberlayout");
		// Just logged in without a certificate: the first-upload screen, which can be skipped.
		Activity first = StartTest.login(a, "profileuser", "profile123");
		assertTrue(first instanceof UpCertificateActivity);
		assertEquals("跳过", text(first, "resubmit"));
		AppStart.act(first, "click:resubmit");
		assertTrue(first.isFinishing());
		Activity main = resumed(MainActivity.class);
		assertEquals("赵敏", text(main, "username"));
		assertEquals("Version: 1.0", text(main, "version"));
		ImageView head = (ImageView) AppStart.view(main, "head");
		// The head portrait arrives by a separate image request, so the test waits; the exact
		// colour is that of the server's picture for this user.
		assertTrue(until(() -> color(head) == 0xFFAD1457));

		String[][] pages = {{"app_handbook", "help/help.html", "使用帮助"}, {"about", "help/intro.html", "关于本应用"}};
		for (String[] page : pages) {
			Activity web = AppStart.act(main, "click:" + page[0]);
			assertTrue(web instanceof MyWebview);
			String url = shadowOf((WebView) AppStart.view(web, "myweb")).getLastLoadedUrl();
			assertEquals(AppStart.server().url() + page[1], url);
			// Fetches the page by its URL and checks that it contains the title; the delimiter \A
			// makes next() return the whole stream.
			try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
				assertTrue(in.useDelimiter("\\A").next().contains(page[2]));
			}
			AppStart.act(web, "back");
		}
		Object[][] screens = {{"feedback", FeedbackActivity.class}, {"setting", SettingActivity.class},
				{"head", Userinfo_Activity.class}};
		for (Object[] screen : screens) {
			a = AppStart.act(main, "click:" + screen[0]);
			assertEquals(screen[1], a.getClass());
			AppStart.act(a, "back");
		}
		// appupdata asks for a service start; services runs it, and with no newer apk on the
		// server the toast says the app is up to date.
		services(AppStart.act(main, "click:appupdata"));
		assertEquals("已是最新版本", toast());
		assertTrue(AppStart.act(main, "click:changeusers") instanceof LoginActivity);
	}

	@Test
	public void userInfoShowsTheProfileAndChangesNicknameHeadAndCertificate() throws Exception {
		Activity main = StartTest.login(AppStart.act(AppStart.launch(), "click:over"), "infouser", "info1234");
		Activity a = AppStart.act(main, "click:head");
		assertTrue(a instanceof Userinfo_Activity);
		assertEquals("infouser", text(a, "username"));
		assertEquals("孙丽", text(a, "name"));
		assertEquals("13900040003", text(a, "phone"));
		assertEquals("未上传", text(a, "certificate"));

		Activity photo = AppStart.act(a, "click:head");
		assertTrue(photo instanceof PhotoActivity);
		ImageView zoom = (ImageView) AppStart.view(photo, "photoView1");
		// instanceof is checked first, because the zoom view may still hold a placeholder while
		// the picture loads.
		assertTrue(until(() -> zoom.getDrawable() instanceof BitmapDrawable && color(zoom) == 0xFFAD1457));
		AppStart.act(photo, "back");

		// edit toggles editing: the first click opens the fields and the second saves, and the
		// drawer name in main follows the reply.
		a = AppStart.act(a, "click:edit");
		a = AppStart.act(a, "type:name=小敏");
		a = AppStart.act(a, "click:edit");
		assertTrue(until(() -> "小敏".equals(text(main, "username"))));

		// A new head from the camera: uploaded, and the drawer shows it.
		a = AppStart.act(a, "click:edit");
		a = AppStart.act(a, "click:head");
		Dialog choose = ShadowDialog.getLatestDialog();
		assertTrue(choose instanceof ImageChooseDialog && choose.isShowing());
		choose.findViewById(R.id.photo).performClick();
		// No camera runs. The test writes the picture into the EXTRA_OUTPUT file itself and then
		// returns RESULT_OK with no data, as a camera does when given EXTRA_OUTPUT.
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0xFF2E7D32, 240);
		a = AppStart.result(a, camera, Activity.RESULT_OK, null);
		ImageView head = (ImageView) AppStart.view(main, "head");
		// Compared with near, because JPEG encoding moves the colour a few steps.
		assertTrue(until(() -> near(color(head), 0xFF2E7D32)));

		// A certificate from the gallery: uploaded, and under review from then on.
		Activity cert = AppStart.act(a, "click:certificate");
		assertTrue(cert instanceof UpCertificateActivity);
		assertEquals("上传", text(cert, "resubmit"));
		cert = AppStart.act(cert, "click:resubmit");
		Intent pick = shadowOf(cert).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
		// A picture too small to scale down is offered as it is.
		File small = new File(Environment.getExternalStorageDirectory(), "DCIM/small.png");
		// 600 gives a 600×700 picture.
		picture(small, 0xFFF9A825, 600);
		cert = AppStart.result(cert, pick, Activity.RESULT_OK, picked(cert, small));
		assertEquals(View.VISIBLE, AppStart.view(cert, "submit1").getVisibility());
		cert = AppStart.act(cert, "click:resubmit");
		pick = shadowOf(cert).getNextStartedActivityForResult().intent;
		File scan = new File(Environment.getExternalStorageDirectory(), "DCIM/cert.png");
		// 1200 gives a 1200×1300 picture, large enough to be scaled for upload.
		picture(scan, 0xFFF9A825, 1200);
		cert = AppStart.result(cert, pick, Activity.RESULT_OK, picked(cert, scan));
		ImageView shown = (ImageView) AppStart.view(cert, "showurlimage");
		// The screen shows the copy it made for upload (1080 px wide; the host draws scaled copies black).
		assertTrue(until(() -> shown.getDrawable() instanceof BitmapDrawable));
		assertEquals(View.VISIBLE, AppStart.view(cert, "submit1").getVisibility());
		cert = AppStart.act(cert, "click:submit1");
		assertTrue(cert.isFinishing());
		AppStart.act(a, "back");
		// Opening the profile again from main shows the saved nickname and the review state the
		// upload set.
		a = AppStart.act(main, "click:head");
		assertEquals("小敏", text(a, "name"));
		assertEquals("审核中", text(a, "certificate"));
	}

	@Test
	public void feedbackIsStoredByTheServerAndEmptyTextRefused() {
		Activity main = StartTest.login(AppStart.act(AppStart.launch(), "click:over"), "profileuser", "profile123");
		Activity a = AppStart.act(main, "click:feedback");
		assertTrue(a instanceof FeedbackActivity);
		a = AppStart.act(a, "click:submit");
		assertEquals("反馈问题不能为空", toast());
		assertFalse(a.isFinishing());
		// t1 picks the feedback type that is stored as 1 below.
		a = AppStart.act(a, "click:t1");
		a = AppStart.act(a, "type:question=扫描NFC后闪退");
		a = AppStart.act(a, "click:submit");
		assertEquals("感谢您的反馈", toast());
		assertTrue(a.isFinishing());
		// The last row of feedbacks is the one just sent; 40001 is the user id the server holds
		// for profileuser.
		JsonObject stored = serverRows("feedbacks").get(serverRows("feedbacks").size() - 1).getAsJsonObject();
		assertEquals(40001, stored.get("user_id").getAsInt());
		assertEquals(1, stored.get("type").getAsInt());
		assertEquals("扫描NFC后闪退", stored.get("content").getAsString());
	}

	@Test
	public void settingsPersonaliseKeepTheImageSwitchCleanCachesUpdateRepairsAndLogOut() throws Exception {
		Activity main = StartTest.login(AppStart.act(AppStart.launch(), "click:over"), "profileuser", "profile123");
		Activity setting = AppStart.act(main, "click:setting");
		assertTrue(setting instanceof SettingActivity);
		assertEquals("未开启", text(setting, "openimage"));
		Activity a = AppStart.act(setting, "click:individuation");
		assertTrue(a instanceof Function_Grid_activity);
		AppStart.act(a, "back");

		a = AppStart.act(setting, "click:datatraffic");
		assertTrue(a instanceof DataTrafficActivity);
		// Clicking the box turns the image switch on, which shows at once in
		// IFireApplication.openimage.
		a = AppStart.act(a, "click:datatraffic");
		assertTrue(IFireApplication.openimage);
		AppStart.act(a, "back");

		// Clean the local patrol, patrol-type and notification tables and the temp folder.
		Poing_point point = new Poing_point();
		// One row per table with id 40001, so the clean has something to remove.
		point.id = 40001;
		point.save();
		Polling_type type = new Polling_type();
		type.id = 40001;
		type.save();
		MsgNotification note = new MsgNotification();
		note.id = 40001;
		note.save();
		a = AppStart.act(setting, "click:clean_cache_set");
		assertTrue(a instanceof CacheClean_activity);
		// Its temp folder (a static path: the host gives each test its own storage folder).
		File temp = new File((String) ReflectionHelpers.getStaticField(CacheClean_activity.class, "storagestate"), "old.jpeg");
		temp.getParentFile().mkdirs();
		assertTrue(temp.createNewFile());
		ListView tables = (ListView) AppStart.view(a, "cacheclean");
		// Clicks the first three rows, the tables to clear, before 清理 runs the clean.
		for (int i = 0; i < 3; i++) {
			tables.performItemClick(tables.getAdapter().getView(i, null, tables), i, i);
		}
		a = AppStart.clickText(a, "清理");
		assertEquals(0, Poing_point.getall().size());
		assertEquals(0, new Select().from(Polling_type.class).execute().size());
		assertEquals(0, new Select().from(MsgNotification.class).execute().size());
		assertFalse(temp.exists());
		assertEquals("清除成功", toast());
		AppStart.act(a, "back");

		// Update repair data: the company's repairs on the server land in the local repair table.
		assertEquals(0, Repair.size());
		AppStart.act(setting, "click:update_set");
		// The local repair count must equal the server's repairs table, not merely be above zero.
		assertTrue(Repair.size() > 0);
		assertEquals(serverRows("repairs").size(), Repair.size());

		// Log out: the login screen, the other screens closed, and the next start asks for a login.
		a = AppStart.act(setting, "click:login_out");
		assertTrue(a instanceof LoginActivity);
		assertTrue(main.isFinishing() && setting.isFinishing());
		IFireApplication.openimage = false; // a new process starts with the switch off
		a = AppStart.launch();
		assertTrue(a instanceof LoginActivity);
		// The image switch outlives the logout and the new start.
		a = StartTest.login(a, "profileuser", "profile123");
		setting = AppStart.act(a, "click:setting");
		// The switch was stored, so it is still on after the logout, the fresh start and a new
		// login.
		assertEquals("已开启", text(setting, "openimage"));
		a = AppStart.act(setting, "click:datatraffic");
		assertTrue(((CheckBox) AppStart.view(a, "datatraffic")).isChecked());
	}

	@Test
	public void aNewerVersionIsOfferedOnceAndDownloadsWithItsNotification() throws Exception {
		// FileDownService, which the app binds at its start, as the host creates it for the binding.
		Robolectric.buildService(FileDownService.class).create();
		Activity a = AppStart.act(AppStart.act(AppStart.launch(), "click:over"), "click:rememberlayout");
		assertTrue(StartTest.login(a, "demouser", "demo123") instanceof MainActivity);
		// Published after the login, so the check at the next launch finds version 2.0, not
		// forced.
		newVersion(0);
		Activity prompt = services(AppStart.launch());
		assertTrue(prompt instanceof DownLoadApp_Avtivity);
		assertEquals("修复若干问题", text(prompt, "updatecontext"));
		assertEquals(View.VISIBLE, AppStart.view(prompt, "later_update").getVisibility());
		Activity main = AppStart.act(prompt, "click:later_update");
		assertTrue(main instanceof MainActivity);
		assertTrue(prompt.isFinishing());
		// The main screen's own check does not ask again for the same version.
		assertEquals(main, services(main));

		// The drawer's check always offers it; "now" downloads it in the background.
		prompt = services(AppStart.act(main, "click:appupdata"));
		assertTrue(prompt instanceof DownLoadApp_Avtivity);
		assertTrue(AppStart.act(prompt, "click:now_update") instanceof MainActivity);
		// The apk is saved under storagestate with the file name from download_url.
		File apk = new File(IFireApplication.storagestate, "ifire-2.0.apk");
		assertTrue(until(apk::exists));
		NotificationManager notes = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(until(() -> shadowOf(notes).size() == 1));
		Notification done = shadowOf(notes).getAllNotifications().get(0);
		assertEquals("一个文件下载完成", done.tickerText.toString());
		assertEquals("application/vnd.android.package-archive",
				shadowOf(done.contentIntent).getSavedIntent().getType());
		// The notification's cancel action takes it away.
		int id = FileDownService.requests.keySet().iterator().next();
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(FileDownloadBroadcastReceiver.class.getName()).putExtra("number", id));
		// Lets the broadcast be handled before the count is checked.
		AppStart.settle(200);
		assertEquals(0, shadowOf(notes).size());
	}

	@Test
	public void aForcedUpdateDownloadsOnScreenWithTheProgressRing() {
		// No login is needed, because the check at start already offers a forced update.
		newVersion(1);
		Activity prompt = services(AppStart.act(AppStart.launch(), "click:over"));
		assertTrue(prompt instanceof DownLoadApp_Avtivity);
		assertEquals(View.GONE, AppStart.view(prompt, "later_update").getVisibility());
		// performClick is called directly, since the prompt stays on screen and shows the progress
		// ring.
		AppStart.view(prompt, "now_update").performClick();
		assertEquals(View.VISIBLE, AppStart.view(prompt, "layout_forced").getVisibility());
		Intent install = null;
		// Waits up to 50 rounds of 200 ms for the install screen that the app starts when the
		// download ends.
		for (int i = 0; i < 50 && install == null; i++) {
			AppStart.settle(200);
			install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull(install);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
		View ring = AppStart.view(prompt, "roundProgress1");
		// The ring's text and progress are private fields, so they are read by reflection.
		assertEquals("下载完成", ReflectionHelpers.getField(ring, "text"));
		assertEquals(100f, (float) ReflectionHelpers.getField(ring, "progress"), 0);
	}

	@Test
	public void aCrashWritesTheCrashLogAndClosesTheScreens() throws Exception {
		// The handler acts once per process; this process has run other tests' apps before.
		IFireApplication.close = false;
		Activity a = StartTest.login(AppStart.act(AppStart.launch(), "click:over"), "demouser", "demo123");
		// The uncaught exception goes to the default handler the app installed, and join returns
		// only after that handler has run on the dying thread.
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("测试崩溃");
		});
		try {
			worker.start();
			worker.join();
			// Every log*.txt file is read and joined, so the check does not depend on the exact
			// file name.
			File[] logs = new File(IFireApplication.storagestate).listFiles(
					(dir, name) -> name.startsWith("log") && name.endsWith(".txt"));
			String log = "";
			for (File file : logs) {
				log += new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			}
			assertTrue(log.contains("测试崩溃"));
			// The stack trace names this class, because the throwing lambda is defined in it.
			assertTrue(log.contains(AccountJobsTest.class.getName()));
			// Lets the closing of the screens run before the check.
			AppStart.settle(200);
			assertTrue(a.isFinishing());
			// The user saved on the way down is the one the next start finds.
			IFireApplication.user = null;
			assertTrue(AppStart.launch() instanceof MainActivity);
		} finally {
			IFireApplication.close = false;
		}
	}
}
