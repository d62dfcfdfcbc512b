/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics): every call is accepted and nothing
 * is recorded or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static enum EScenarioType {
		E_UM_NORMAL
	}

	public static class UMAnalyticsConfig {
		public UMAnalyticsConfig(Context context, String appkey, String channelId, EScenarioType eType) {
		}
	}

	public static void startWithConfigure(UMAnalyticsConfig config) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String viewName) {
	}

	public static void onPageEnd(String viewName) {
	}
}
