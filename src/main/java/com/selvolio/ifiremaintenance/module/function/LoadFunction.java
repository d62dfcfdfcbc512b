/*
 * Writes a fixed catalog of thirteen home-screen functions through Function.save. Each entry
 * carries two numbers, a title, a target activity's class name, an icon drawable, a Power value,
 * an order number and a final int. FunctionActivity and Function_Grid_activity call initdata in
 * onCreateActivity before they query Function, so the catalog is written before those lists are
 * read.
 */
package com.selvolio.ifiremaintenance.module.function;

import com.activeandroid.ActiveAndroid;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.Function;
import com.selvolio.ifiremaintenance.module.checkpointwatch.Scan_NFCCheck_Watch;
import com.selvolio.ifiremaintenance.module.home.polling.DoPolling_SacnNFC;
import com.selvolio.ifiremaintenance.module.home.polling.Polling_Gridtype;
import com.selvolio.ifiremaintenance.module.home.polling.Table_Check_Nfc;
import com.selvolio.ifiremaintenance.module.maintenance.Maintenance_info_acitity;
import com.selvolio.ifiremaintenance.module.maintenance.Maintenance_workscan_activity;
import com.selvolio.ifiremaintenance.module.maintenance.Maintenancesignin_worker;
import com.selvolio.ifiremaintenance.module.msgNotification.NotificationOffline_Acivity;
import com.selvolio.ifiremaintenance.module.nfc_bind.Sacn_NFC_Activity;
import com.selvolio.ifiremaintenance.module.person.MapActivity;
import com.selvolio.ifiremaintenance.module.person.Off_LineActivity;
import com.selvolio.ifiremaintenance.module.project.Myproject_activity;
import com.selvolio.ifiremaintenance.module.repair.RepairMain_activity;

public class LoadFunction {
	public static void initdata() {
		System.currentTimeMillis();
		// All thirteen saves share one transaction. If any of them throws, the transaction ends without
		// being marked successful.
		ActiveAndroid.beginTransaction();
		try {

			// In every entry the two booleans are true. The second-to-last argument runs 1 to 13
			// in the order of the calls.
			Function.save(15, 0, "签到", Maintenancesignin_worker.class.getName(),
					R.drawable.fuction_signin,true, true,Power.sign_in,
					1, -8074039);
			Function.save(35, 0, "我的项目", Myproject_activity.class.getName(),
					R.drawable.fuciton_myprogjct,true, true,Power.myproject,
					2, -3373948);
			Function.save(36, 0, "维保任务",
					Maintenance_workscan_activity.class.getName(),
					R.drawable.fuction_work,true, true,Power.maintenance_tsak,
					3, -8074105);
			Function.save(2, 0, "贴它看看",
					Scan_NFCCheck_Watch.class.getName(),
					R.drawable.fuction_ttkk,
					true, true,Power.nfc_watch,4, -6519604);
			Function.save(5, 0, "贴它绑定", Sacn_NFC_Activity.class.getName(),
					R.drawable.fuction_ttbd,true, true,Power.bind_nfc,
					5, -3373899);
			Function.save(37, 0, "维修", RepairMain_activity.class.getName(),
					R.drawable.fuction_wx,true, true,Power.device_sendrepair,
					6, -4207484);
			// Both this entry and 离线设备 pass Power.base rather than a feature-specific Power value.
			Function.save(33, 0, "离线提交", Off_LineActivity.class.getName(),
					R.drawable.off_lines, true, 
					true,Power.base,7, -8085044);
			Function.save(0, 20, "维保概况",
					Maintenance_info_acitity.class.getName(),
					R.drawable.fuction_wbjd,true, true,Power.maintenance_plan,
					8, -8083764);
			Function.save(8, 0, "员工轨迹", MapActivity.class.getName(),
					R.drawable.fuction_yggj, 
					true, true,Power.yggj,9, -3362684);
			Function.save(38, 0, "离线设备", NotificationOffline_Acivity.class.getName(),
					R.drawable.yj_home_offline,true, true,Power.base,
					10, -5525581);
			// Patrols (巡检): daily patrol, patrol types and tables, unbinding a patrol tag.
			Function.save(39, 0, "日常巡检", DoPolling_SacnNFC.class.getName(),
					R.drawable.polling_other_one,true, true,Power.polling_task,
					11, -8074039);
			Function.save(40, 0, "巡检设置", Polling_Gridtype.class.getName(),
					R.drawable.polling_type_other,true, true,Power.polling,
					12, -3373948);
			Function.save(41, 0, "巡检解绑", Table_Check_Nfc.class.getName(),
					R.drawable.check_unbind,true, true,Power.unbind_polling,
					13, -4207484);
			// The transaction is marked successful only after all thirteen saves have returned.
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}
}
