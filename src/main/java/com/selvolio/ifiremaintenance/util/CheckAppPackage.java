/*
 * Checks whether another app package is installed at a minimum version, and starts activities in
 * other packages by explicit component name.
 */
package com.selvolio.ifiremaintenance.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class CheckAppPackage {

	public static boolean isAppInstalled(Context context, String uri,
			int versionCode) {
		PackageManager pm = context.getPackageManager();

		try {

			PackageInfo pi = pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			boolean haved = true;
			// A versionCode of 0 or less skips the version check; otherwise an installed version
			// below the required one gives false, for example 4 against a required 5.
			if (versionCode > 0) {
				if (pi.versionCode >= versionCode) {
					haved = true;
				} else
					haved = false;
			}
			return haved;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}

	}

	public static void OpenActivityByIntent(Context context, String packageName,
			String className, Intent intent) {
		// className here is relative and is appended to packageName with a dot, unlike
		// OpenActivityByBundle, which takes the full class name.
		ComponentName cn = new ComponentName(packageName, packageName + "."
				+ className);
		intent.setAction(Intent.ACTION_MAIN);
		intent.setComponent(cn);
		context.startActivity(intent);
	}

	public static void OpenActivityByBundle(Context context, String packageName,
			String className, Bundle bundle) {
		ComponentName cn = new ComponentName(packageName, className);
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setComponent(cn);
		// With a null bundle the activity starts without extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}
}
