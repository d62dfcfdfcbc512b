package com.selvolio.ifiremaintenance.base;

/**
 * Permission codes handed to permissiongone, as open_qrcode is for the scan button; each value
 * must stay distinct.
 */
public class Power {

	public static int
	
	base=1,
	maintenance_repair=2,//维保维修
	maintenance_message=3,//维保单位管理
	repair_message=4,//维修单位管理
	maintenance_tsak =5,//维保任务
	maintenance_misstsak=6,//维保漏检
	maintenance_nostart_tsak=7,//维保未开始
	maintenance_plan=8,//维保计划
	workpayout=9,//任务派发(在查询任务界面)
	payout_repair_task=10,//任务创建
	devices_repair_list=11,//设备维修表
	repair_list=12,//维修单列表
	devices_repair_prog=13,//设备维修进度
	time_wather=14,//时钟管理
	time_mainframe=15,//主机查看
	time_video=16,//视频查看(和主机在同一个界面，共用一个数据）
	bind_nfc=17,//绑定NFC
	sign_in=18,//签到管理
	unbind_polling=19,//解绑巡检
	polling=20,//添加巡检
	polling_task=21,//(绑定巡检)
	edit_maintenance=22 ,  //编辑维保计划
    nfc_watch = 23,//(绑定NFC)
    device_sendrepair = 24,//(设备维修)
    polling_devices=25,//(设备巡检)
    p_maintenance_plan=26,//(平台维保计划)
    p_nfc_watch=27,//(平台设置NFC)
    p_bind_nfc=28,//(平台绑定NFC)
    p_payout_repair_task=29,//(平台任务创建)
    p_device_sendrepair=30,//(平台设备维修)
    p_maintenance_misstsak=31,//(平台维保漏检)
    p_workpayout=32,//(平台任务派发)
    p_sign_in=33,//(平台签到管理)
    p_polling_task=34,//(平台绑定巡检)
    p_unbind_polling=35,//(平台解绑巡检)
    p_maintenance_repair=36,//(平台维保维修)
    p_repair_list=37,//维修单列表
    p_off_line = 38,//离线巡检
    open_qrcode= 39,//二维码扫描
    yggj=40,//人员
    myproject=41;//项目管理
}
