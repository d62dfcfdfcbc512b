/*
 * Logs the action of each broadcast it receives. For the key-check error, key-check ok and network
 * error actions that BaiduMapManger filters on, it also prints a console message; a key-check
 * error message includes its error code.
 */
package com.selvolio.ifiremaintenance.module.person;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

	class SDKReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			Log.d(BaiduMapManger.class.getSimpleName(), "action: " + s);
			if (s
					.equals("permission check error")) {
				// A missing error_code extra prints as 0.
				System.out.println("key 验证出错! 错误码 :"
						+ intent
								.getIntExtra(
										"error_code",
										0)
						+ " ; 请在 AndroidManifest.xml 文件中检查 key 设置");
			} else if (s
					.equals("permission check ok")) {
				System.out.println("key 验证成功! 功能可以正常使用");
			} else if (s
					.equals("network error")) {
				System.out.println("网络出错");
			}
		}
	}
