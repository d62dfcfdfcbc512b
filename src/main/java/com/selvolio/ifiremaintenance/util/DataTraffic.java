/*
 * Loads the "datatraffic" preferences and copies their openimage flag into
 * IFireApplication.openimage, using false when the key is unset. spdatatraffic is assigned only
 * here.
 */
package com.selvolio.ifiremaintenance.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvolio.ifiremaintenance.IFireApplication;

public class DataTraffic {
	private static SharedPreferences spdatatraffic;
	public static void initDataTraffic(Context context){
		spdatatraffic=context.getSharedPreferences("datatraffic", Context.MODE_PRIVATE);
		IFireApplication.openimage=spdatatraffic.getBoolean("openimage", false);
	}
}
