package com.selvolio.ifiremaintenance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.selvolio.ifiremaintenance.module.Welcome_Activity;
import com.selvolio.ifiremaintenance.service.UpFileServer;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
	/** The NDEF messages the app wrote to the tags handed to it by tag(). */
	public static final List<NdefMessage> tagWrites = new ArrayList<>();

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
		tagWrites.clear();
	}

	/** Launches the manifest's launcher activity and follows the app to the screen it settles on;
	 * the welcome screen's fade runs only as frames are drawn, so on a busy machine it is followed on. */
	public static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity a = follow(start(main));
		for (int i = 0; i < 10 && a instanceof Welcome_Activity; i++) {
			a = follow(a);
		}
		return a;
	}

	/** Binds the app to a running UpFileServer when it asks, as the host does (Robolectric hands
	 * out no binder itself). */
	public static void bindUpload() {
		Application app = RuntimeEnvironment.getApplication();
		UpFileServer upload = Robolectric.buildService(UpFileServer.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpFileServer.class),
				upload.onBind(null));
	}

	/** Cuts the app's connection (its HTTP client goes through a closed port) or restores it. */
	public static void offline(boolean off) {
		HttpClient client = ReflectionHelpers.getField(
				ReflectionHelpers.getField(IFireApplication.network, "mHttpStack"), "mClient");
		if (off) {
			int port;
			try (ServerSocket closed = new ServerSocket(0)) {
				port = closed.getLocalPort();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", port));
		} else {
			client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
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
		controllers.get(a).newIntent(tagIntent(hexId));
		return follow(a);
	}

	/**
	 * A writable tag held to a screen that also writes it: like nfc, plus the Tag itself (an NDEF
	 * tag whose writes land in tagWrites) and the NDEF messages read from it.
	 */
	public static Activity tag(Activity a, String hexId, NdefMessage... read) {
		Intent intent = tagIntent(hexId);
		Bundle ndef = new Bundle();
		ndef.putInt("ndefmaxlength", 716);
		ndef.putInt("ndefcardstate", 2); // read-write
		ndef.putInt("ndeftype", 2);
		// The tag's service: every call succeeds (true, 0), a write is kept.
		INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(),
				new Class<?>[] {INfcTag.class}, (proxy, method, args) -> {
					if (method.getName().equals("ndefWrite")) {
						tagWrites.add((NdefMessage) args[1]);
					}
					Class<?> r = method.getReturnType();
					return r == boolean.class ? Boolean.TRUE : r == int.class ? 0 : null;
				});
		Tag tag = new Tag(intent.getByteArrayExtra(NfcAdapter.EXTRA_ID), new int[] {6 /* NDEF */},
				new Bundle[] {ndef}, 1, 0, service);
		tag.setConnectedTechnology(6); // Robolectric's Ndef.connect() only flags itself connected
		intent.putExtra(NfcAdapter.EXTRA_TAG, tag);
		if (read.length > 0) {
			intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, read);
		}
		controllers.get(a).newIntent(intent);
		return follow(a);
	}

	private static Intent tagIntent(String hexId) {
		byte[] id = new byte[hexId.length() / 2];
		for (int i = 0; i < id.length; i++) {
			id[i] = (byte) Integer.parseInt(hexId.substring(2 * i, 2 * i + 2), 16);
		}
		return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, id);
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

	/** Clicks the view that shows this text. */
	public static Activity clickText(Activity a, String text) {
		View v = withText(a.getWindow().getDecorView(), text);
		if (v == null) {
			throw new IllegalArgumentException("no " + text + " on " + screen(a));
		}
		v.performClick();
		return follow(a);
	}

	/** The shown view under v that shows this text, or null. */
	public static View withText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Does "click:id", "type:id=text", "back", "wait:ms" or "restore:" on the current screen. */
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
		} else if (p[0].equals("restore")) {
			// The system saves the screen's state, stops it and ends the process (no onDestroy;
			// statics outlive it here), then builds the screen again from that state, with the
			// fragments it showed.
			Bundle state = new Bundle();
			controllers.remove(a).saveInstanceState(state).pause().stop();
			ActivityController<? extends Activity> c = Robolectric.buildActivity(a.getClass(), a.getIntent())
					.create(state).start().restoreInstanceState(state).postCreate(state).resume().visible();
			a = top = c.get();
			controllers.put(a, c);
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
