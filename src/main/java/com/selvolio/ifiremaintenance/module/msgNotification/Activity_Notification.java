/*
 * Shows the details of one notification message and, for alarm and fault messages, lets the user
 * send feedback on it. onCreateActivity finds the data in one of three ways: an OfflineEquip
 * parcelable, a MessageInfo passed in the bundle, or a message_see request by msg_id whose
 * listener fills reponse_rotificationInfo. Each way ends in getoffline or showNotification, which
 * switch on msg_type and call one fill method that makes its section visible and fills its views.
 * Feedback options come from putExecuteType, are chosen in a String_PopupWindow, and are posted to
 * sidifeedback with the remark. msg_type, mMap, reponse_rotificationInfo and feedbacktype are
 * shared across these steps.
 */
package com.selvolio.ifiremaintenance.module.msgNotification;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.BaseResponse;
import com.selvolio.ifiremaintenance.bean.home.OfflineEquip;
import com.selvolio.ifiremaintenance.bean.msgNotification.MessageInfo;
import com.selvolio.ifiremaintenance.bean.msgNotification.Reponse_NotificationInfo;
import com.selvolio.ifiremaintenance.module.Photo.PhotoActivity;
import com.selvolio.ifiremaintenance.module.maintenance.Maintenance_workscan_activity;
import com.selvolio.ifiremaintenance.util.DateUtil;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.view.String_PopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity_Notification extends BaseFragmentActivity {
	private ImageLoader loader = ImageLoader.getInstance();
	private RelativeLayout relativeLayout01;
	private TextView title;
	private LinearLayout layout_wb, devices_gq, layout_af, layout_sm,layout_zb;
	private LinearLayout layout_wx, layout_ofl, layout_execute, layout_excute_info,layout_mhq;
	private TextView wb_project_name, wb_cycle, wb_start_time, wb_end_time;
	private TextView gq_project_name, gq_building_name, gq_floor_name,
			gq_position, gq_release_date, gq_lifetime, gq_past_at;
	private TextView af_project_name, af_building_name, af_alarm,
			af_devices_name, af_devices_position, af_timenema, af_time;
	private TextView sm_project_name, sm_building_name, sm_devices_name,
			sm_devices_position, sm_timename, sm_time;
	private TextView wx_project_name, wx_building_name, wx_floor_name,
			wx_deices_name, wx_describe, wx_addtime;
	private ImageView wx_img_url_1, wx_img_url_2, wx_img_url_3, af_excuted,
			sm_excuted;
	private TextView ofl_project_name, ofl_building_name, ofl_position,
			ofl_deices_name, ofl_addtime;
	// 执行
	private TextView execute_type;// 反馈类型
	private EditText execute_mark;// 执行备注
	private Button submit;
	private TextView ex_type_name, ex_type_value, ex_mark;
	private Button af_excute, sm_execute;
	private Button wb_work;
	private TextView zb_project_name,zb_building_name,zb_floor_name,zb_position,zb_type,zb_value,zb_time;
	private TextView mhq_project_name,mhq_building_name,mhq_floor_name,mhq_position,mhq_deices_name,mhq_date;
	/**
	 * Request parameters shared by the message_see fetch and the feedback submit; the submit
	 * clears it first so the earlier message_id is not sent with the feedback.
	 */
	private Map<String, String> mMap = new HashMap<String, String>();
	private String_PopupWindow popupWindow;
	private Bundle bundle;
	/**
	 * msg_type picks the title, the feedback options and the section that showNotification fills:
	 * 0 offline, 1 maintenance, 2 expiry, 3 and 9 repair, 4 and 5 alarm, 6 abnormal indicator, 7
	 * and 8 smoke, 10 and 11 scrap or expiry.
	 */
	private int msg_id,msg_type;
	private ParamStringResquest messagerequest;
	/**
	 * Holds the message on screen, set either from the network reply or by wrapping a bundle
	 * MessageInfo; every fill method except getoffline reads message_info from it, so none may run
	 * before it is set.
	 */
	private Reponse_NotificationInfo reponse_rotificationInfo;
	private MessageInfo messageInfo;
	private OfflineEquip offlineEquip;
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_notification_info);
		relativeLayout01 = (RelativeLayout) findViewById(R.id.relativelayout01);
		title = (TextView) findViewById(R.id.title);
		// wb
		layout_wb = (LinearLayout) findViewById(R.id.layout_wb);
		wb_project_name = (TextView) findViewById(R.id.wb_project_name);
		wb_cycle = (TextView) findViewById(R.id.wb_cycle);
		wb_start_time = (TextView) findViewById(R.id.wb_start_time);
		wb_end_time = (TextView) findViewById(R.id.wb_end_time);
		wb_work = (Button) findViewById(R.id.wb_work);
		// gq
		devices_gq = (LinearLayout) findViewById(R.id.devices_gq);
		gq_project_name = (TextView) findViewById(R.id.gq_project_name);
		gq_building_name = (TextView) findViewById(R.id.gq_building_name);
		gq_floor_name = (TextView) findViewById(R.id.gq_floor_name);
		gq_position = (TextView) findViewById(R.id.gq_position);
		gq_release_date = (TextView) findViewById(R.id.gq_release_date);
		gq_lifetime = (TextView) findViewById(R.id.gq_lifetime);
		gq_past_at = (TextView) findViewById(R.id.gq_past_at);
		// alarm
		layout_af = (LinearLayout) findViewById(R.id.layout_af);
		af_project_name = (TextView) findViewById(R.id.af_project_name);
		af_building_name = (TextView) findViewById(R.id.af_building_name);
		af_alarm = (TextView) findViewById(R.id.af_alarm);
		af_devices_name = (TextView) findViewById(R.id.af_devices_name);
		af_devices_position = (TextView) findViewById(R.id.af_devices_position);
		af_timenema = (TextView) findViewById(R.id.af_timenema);
		af_time = (TextView) findViewById(R.id.af_time);
		af_excuted = (ImageView) findViewById(R.id.af_excuted);
		af_excute = (Button) findViewById(R.id.af_excute);
		// smoke
		layout_sm = (LinearLayout) findViewById(R.id.layout_sm);
		sm_project_name = (TextView) findViewById(R.id.sm_project_name);
		sm_building_name = (TextView) findViewById(R.id.sm_building_name);
		sm_devices_name = (TextView) findViewById(R.id.sm_devices_name);
		sm_devices_position = (TextView) findViewById(R.id.sm_devices_position);
		sm_timename = (TextView) findViewById(R.id.sm_timename);
		sm_time = (TextView) findViewById(R.id.sm_time);
		sm_excuted = (ImageView) findViewById(R.id.sm_excuted);
		sm_execute = (Button) findViewById(R.id.sm_execute);
		//devices
		layout_zb = (LinearLayout) findViewById(R.id.layout_zb);
		zb_project_name = (TextView) findViewById(R.id.zb_project_name);
		zb_building_name = (TextView) findViewById(R.id.zb_building_name);
		zb_floor_name = (TextView) findViewById(R.id.zb_floor_name);
		zb_position = (TextView) findViewById(R.id.zb_position);
		zb_type = (TextView) findViewById(R.id.zb_type);
		zb_value = (TextView) findViewById(R.id.zb_value);
		zb_time = (TextView) findViewById(R.id.zb_time);
		// repaire
		layout_wx = (LinearLayout) findViewById(R.id.layout_wx);
		wx_project_name = (TextView) findViewById(R.id.wx_project_name);
		wx_building_name = (TextView) findViewById(R.id.wx_building_name);
		wx_floor_name = (TextView) findViewById(R.id.wx_floor_name);
		wx_deices_name = (TextView) findViewById(R.id.wx_deices_name);
		wx_describe = (TextView) findViewById(R.id.wx_describe);
		wx_addtime = (TextView) findViewById(R.id.wx_addtime);
		wx_img_url_1 = (ImageView) findViewById(R.id.wx_img_url_1);
		wx_img_url_2 = (ImageView) findViewById(R.id.wx_img_url_2);
		wx_img_url_3 = (ImageView) findViewById(R.id.wx_img_url_3);
		// offline
		layout_ofl = (LinearLayout) findViewById(R.id.layout_ofl);
		ofl_project_name = (TextView) findViewById(R.id.ofl_project_name);
		ofl_building_name = (TextView) findViewById(R.id.ofl_building_name);
		ofl_position = (TextView) findViewById(R.id.ofl_position);
		ofl_deices_name = (TextView) findViewById(R.id.ofl_deices_name);
		ofl_addtime = (TextView) findViewById(R.id.ofl_addtime);
		// execute
		layout_execute = (LinearLayout) findViewById(R.id.layout_execute);
		execute_type = (TextView) findViewById(R.id.execute_type);
		execute_mark = (EditText) findViewById(R.id.execute_mark);
		submit = (Button) findViewById(R.id.submit);
		// Both views are routed to onClick, which dispatches on the view id.
		setOnclick(execute_type, submit);
		// executeInfo
		layout_excute_info = (LinearLayout) findViewById(R.id.layout_excute_info);
		ex_type_name = (TextView) findViewById(R.id.ex_type_name);
		ex_type_value = (TextView) findViewById(R.id.ex_type_value);
		ex_mark = (TextView) findViewById(R.id.ex_mark);
		
		//mhq
		layout_mhq = (LinearLayout) findViewById(R.id.layout_mhq);
		mhq_project_name = (TextView) findViewById(R.id.mhq_project_name);
		mhq_building_name = (TextView) findViewById(R.id.mhq_building_name);
		mhq_floor_name = (TextView) findViewById(R.id.mhq_floor_name);
		mhq_position = (TextView) findViewById(R.id.mhq_position);
		mhq_deices_name = (TextView) findViewById(R.id.mhq_deices_name);
		mhq_date = (TextView) findViewById(R.id.mhq_date);
		
		
		
		// If a bundle read throws, the ids fall back to intent extras with a default of 0;
		// messageInfo stays null in that case because it is read last, so the network path is
		// taken unless offlineEquip was already read.
		try {
			msg_id = getbundle().getInt("msg_id");
			msg_type = getbundle().getInt("msg_type");
			offlineEquip = getbundle().getParcelable("offline");
			messageInfo = (MessageInfo) getbundle().getSerializable("info");
		} catch (Exception e) {
			msg_id = getIntent().getIntExtra("msg_id", 0);
			msg_type = getIntent().getIntExtra("msg_type", 0);
		}
		// A passed MessageInfo takes its type from the bundle again, overriding any value taken
		// from intent extras.
		if(messageInfo != null){
			msg_type = getbundle().getInt("msg_type");	
		}
		// Offline data takes priority: msg_type is forced to 0 so the title reads as offline, and
		// the section is filled straight from the parcelable with no request.
		if (offlineEquip != null) {
			msg_type = 0;
			getoffline();
		} else if (messageInfo != null){
			// Setting is_handle to 1 makes getalarm and getsmoke show the execute button instead
			// of the handled marker and stored feedback for a message passed in the bundle.
			messageInfo.is_handle = 1;
			reponse_rotificationInfo = new Reponse_NotificationInfo();
			reponse_rotificationInfo.message_info = messageInfo;
			showNotification();
		} else {
			// The id goes as a string, e.g. 42 becomes "42"; the reply arrives later through
			// messagelistenner, and until then no section is made visible.
			mMap.put("message_id", msg_id + "");
			messagerequest = new ParamStringResquest(BaseUrl.message_see, mMap,
					messagelistenner, errorListener);
			IFireApplication.rq.add(messagerequest);
		}
		// Runs as soon as the request is queued, so the title and options do not wait for the
		// reply. Types 4 and 7 get three options mapped to "1", "2" and "3"; types 5 and 8 get
		// only "故障", mapped to "0".
		switch (msg_type) {
		case 0:
			title.setText("离线设备");
			break;
		case 1:
			title.setText("维保任务");
			break;
		case 2:
			title.setText("设备过期");
			break;
		case 3:
			title.setText("设备维修");
			break;
		case 4:
			title.setText("火灾报警");
			putExecuteType("真实火警", "1");
			putExecuteType("误报", "2");
			putExecuteType("检测", "3");
			break;
		case 5:
			title.setText("设备故障");
			putExecuteType("故障", "0");
			break;
		case 6:
			title.setText("指标异常");
			break;
		case 7:
			title.setText("火灾报警");
			putExecuteType("真实火警", "1");
			putExecuteType("误报", "2");
			putExecuteType("检测", "3");
			break;
		case 8:
			title.setText("设备故障");
			putExecuteType("故障", "0");
			break;
		case 9:
			title.setText("维修提醒");
			break;
		case 10:
			title.setText("设备过期");
			break;
		case 11:
			title.setText("设备报废");
			break;
		default:
			title.setText("");
			break;
		}
		// The image taps rely on the tags that getrepair sets from the image URLs.
		setOnclick(wb_work,wx_img_url_1,wx_img_url_2,wx_img_url_3);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wb_work:
			bundle = new Bundle();
			bundle.putBoolean("nochecknfc", true);
			// Opens the maintenance scan screen with nochecknfc set to true, guarded by
			// Power.maintenance_tsak.
			ChangeActivity(Power.maintenance_tsak, Maintenance_workscan_activity.class, bundle);
			
			break;
		case R.id.wx_img_url_1:
			// The tag holds the URL that getrepair stored; it is only set when that URL is
			// non-null.
			openpic((String)v.getTag());
			break;
		case R.id.wx_img_url_2:
			openpic((String)v.getTag());
			break;
		case R.id.wx_img_url_3:
			openpic((String)v.getTag());
			break;
		// execute
		case R.id.execute_type:
			// Fault types have the single option "故障", so it is chosen at once, setting
			// feedbacktype to "0", and no popup is shown.
			if (msg_type == 5 || msg_type == 8) {
				onpopuserlistenner.getnode("故障");
			} else {
				int[] location = new int[2];
				// 获取在整个屏幕中的位置
				v.getLocationInWindow(location);
				popupWindow = new String_PopupWindow(context, strlist,
						onpopuserlistenner);
				// The y offset is the anchor's window top minus its height, e.g. a top of 600 and
				// a height of 48 shifts the dropdown 552 px below the anchor.
				popupWindow.showAsDropDown(v, 0, location[1]
						- v.getMeasuredHeight());
			}
			break;
		case R.id.submit:
			mMap.clear();
			// feedbacktype stays null until an option is picked, and also when the picked label
			// has no entry in excutemap.
			if (feedbacktype == null) {
				toast("反馈类型不能为空");
				break;
			}
			// Requires reponse_rotificationInfo to be loaded; info_id and brand_type identify the
			// message to the feedback endpoint.
			mMap.put("info_id", reponse_rotificationInfo.message_info.info_id
					+ "");
			mMap.put("fire_type", feedbacktype);
			mMap.put("remark", execute_mark.getText().toString());
			mMap.put("brand_type",
					reponse_rotificationInfo.message_info.brand_type + "");
			messagerequest = new ParamStringResquest(BaseUrl.sidifeedback, mMap,
					feedbacklistener, errorListener);
			IFireApplication.rq.add(messagerequest);
			// The dialog is dismissed by feedbacklistener or by errorListener.
			showProgressDialog(null, null);
			break;
		default:
			break;
		}
	}
	

	/**
	 * strlist keeps the option labels in insertion order for the popup, and excutemap maps each
	 * label to the id that is sent.
	 */
	List<String> strlist = new ArrayList<String>();
	Map<String, String> excutemap = new HashMap<String, String>();

	/**
	 * Adding the same label twice puts it in the popup twice, but the map keeps only the last id.
	 */
	public void putExecuteType(String type, String typeid) {
		strlist.add(type);
		excutemap.put(type, typeid);
	}

	private String feedbacktype;
	String_PopupWindow.OnPopStringListenner onpopuserlistenner = new String_PopupWindow.OnPopStringListenner() {
		@Override
		public void getnode(String node) {
			execute_type.setText(node);
			feedbacktype = excutemap.get(node);
		}
	};
	Response.Listener<String> messagelistenner = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			// A code other than 200 shows the server's msg; a 200 reply with no message_info gets
			// a toast and no section is shown.
			reponse_rotificationInfo = IFireApplication.gson.fromJson(response,
					Reponse_NotificationInfo.class);
			if (reponse_rotificationInfo.code != 200) {
				toast(reponse_rotificationInfo.msg);
			} else {
				if (reponse_rotificationInfo.message_info == null) {
					toast("无法获取当前消息通知");
				} else {
					// Copies the nested image URLs onto the flat fields that getrepair reads; a
					// bundle-passed MessageInfo skips this copy.
					if(reponse_rotificationInfo.message_info.img_list != null){
						reponse_rotificationInfo.message_info.img_url_1 = reponse_rotificationInfo.message_info.img_list.img_url_1;
						reponse_rotificationInfo.message_info.img_url_2 = reponse_rotificationInfo.message_info.img_list.img_url_2;
						reponse_rotificationInfo.message_info.img_url_3 = reponse_rotificationInfo.message_info.img_list.img_url_3;
					}
					showNotification();
				}
			}
		}
	};

	/**
	 * Opens PhotoActivity under Power.base, with the image URL in the "url" extra.
	 */
	private void openpic(String imgurl){
		bundle = new Bundle();
		bundle.putString("url", imgurl);
		ChangeActivity(Power.base, PhotoActivity.class, bundle);
	}
	
	BaseResponse baseResponse;
	Response.Listener<String> feedbacklistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			baseResponse = IFireApplication.gson.fromJson(response,
					BaseResponse.class);
			// A 200 reply hides the feedback form so it cannot be sent again from this screen; the
			// server message is shown either way.
			if (baseResponse.code == 200) {
				layout_execute.setVisibility(View.GONE);
			}
			toast(baseResponse.msg);
			dismissProgressDialog();
		}
	};
	// 维保
	public void getmaintenance() {
		layout_wb.setVisibility(View.VISIBLE);
		String strtype;
		// Turns cycle_type into a label; any unknown value falls back to the same monthly label as
		// 3.
		switch (reponse_rotificationInfo.message_info.cycle_type) {
		case 1:// 每天
			strtype = "每天一次";
			break;
		case 2:// 每周
			strtype = "每周一次";
			break;
		case 3:// 每月
			strtype = "每月一次";
			break;
		case 4:// 每二月
			strtype = "每二月一次";
			break;
		case 5:// 每三月
			strtype = "每三月一次";
			break;
		case 6:// 每半年
			strtype = "每半年一次";
			break;
		case 7:// 每年
			strtype = "每年一次";
			break;
		case 8:// 临时任务
			strtype = "临时任务";
			break;
		default:// 每月
			strtype = "每月一次";
			break;
		}
		wb_cycle.setText(strtype);
		wb_project_name.setText(reponse_rotificationInfo.message_info.project_name);
		// These dates use DateUtil.getdateBycurrent, while most other sections use
		// getdate_Bycurrent.
		wb_start_time.setText(DateUtil.getdateBycurrent(reponse_rotificationInfo.message_info.started_at));
		wb_end_time.setText(DateUtil.getdateBycurrent(reponse_rotificationInfo.message_info.end_at));
	}

	// 设备过期
	public void getDevicesgz() {
		devices_gq.setVisibility(View.VISIBLE);
		gq_project_name
				.setText(reponse_rotificationInfo.message_info.project_name);
		gq_building_name
				.setText(reponse_rotificationInfo.message_info.building_name);
		gq_floor_name.setText(reponse_rotificationInfo.message_info.floor_name);
		gq_position.setText(reponse_rotificationInfo.message_info.position);
		gq_release_date.setText(DateUtil
				.getdateBycurrent(reponse_rotificationInfo.message_info.release_date));
		// The lifetime is shown with a month suffix, e.g. 36 becomes "36月".
		gq_lifetime.setText(reponse_rotificationInfo.message_info.lifetime
				+ "月");
		gq_past_at.setText(DateUtil
				.getdateBycurrent(reponse_rotificationInfo.message_info.past_at));
	}

	// 维修
	public void getrepair() {
		layout_wx.setVisibility(View.VISIBLE);
		wx_project_name
				.setText(reponse_rotificationInfo.message_info.project_name);
		wx_building_name
				.setText(reponse_rotificationInfo.message_info.building_name);
		wx_floor_name.setText(reponse_rotificationInfo.message_info.floor_name);
		// When img_list was absent, maintain_name and collect_at are shown; when it was present,
		// equip_name and created_at are shown instead.
		if(reponse_rotificationInfo.message_info.img_list == null){
			wx_deices_name
			.setText(reponse_rotificationInfo.message_info.maintain_name);
			wx_addtime.setText(DateUtil
					.getdate_Bycurrent(reponse_rotificationInfo.message_info.collect_at));
		} else {
			wx_deices_name
			.setText(reponse_rotificationInfo.message_info.equip_name);
			wx_addtime.setText(DateUtil
					.getdate_Bycurrent(reponse_rotificationInfo.message_info.created_at));
		}
		wx_describe.setText(reponse_rotificationInfo.message_info.describe);
		// Each of the three images is only made visible, tagged and loaded when its URL is
		// non-null.
		if(reponse_rotificationInfo.message_info.img_url_1 != null){
			wx_img_url_1.setVisibility(View.VISIBLE);
			wx_img_url_1.setTag(reponse_rotificationInfo.message_info.img_url_1);
			loader.displayImage(reponse_rotificationInfo.message_info.img_url_1,wx_img_url_1,IFireApplication.options);
		}
		if(reponse_rotificationInfo.message_info.img_url_2 != null){
			wx_img_url_2.setVisibility(View.VISIBLE);
			wx_img_url_2.setTag(reponse_rotificationInfo.message_info.img_url_2);
			loader.displayImage(reponse_rotificationInfo.message_info.img_url_2,wx_img_url_2,IFireApplication.options);
		}
		if(reponse_rotificationInfo.message_info.img_url_3 != null){
			wx_img_url_3.setVisibility(View.VISIBLE);
			wx_img_url_3.setTag(reponse_rotificationInfo.message_info.img_url_3);
			loader.displayImage(reponse_rotificationInfo.message_info.img_url_3,wx_img_url_3,IFireApplication.options);
		}
	}

	// 报警
	public void getalarm(String timetv) {
		layout_af.setVisibility(View.VISIBLE);
		af_project_name
		.setText(reponse_rotificationInfo.message_info.project_name);
		af_building_name
				.setText(reponse_rotificationInfo.message_info.building_name);
		af_alarm.setText(reponse_rotificationInfo.message_info.alarm_where_desc);
		af_devices_name
				.setText(reponse_rotificationInfo.message_info.device_type_name);
		af_devices_position
				.setText(reponse_rotificationInfo.message_info.position);
		// The time label comes from the caller: "报警时间" for type 4 and "故障时间" for type 5.
		af_timenema.setText(timetv);
		af_time.setText(DateUtil
				.getdate_Bycurrent(reponse_rotificationInfo.message_info.acquisition_time));
		// is_handle 1 shows the execute button; any other value shows the handled marker and the
		// stored feedback with the fire-type heading.
		if (reponse_rotificationInfo.message_info.is_handle == 1) {
			af_excute.setVisibility(View.VISIBLE);
			af_excuted.setVisibility(View.INVISIBLE);
		} else {
			af_excute.setVisibility(View.GONE);
			af_excuted.setVisibility(View.VISIBLE);
			getexecute("火警类型：", reponse_rotificationInfo.message_info);
		}
	}
	//指标异常
	public void getdevices_zb(){
		layout_zb.setVisibility(View.VISIBLE);
		zb_project_name.setText(reponse_rotificationInfo.message_info.project_name);
		zb_building_name.setText(reponse_rotificationInfo.message_info.building_name);
		zb_floor_name.setText(reponse_rotificationInfo.message_info.floor_name);
		zb_position.setText(reponse_rotificationInfo.message_info.position);
		zb_type.setText(reponse_rotificationInfo.message_info.sensor_name);
		// Value and unit are joined with no separator.
		zb_value.setText(reponse_rotificationInfo.message_info.value+reponse_rotificationInfo.message_info.unit);
		zb_time.setText(DateUtil
				.getdate_Bycurrent(reponse_rotificationInfo.message_info.collect_at));
	}

	// 烟感
	public void getsmoke(String timetv) {
		layout_sm.setVisibility(View.VISIBLE);
		sm_project_name
				.setText(reponse_rotificationInfo.message_info.project_name);
		sm_building_name
				.setText(reponse_rotificationInfo.message_info.building_name);
		sm_devices_name
				.setText(reponse_rotificationInfo.message_info.device_name);
		sm_devices_position
				.setText(reponse_rotificationInfo.message_info.position);
		sm_timename.setText(timetv);
		// Smoke messages show created_at as their time, while alarms show acquisition_time.
		sm_time.setText(DateUtil
				.getdate_Bycurrent(reponse_rotificationInfo.message_info.created_at));

		// Same rule as getalarm: 1 offers the execute button, any other value shows the stored
		// feedback under the smoke heading.
		if (reponse_rotificationInfo.message_info.is_handle == 1) {
			sm_execute.setVisibility(View.VISIBLE);
			sm_excuted.setVisibility(View.INVISIBLE);
		} else {
			sm_execute.setVisibility(View.GONE);
			sm_excuted.setVisibility(View.VISIBLE);
			getexecute("烟感类型：", reponse_rotificationInfo.message_info);
		}
	}

	/**
	 * Reads only offlineEquip, so it needs no network reply.
	 */
	public void getoffline() {
		layout_ofl.setVisibility(View.VISIBLE);
		ofl_project_name.setText(offlineEquip.project_name);
		ofl_building_name.setText(offlineEquip.building_name);
		ofl_deices_name.setText(offlineEquip.equip_name);
		ofl_position.setText(offlineEquip.position);
		ofl_addtime.setText(DateUtil
				.getdate_Bycurrent(offlineEquip.collect_at));
	}
	
	
	//报废/过期
	public void getfirext(){
		layout_mhq.setVisibility(View.VISIBLE);
		mhq_project_name.setText(reponse_rotificationInfo.message_info.project_name);
		mhq_building_name.setText(reponse_rotificationInfo.message_info.building_name);
		mhq_floor_name.setText(reponse_rotificationInfo.message_info.floor_name);
		mhq_position.setText(reponse_rotificationInfo.message_info.position);
		mhq_deices_name.setText(reponse_rotificationInfo.message_info.device_name);
		// A non-zero past_at shows the expiry date; otherwise the scrap date is shown, e.g.
		// past_at 0 shows scrap_at.
		if(reponse_rotificationInfo.message_info.past_at != 0){
			mhq_date.setText(DateUtil.getdate_Bycurrent(reponse_rotificationInfo.message_info.past_at));
		}else{
			mhq_date.setText(DateUtil.getdate_Bycurrent(reponse_rotificationInfo.message_info.scrap_at));
		}
		
	}

	public void getexecute(String typename, MessageInfo messageInfo) {
		layout_excute_info.setVisibility(View.VISIBLE);
		ex_type_name.setText(typename);
		// fire_type 1 to 3 map to the same labels as the alarm options; any other value leaves
		// ex_type_value unchanged.
		switch (messageInfo.fire_type) {
		case 1:
			ex_type_value.setText("真实火警");
			break;
		case 2:
			ex_type_value.setText("误报");
			break;
		case 3:
			ex_type_value.setText("检测");
			break;
		default:
			break;
		}
		ex_mark.setText(messageInfo.remark);

	}

	/**
	 * Shared by the fetch and the submit; it shows a network error and dismisses the progress
	 * dialog.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			toast("网络错误");
			dismissProgressDialog();
		}
	};

	/**
	 * For fault types it selects "故障" and hides the parent row of execute_type, since there is
	 * nothing to choose; it then shows the form and hides the view that was passed in.
	 */
	public void showexecute(View v) {
		if (msg_type == 5 || msg_type == 8) {
			onpopuserlistenner.getnode("故障");
			((RelativeLayout) execute_type.getParent()).setVisibility(View.GONE);
		}
		layout_execute.setVisibility(View.VISIBLE);
		v.setVisibility(View.GONE);
	}

	public void showNotification() {
		// Types that share a layout reuse one fill method with different labels: 3 and 9 use
		// getrepair, and 10 and 11 use getfirext. Type 0 is guarded because its data can only come
		// from the bundle.
		switch (msg_type) {
		case 0:
			if (offlineEquip != null) {
				getoffline();
			}
			break;
		case 1:
			getmaintenance();
			break;
		case 2:
			getDevicesgz();
			break;
		case 3:// 维修，维修提醒布局同样
			getrepair();
			break;
		case 4:
			getalarm("报警时间");
			break;
		case 5:
			getalarm("故障时间");
			break;
		case 6://指标异常
			getdevices_zb();
			break;
		case 7:
			getsmoke("报警时间");
			break;
		case 8:
			getsmoke("故障时间");
			break;
		case 9:
			getrepair();
			break;
		case 10:
			getfirext();
			break;
		case 11:
			getfirext();
			break;
		default:
			break;
		}
	}
}
