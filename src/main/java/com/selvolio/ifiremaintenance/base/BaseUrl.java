/*
 * Builds, once when the class loads, the full request addresses the app sends to its server, held
 * as public string constants. getHost supplies a host string, which is joined with the "v1/"
 * version segment into a base prefix. Nearly every endpoint appends its own path to that prefix.
 * The help, introduction, agreement and article pages join the host directly, with no version
 * segment. exit is a broadcast action name rather than an address, and machineinfo is a fixed
 * absolute address that does not depend on the host.
 */
package com.selvolio.ifiremaintenance.base;

import com.selvolio.ifiremaintenance.IFireApplication;

/**
 * host comes from a method call, so none of the derived strings are compile-time constants. Every
 * field is computed in textual order when the class first initializes, so changing the ifire.host
 * system property afterwards does not alter any value already built.
 */
public class BaseUrl {


	//操作广播
	public static final String exit = "com.selvolio.ifiretreasure.exit";

	//接口版本
	private static final String version = "v1/";
	//主机
	private final static String host = getHost();
	/**
	 * This address is written out in full rather than built from host, so pointing the app at
	 * another server through ifire.host leaves it unchanged.
	 */
	public static final String machineinfo = "http://203.0.113.10:9091/Login/Log";

	//地址
	private static final String baseurl = host + version;

	/**
	 * host and baseurl are declared above every field that uses them, and static initializers run
	 * top to bottom, so both are set before this field is built. The compiler rejects a use by
	 * simple name that comes before the declaration, so that order must be kept. With the default
	 * host, this value is the host, then "v1/", then "users/login".
	 */
	public static final String login = baseurl + "users/login";//登录

	public static final String register = baseurl + "users/register";//注册

	public static final String forgetpassword = baseurl + "users/change-password";//修改密码

	public static final String binddevices = baseurl + "users/update-channel-id";//绑定设备(或设备id)

	public static final String userinfo = baseurl + "users/user-profile";//个人资料

	public static final String upload_head = baseurl + "users/upload-head-portrait";//修改头像

	public static final String homeimage = baseurl + "apk-settings/get-banner";//主页轮播图

	public static final String message = baseurl + "messages/message-list";//消息列表

	public static final String message_see = baseurl + "messages/message-info";//消息单条查看标记状态

	public static final String AppUpdate = baseurl + "apks/is-latest";//检查更新

	public static final String feedback = baseurl + "feedbacks/feedback";//提交反馈

	public static final String nfc_check_state = baseurl + "point/checknfcbindpoint";//扫描nfc验证状态并获取信息

	public static final String bind_check = baseurl + "point/nfcbindpoint";//提交表单-扫描后未绑定点位选择楼和楼层后提交

	public static final String nfc_check_remove = baseurl + "point/nfcunbundpoint";//移除关联

	/**
	 * Shares its description with point_list further down, but calls point/floorpointlist rather
	 * than points/point-list, so the two are different routes.
	 */
	public static final String floorpointlist = baseurl + "point/floorpointlist";//点位列表

	public static final String buildingequiptypelist = baseurl + "building_equipment/buildingequiptypelist";//楼栋设备分区列表

	public static final String equiplistbytype = baseurl + "building_equipment/equiplistbytype";//根据分区获取设备信息

	/**
	 * Uses the hyphenated "building-equipments" path, while the two entries above use
	 * "building_equipment", so the three do not share one route prefix.
	 */
	public static final String equiplistbyfloor = baseurl + "building-equipments/equip-list";//设备列表（根据楼栋，楼层）

	public static final String building_list = baseurl + "buildings/building-list";//楼栋列表

	public static final String buildingcheck_list = baseurl + "point/buildingpointlist";//查看楼栋巡检点

	public static final String keeppersonlist = baseurl + "person/keeppersonlist";//负责人列表

	public static final String enterprisepersonlist = baseurl + "users/user-list";//企业用户列表

	public static final String addtask = baseurl + "keep_plan/addBuildingplan";//增加任务

    public static final String edittask = baseurl + "keep_plan/updatekeepplan";//编辑任务

