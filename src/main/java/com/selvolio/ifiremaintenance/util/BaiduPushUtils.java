package com.selvolio.ifiremaintenance.util;

import android.content.Context;

/**
 * Push set-up hook, called from ApplicationAsyncTask (background) and MainActivity.onCreate.
 */
public class BaiduPushUtils {

	/**
	 * There is no push SDK in this build, so there is nothing to start: this is a deliberate
	 * no-op, and calling it any number of times from any thread is harmless.
	 * IFireApplication.device_serial stays "".
	 */
	public static void initpull(Context context) {
	}
}
