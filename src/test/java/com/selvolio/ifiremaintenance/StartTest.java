/*
 * Drives the app from its launcher through the guide screen to login and the main screen, with the
 * server started before each test and reset after it. One test ticks remember password, logs in,
 * then launches again to check that the main screen, side menu and user name come up without the
 * guide or login. Another checks that a wrong password keeps the login screen and shows the
 * server's message as a toast. The last logs in a second time outside the app, so the app's token
 * goes stale, and expects its next call to land back on login.
 */
package com.selvolio.ifiremaintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.bean.db.Permission;
import com.selvolio.ifiremaintenance.module.LoginActivity;
import com.selvolio.ifiremaintenance.module.ShowActivity;
import com.selvolio.ifiremaintenance.side.LeftLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The app's start from its launcher, and logging in against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void server() {
		AppStart.server();
	}

	@After
	public void reset() {
		AppStart.reset();
	}

	/**
	 * Types the user name, then the password, and taps login; returns whatever screen the app
	 * shows next, so callers check where it landed. RepairJobsTest uses this too.
	 */
	static Activity login(Activity a, String user, String password) {
		a = AppStart.act(a, "type:username=" + user);
		a = AppStart.act(a, "type:password=" + password);
		return AppStart.act(a, "click:login");
	}

	@Test
	public void freshInstallGoesThroughGuideToLoginAndARememberedUserStraightToMain() {
		Activity a = AppStart.launch();
		assertTrue(a instanceof ShowActivity);
		a = AppStart.act(a, "click:over");
		assertTrue(a instanceof LoginActivity);
		// Ticking this is what lets the second launch skip the guide and login.
		a = AppStart.act(a, "click:rememberpassword");
		a = login(a, "demouser", "demo123");
		assertTrue(a instanceof MainActivity);
		assertTrue(Permission.ishaspermission(1));
		for (String tab : new String[] {"radio0", "radio1", "radio2", "radio3", "radio4"}) {
			assertNotNull(AppStart.view(a, tab));
		}

		// No new login here: reaching MainActivity shows the remembered session carried over.
		a = AppStart.launch();
		assertTrue(a instanceof MainActivity);
		Fragment left = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("Left");
		assertTrue(left instanceof LeftLayout);
		assertEquals("张伟", ((TextView) AppStart.view(a, "username")).getText().toString());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() {
		Activity a = AppStart.act(AppStart.launch(), "click:over");
		a = login(a, "demouser", "wrong");
		assertTrue(a instanceof LoginActivity);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCallAnswered401SendsTheAppBackToLogin() throws Exception {
		Activity a = AppStart.act(AppStart.launch(), "click:over");
		a = AppStart.act(a, "click:rememberpassword");
		a = login(a, "demouser", "demo123");
		assertTrue(a instanceof MainActivity);
		// Logging in elsewhere issues a new token, so the app's one is no longer valid.
		HttpURLConnection c = (HttpURLConnection) new URL(AppStart.server().url() + "v1/users/login").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write("username=demouser&password=demo123".getBytes("UTF-8"));
		}
		// A 200 means the new token was issued, so the app's token is stale before the tap below.
		assertEquals(200, c.getResponseCode());
		// Tapping the head starts a call with the stale token; its 401 answer should bring up the
		// login screen.
		a = AppStart.act(a, "click:head");
		assertTrue(a instanceof LoginActivity);
	}
}