	public static final String planlist = baseurl + "keep_plan/planlist";//年 月 周 项目――维保情况

	public static final String repair_all = baseurl + "repair/repairlist";//检测报告 列表

	public static final String repair_info = baseurl + "repair/responserepair";//检测报告 详情（接受维修）

	public static final String repair_devices = baseurl + "repair/commit";//提交维修单（添加设备）

	public static final String true_info = baseurl + "repair/info";//维修 完工 信息

	public static final String repair_star = baseurl + "repair/visitrepair";//维修 评价

	public static final String addrepair = baseurl + "repair/addrepair";//检测报告 发布 服务单

	public static final String floor = baseurl + "floors/floor-list";//楼层信息

	public static final String keepprogress = baseurl + "keep_plan/keepprogress";//企业－维保事件—进度

	public static final String project_list = baseurl + "projects/project-list";//项目列表

	public static final String projectprogress = baseurl + "keep_plan/projectprogress";//项目 -进度（月，周，日）

	public static final String building_taskList = baseurl + "keep_plan/buildingplanlist";//楼栋 年月日任务列表

	public static final String taskinfo = baseurl + "keep_plan/keepplaninfo";//楼栋 某一天任务

	public static final String contract = baseurl + "contract/getcycletime";//合同服务结束时间

	public static final String equip_worklist = baseurl + "keep-works/work-list";//设备保养作业列表

	public static final String equip_workerrorlist = baseurl + "keep-work-errors/error-list";//设备保养故障列表

	/**
	 * This is one of two task-submission endpoints: this one goes to keep_record/commitplan, and
	 * tasks_commit goes to tasks/commit.
	 */
	public static final String commitplan = baseurl + "keep_record/commitplan";//提交任务

	/**
	 * Built from host alone, so it resolves to the host followed by "help/help.html", outside the
	 * versioned API paths.
	 */
	public static final String app_handbook = host + "help/help.html";//帮助文档

	public static final String about = host + "help/intro.html"; //app介绍

	public static final String deal = host + "help/agreement.html";//软件许可及服务协议

	public static final String feedbacks = baseurl + "feedback/servicerequest";  //用户反馈

	/**
	 * Has the same description as keeppersonlist but calls managers/manager-list instead of
	 * person/keeppersonlist.
	 */
	public static final String managers = baseurl + "managers/manager-list";  //负责人列表

	public static final String devicelist = baseurl + "boyi-device-corps/device-list"; //设备列表

	public static final String deviceinfo = baseurl + "boyi-device-corps/device-info"; //设备信息

	public static final String iscorp = baseurl + "apply_service/index"; //申请设为企业验证

    public static final String machineuserinfo = baseurl + "sidi-users/user-info"; //获取用户信息

	public static final String addmaintaitype = baseurl + "maintain_type/addmaintaintype";//添加巡检类型

	public static final String maintaintypelist = baseurl + "maintain_type/maintaintypelist";//我的巡检类型列表

	public static final String systemmaintaintypelist = baseurl + "maintain_type/systemmaintaintypelist";//系统巡检类型列表

	public static final String delmaintaintype = baseurl + "maintain_type/delmaintaintype";//删除巡检类型

	public static final String templatelist = baseurl + "table_template/templatelist";//表格模板列表

	public static final String templateinfo = baseurl + "table_template/templateinfo";//表格模板信息查询

	public static final String maintainlist = baseurl + "maintain/maintainlist";	//已添加的巡检点

	public static final String addtemplate = baseurl + "table_template/addtemplate"; //添加表格模板

	public static final String addpoint = baseurl + "table_point/addpoint";//添加巡检点

	public static final String pointinfo = baseurl + "table_point/pointinfo";//巡检点信息查询

	public static final String addrecord = baseurl + "inspection_record/addrecord";//提交巡检记录

	public static final String checknfc = baseurl + "table_point/checknfc";//检查nfc状态

	public static final String unwrap = baseurl + "table_point/unwrap";//解绑

	public static final String pointinfocache = baseurl + "table_point/pointinfocache";//缓存

