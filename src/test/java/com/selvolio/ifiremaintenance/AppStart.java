package com.selvolio.ifiremaintenance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * The app's start in Robolectric, its host: the server stand-in, then the launcher activity of the
 * manifest; each activity the app starts is started as the system would, and the screen reached is
 * printed. Not a test of its own (surefire picks up *Test classes only); the tests use its helpers.
 * Run: mvn -q test -Dtest=AppStart [-Dapp.do="click:over;type:username=demo;click:login"]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	private static StubServer server;
	/** The activity on top, which settle draws as the screen would. */
	private static Activity top;
	private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

	/** Starts the server stand-in once per JVM and points the app at it. */
	public static StubServer server() {
		if (server == null) {
			server = StubServer.start(Integer.getInteger("app.port", 0));
			System.setProperty("ifire.host", server.url());
		}
		return server;
	}

	/** Clears what the process keeps between tests (one test is one run of the app), and puts the
	 * server's data back as it starts. */
	public static void reset() {
		try {
			server().reset();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		ActiveAndroid.dispose();
		IFireApplication.user = null;
		IFireApplication.Access_Token = "";
		top = null;
		controllers.clear();
	}

	/** Launches the manifest's launcher activity and follows the app to the screen it settles on. */
	public static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return follow(start(main));
	}

	public static Activity start(Intent intent) {
		// Frames (and so animations) run only as time passes in settle, as on a screen; by
		// default Robolectric runs them at once, and an endless animation never lets it idle.
		ShadowChoreographer.setPaused(true);
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
			top = c.get();
			controllers.put(top, c);
			return top;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper (with real time for network and background threads) and starts each
	 * activity the app asks for, until nothing new is started for 2.4 s of the app's time. */
	public static Activity follow(Activity current) {
		for (int quiet = 0; quiet < 12; quiet++) {
			settle(200);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				current = start(next);
				quiet = -1;
			}
		}
		return current;
	}

	/** Lets background threads run for ms milliseconds of real time, then idles the main looper. */
	public static void settle(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		// Robolectric does not draw windows; a frame drawn here runs the views' animations.
		View decor = top == null ? null : top.getWindow().getDecorView();
		if (decor != null && decor.getWidth() > 0 && decor.getHeight() > 0) {
			ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime",
					SystemClock.uptimeMillis());
			decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
					Bitmap.Config.ARGB_8888)));
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** An NFC tag with this id (hex) held to the activity, as the host delivers it. */
	public static Activity nfc(Activity a, String hexId) {
		byte[] id = new byte[hexId.length() / 2];
		for (int i = 0; i < id.length; i++) {
			id[i] = (byte) Integer.parseInt(hexId.substring(2 * i, 2 * i + 2), 16);
		}
		Intent tag = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED);
		tag.putExtra(NfcAdapter.EXTRA_ID, id);
		controllers.get(a).newIntent(tag);
		return follow(a);
	}

	/** Hands the activity the result of the activity it started for one (camera, gallery, QR). */
	public static Activity result(Activity a, Intent started, int resultCode, Intent data) {
		shadowOf(a).receiveResult(started, resultCode, data);
		return follow(a);
	}

	public static View view(Activity a, String idName) {
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		View v = a.getWindow().getDecorView().findViewById(id);
		if (v == null) {
			throw new IllegalArgumentException("no view " + idName + " on " + a.getLocalClassName());
		}
		return v;
	}

	/** Does "click:id", "type:id=text", "back" or "wait:ms" on the current screen. */
	public static Activity act(Activity a, String step) {
		String[] p = step.split(":", 2);
		if (p[0].equals("click")) {
			view(a, p[1]).performClick();
		} else if (p[0].equals("type")) {
			String[] kv = p[1].split("=", 2);
			((EditText) view(a, kv[0])).setText(kv[1]);
		} else if (p[0].equals("back")) {
			a.onBackPressed();
		} else if (p[0].equals("wait")) {
			settle(Long.parseLong(p[1]));
		}
		return follow(a);
	}

	/** The activity's name and the texts it shows. */
	public static String screen(Activity a) {
		StringBuilder sb = new StringBuilder("== ").append(a.getLocalClassName()).append('\n');
		texts(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append("  ").append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	@Test
	public void start() {
		server();
		Activity a = launch();
		System.out.println(screen(a));
		for (String step : System.getProperty("app.do", "").split(";")) {
			if (!step.trim().isEmpty()) {
				a = act(a, step.trim());
				System.out.println("> " + step + "\n" + screen(a));
			}
		}
	}
}
