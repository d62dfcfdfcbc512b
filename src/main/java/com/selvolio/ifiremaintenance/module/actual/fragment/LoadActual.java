/*
 * Rebuilds the stored Actual rows inside one ActiveAndroid transaction: all existing rows are
 * deleted, then four entries are saved. Each entry has numeric values, a not-installed message, a
 * title, the class name of an activity, a Power time value and an icon.
 */
package com.selvolio.ifiremaintenance.module.actual.fragment;

import com.activeandroid.ActiveAndroid;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.Actual;
import com.selvolio.ifiremaintenance.module.actual.monitoring.Monitoring;
import com.selvolio.ifiremaintenance.module.actual.smoke.SmokeNetList_Activity;
import com.selvolio.ifiremaintenance.module.actual.water_sys.WaterSensor_NodeList;

public class LoadActual {

	public static void initdata() {
		// If any call throws, setTransactionSuccessful is skipped, so endTransaction in finally
		// rolls back the delete as well and the old rows stay.
		ActiveAndroid.beginTransaction();
		try {
			Actual.deleteall();

			Actual.save(10, 10, 0, 1, "报警主机设备未安装，请联系 010-5550-0100", "火灾报警系统", AlrmMainFrameActivitys.class.getName(),
					Power.time_mainframe, R.drawable.main);

			Actual.save(8, 8, 0, 2, "视频监控设备未安装，请联系 010-5550-0100", "视频远程监控", Monitoring.class.getName(), Power.time_video,
					R.drawable.see);

			Actual.save(12, 12, 0, 4, "水系统监测设备未安装，请联系 010-5550-0100", "消防用水系统", WaterSensor_NodeList.class.getName(),
					Power.time_mainframe, R.drawable.wang);

			Actual.save(11, 11, 0, 5, "账号未添加，请联系010-5550-0100", "无线独立烟感", SmokeNetList_Activity.class.getName(),
					Power.time_mainframe, R.drawable.time_smoke);

			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

}
