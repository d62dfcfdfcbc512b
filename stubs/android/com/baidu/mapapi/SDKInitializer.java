/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): initialisation does nothing and sends no
 * key-check broadcast.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