	public static final String powers= baseurl + "auth-androids/rule-list";//权限列表

	public static final String cameralist= baseurl + "corp-cameras/camera-list";//摄像头列表

	public static final String maintainadd= baseurl + "maintain/add";//添加巡检类型列表

	/**
	 * Like the help pages, this is a page directly under host rather than an API path, so it
	 * carries no version segment.
	 */
	public static final String article= host + "article.html";//消息详情

	public static final String del= baseurl + "maintain/del";//删除巡检类型列表

	public static final String del_table= baseurl + "table_template/del";//删除模板

    public static final String alarmlist= baseurl + "sidi-users/alarm-list";//报警历史

    public static final String record= baseurl + "sidi-users/record";//烟感事件列表

    public static final String devicerecord= baseurl + "sidi-users/device-record";//用户的设备的火警历史

    public static final String statistical= baseurl + "sidi-users/statistical";//统计接口

    public static final String changepasscode= baseurl + "sms/send-change-pass-code";//忘记密码发送验证码

	//消火栓
	public static final String nodelist= baseurl + "managers/mode-list";
	//消火栓
	public static final String node_info= baseurl + "managers/record";

	/**
	 * Sits beside changepasscode under the sms/ route: that one sends the password-change code,
	 * and this one sends the registration code.
	 */
	public static final String smsregister= baseurl + "sms/send-register-code";//注册发送短信

	public static final String nfc_repairinfo = baseurl + "points/point-info";//点位信息

	public static final String repairsubmit = baseurl + "repairs/add-repair";//提交报修

	public static final String repairlist = baseurl + "repairs/repair-list";//报修列表

	public static final String repairinfo = baseurl + "repairs/repair-info";//报修详情

	public static final String repairing = baseurl + "repairs/repairing";//维修处理

	public static final String point_list = baseurl + "points/point-list";//点位列表

	public static final String bind_nfc = baseurl + "points/bind-nfc";//绑定nfc

	public static final String sign_in = baseurl + "sign-ins/punch-card";//签到打卡

	public static final String sign_list = baseurl + "sign-ins/sign-in-list";//签到列表

	public static final String trajectory = baseurl + "sign-ins/trajectory";//签到轨迹

	public static final String tasks = baseurl + "tasks/task-list";//任务列表

	public static final String tasks_commit = baseurl + "tasks/commit";//提交任务

	public static final String tasks_statistics = baseurl + "tasks/task-equip-statistics";//任务设备统计

	public static final String last_task = baseurl + "tasks/last-task";//最近任务

	public static final String smoke_netlist = baseurl + "stwes/concentrator-list";//集中器列表

	public static final String smoke_list = baseurl + "stwes/node-list";//节点列表

	public static final String sidifeedback = baseurl + "sidi-users/info-feedback";//信息反馈

	public static final String off_line = baseurl + "messages/off-line";//离线消息

	public static final String upload_certificate = baseurl + "users/upload-certificate";//上传证书

	public static final String water_systems_buildings = baseurl + "water-systems/building-list";//消防水系统楼栋列表

	public static final String water_systems_floors = baseurl + "water-systems/floor-list";//消防水系统楼层列表

	public static final String point_projects = baseurl + "points/point-project-list";//点位项目列表

	public static final String point_building = baseurl + "points/point-building-list";//点位楼栋列表

	public static final String point_floor = baseurl + "points/point-floor-list";//点位楼层列表

	/**
	 * Its only caller is the initializer of host, so it runs exactly once, during class
	 * initialization. System.getProperty returns the default when ifire.host is unset. The result
	 * is concatenated directly with "v1/" and the page paths, so an override must end with "/".
	 * Otherwise the host and path run together, giving for example "...hostv1/users/login".
	 */
	private static String getHost() {
		//调试与正式包使用同一主机
		if (IFireApplication.packdebug) {
		}
		//系统属性 ifire.host 可把应用指向另一台服务器(测试与本机运行)
		return System.getProperty("ifire.host", "http://api.ifire.example/");
	}

}
