/*
 * Shows the alarm records of one host (unit) for one day, with date stepping, a date picker and
 * paged pull-to-refresh loading. Opening the screen posts the project's alarm list, and its
 * response opens a host picker. Choosing a host sets unit_id and requests page 1 of records for
 * visitdate. Date changes from the arrows or the picker reset page_num to 1 and request the
 * records again, while pull-up asks for the next page and appends it. Every request goes through
 * the shared Volley queue, reuses mMap for its parameters and reports back to listeners that
 * update record, the views and page_num.
 */
package com.selvolio.ifiremaintenance.module.actual.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.AlarMainFramAdapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.AlarmMainBean;
import com.selvolio.ifiremaintenance.bean.Alren_Brean;
import com.selvolio.ifiremaintenance.bean.Record_List_Bean;
import com.selvolio.ifiremaintenance.dialog.Acutor_Building_Dialog;
import com.selvolio.ifiremaintenance.dialog.Date_Dialog;
import com.selvolio.ifiremaintenance.util.DateUtil;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlrmMainFrameActivitys extends BaseFragmentActivity {
	
	private LinearLayout Statistics_mian;
	private LinearLayout main_slelect_building;
	private LinearLayout mian_left_date;
	private LinearLayout mian_date;
	private LinearLayout main_right_building;
	private LinearLayout ll_nomore_main;
	private LinearLayout list_head;
	private TextView alrm_type;
	private TextView alrm_location;
	private PullToRefreshListView LV;
	private AlarmMainBean infos;
	private String unit_id;
	private TextView visitdates_mian;
	/**
	 * Rows shown in the list; the adapter is built over it and is notified after each record
	 * response adds to it or clears it.
	 */
	private List<Record_List_Bean> record = new ArrayList<Record_List_Bean>();
	private AlarMainFramAdapter alarmainframadapter;
	/**
	 * One-based page of records last requested; pull-up raises it, and a failed or empty later
	 * page lowers it again so the next pull-up asks for the same page.
	 */
	private  int page_num = 1;
	private  Alren_Brean alren_brean;
	private TextView mian_building_name;
	/**
	 * Day whose records are shown, sent as the time parameter; it starts as the start of today in
	 * seconds and is rebuilt by DateUtil.getsecond on each date change.
	 */
	private  long visitdate;
	private  long send_time; 
	/**
	 * year, month and day hold the shown date with a one-based month, so month is shifted by one
	 * when set into or read from calendar.
	 */
	private  int year;
	private  int month;
	private  int day;
	private Calendar calendar;
	private Date_Dialog date_dialog;
	/**
	 * Parameters of the latest request; getalarmlist makes a new map and getdata clears and
	 * refills it, so errorListener can tell which kind of request failed.
	 */
	private Map<String, String> mMap;
	
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_alarmmain);
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Statistics need a chosen host, so without unit_id only a toast is shown.
		case R.id.Statistics_mian:
			if(unit_id != null){
				Bundle bundle = new Bundle();
				bundle.putString("unit_id", unit_id);
				ChangeActivity(Power.base, StatisticsActivity.class, bundle);
			}else{
				toast("请选择主机");
			}
			break;
		case R.id.main_slelect_building:
			getalarmlist();
			break;
		case R.id.mian_left_date:
			up();
			break;
		case R.id.mian_date:
			// Tag 3 here is the type_tag that dataValues acts on.
			date_dialog = new Date_Dialog(3, AlrmMainFrameActivitys.this, 1, dataValues);
			date_dialog.setCheckout_today(true);
			date_dialog.show();
			break;
		case R.id.main_right_building:
			next();
			break;
		default:
			break;
		}
	}
	
	
	
	ParamStringResquest repairrequest;
	private void getalarmlist(){
		mMap = new HashMap<String, String>();
		// The alarm list is scoped to the project held in ActualFragment.tempProject; its response
		// feeds the host picker, not the record list.
		mMap.put("project_id", ActualFragment.tempProject.id + "");
		repairrequest = new ParamStringResquest(BaseUrl.alarmlist, mMap,
				alrmlistenner, errorListener);
		IFireApplication.rq.add(repairrequest);
		showProgressDialog("数据加载中...",null);
	}
	
	
	
	
	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The code treats the click position as one above the record index, so row 1 maps to
			// record 0; only alarm types 1 and 2 open the device screen, and other rows ignore the
			// click.
			if(record.get(position-1).alarm_type == 1 || record.get(position-1).alarm_type == 2){
				gointent = new Intent(context, CheckDevicesActivity.class);
				String alarm_where_desc=record.get(position-1).alarm_where_desc;
				String alarm_source_desc=record.get(position-1).alarm_source_desc;
				String device_type_name=record.get(position-1).device_type_name;
				gointent.putExtra("unit_id", unit_id);
				gointent.putExtra("alarm_where_desc", alarm_where_desc);
				gointent.putExtra("alarm_source_desc", alarm_source_desc);
				gointent.putExtra("device_type_name", device_type_name);
				context.startActivity(gointent);
			}
		}
	};
	
	
	private void init(){
		Statistics_mian = (LinearLayout) findViewById(R.id.Statistics_mian);
		main_slelect_building = (LinearLayout) findViewById(R.id.main_slelect_building);
		mian_left_date = (LinearLayout) findViewById(R.id.mian_left_date);
		main_right_building = (LinearLayout) findViewById(R.id.main_right_building);
		ll_nomore_main = (LinearLayout) findViewById(R.id.has_no_data);
		list_head = (LinearLayout) findViewById(R.id.list_head);
		LV = (PullToRefreshListView) findViewById(R.id.LV);
		mian_date = (LinearLayout) findViewById(R.id.mian_date);
		visitdates_mian = (TextView) findViewById(R.id.visitdates_mian);
		mian_building_name = (TextView) findViewById(R.id.mian_building_name);
		alrm_type = (TextView) findViewById(R.id.alrm_type);
		alrm_location = (TextView) findViewById(R.id.alrm_location);
		LV.setOnItemClickListener(onitem);
		LV.setOnRefreshListener(onrefresh);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		LV.setMode(PullToRefreshBase.Mode.BOTH);
		// The host list is requested at once; records are requested only after a host is picked in
		// its dialog.
		getalarmlist();
		calendar=Calendar.getInstance();
		year=calendar.get(Calendar.YEAR);
		month=calendar.get(Calendar.MONTH)+1;
		day=calendar.get(Calendar.DAY_OF_MONTH);
		visitdates_mian.setText(year +"-"+ month + "-" + day);
		// getDayBegin is 1 ms past midnight; integer division by 1000 drops that millisecond and
		// gives the midnight second.
		visitdate = getDayBegin().getTime()/1000;
		Bundle bundle = getbundle();
		// A caller may pass send_time to open on that alarm's day, which overrides the today
		// values set above; if the key is missing, getLong reads it as 0.
		if(bundle != null){
			send_time = bundle.getLong("send_time");
			 year = Integer.parseInt(DateUtil.getdate_Alrmyear(send_time));
			 month = Integer.parseInt(DateUtil.getdate_Alrmmonth(send_time));
			 day = Integer.parseInt(DateUtil.getdate_Alrmday(send_time));
			 visitdate = DateUtil.getsecond(year, month, day);
			 visitdates_mian.setText(year +"-"+ month + "-" + day);
		}
		setOnclick(Statistics_mian,main_slelect_building,mian_left_date,main_right_building,mian_date);
		list_head.setVisibility(View.GONE);
		alarmainframadapter = new AlarMainFramAdapter(record);
		LV.setAdapter(alarmainframadapter);
		
	}
	
	
	private void next(){
		// calendar keeps its time of day, so the next day can fall after the current instant. For
		// example, when today is shown, adding one day gives a time after now, so the calendar is
		// reset to now and the date stays on today.
		calendar.set(year, month-1, day);
		calendar.add(Calendar.DATE, 1);
		if(calendar.getTime().getTime() > System.currentTimeMillis()){
			calendar.setTime(new Date(System.currentTimeMillis()));
		}
		year=calendar.get(Calendar.YEAR);
		month=calendar.get(Calendar.MONTH)+1;
		day=calendar.get(Calendar.DAY_OF_MONTH);
		visitdates_mian.setText(year +"-"+ month + "-" + day);
		visitdate = DateUtil.getsecond(year, month, day);
		page_num = 1;
		// Clearing here drops the old day's rows before the new request is sent.
		record.clear();
		// Without a host there is nothing to fetch, but the shown date still moves.
		if(unit_id != null){
			getdata(unit_id,visitdate,0);
		}else{
			toast("请先选择主机");
		}
	}
	private  void up(){
		// Unlike next, there is no lower bound, so stepping back can reach any past day.
		calendar.set(year, month-1, day);
		calendar.add(Calendar.DATE, -1);
		year=calendar.get(Calendar.YEAR);
		month=calendar.get(Calendar.MONTH)+1;
		day=calendar.get(Calendar.DAY_OF_MONTH);
		visitdates_mian.setText(year +"-"+ month + "-" + day);
		visitdate = DateUtil.getsecond(year, month, day);
		page_num = 1;
		record.clear();
		if(unit_id != null){
			getdata(unit_id,visitdate,0);
		}else{
			toast("请先选择主机");
		}
	}
	
	PullToRefreshBase.OnRefreshListener2<ListView> onrefresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down always reloads page 1, and the response clears the old rows before adding.
			page_num = 1;
			getdata(unit_id,visitdate,0);
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up asks for the following page; alrmlistenners appends it, and a non-200 reply
			// or a network error undoes this increment.
			page_num += 1;
			getdata(unit_id,visitdate,0);
		}
	};

	Response.Listener<String> alrmlistenner = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			infos = IFireApplication.gson.fromJson(response, AlarmMainBean.class);
			// Only code 200 opens the host picker; otherwise the server's msg is shown.
			if (infos.code == 200) {
				if (infos != null) {
					acutor_building_dialog = new Acutor_Building_Dialog(AlrmMainFrameActivitys.this, infos, onacutorListenner, 1);
					acutor_building_dialog.show();
				}
			} else {
				toast(infos.msg);
			}
			dismissProgressDialog();
		}
	};
	 Response.Listener<String> FistMainlistenner = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				infos = IFireApplication.gson.fromJson(response, AlarmMainBean.class);
				if (infos.code == 200) {
					if (infos != null) {
						unit_id = infos.alarm_list.get(0).unit_id;
						mian_building_name.setText(infos.alarm_list.get(0).position);
						alrm_location.setText(infos.alarm_list.get(0).position);
						getdata(unit_id,visitdate,1);
					}
				} else {
					toast(infos.msg);
				}
				dismissProgressDialog();
			}
		};
	Response.Listener<String> alrmlistenners = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			alren_brean = IFireApplication.gson.fromJson(response, Alren_Brean.class);
			// A 200 reply shows the list header and appends this page; on page 1 it replaces the
			// earlier rows.
			if (alren_brean.code == 200) {
				list_head.setVisibility(View.VISIBLE);
				ll_nomore_main.setVisibility(View.GONE);
				if (page_num == 1) {
					record.clear();
				}
				record.addAll(alren_brean.record);
			}else{
				// On page 1 a non-200 reply means the day has no records, so the empty view
				// replaces the header; on a later page only page_num is rolled back, and the rows
				// already shown stay.
				if(page_num ==1 ){
					ll_nomore_main.setVisibility(View.VISIBLE);
					list_head.setVisibility(View.GONE);
				}else{
					page_num -= 1;
				}
			}
			alarmainframadapter.notifyDataSetChanged();
			alrm_type.setText(alren_brean.device_name);
			// Ends the pull animation in both directions; it also runs after loads not started by
			// a pull.
			LV.onRefreshComplete();
			dismissProgressDialog();
		}};
		

	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// mMap holds page_num only when the last request was a record page.
			if(page_num > 1 && mMap.containsKey("page_num")){
				// Only later record pages are rolled back, so a failed pull-up asks for the same
				// page again, while page 1 stays at 1.
				page_num -= 1;
			}
			LV.onRefreshComplete();
			dismissProgressDialog();
			toast("请检查网络");
		}
	}; 
	
	
	

	
	private void getdata(String unit_id, long time ,int is_now){
		// mMap is the map that getalarmlist created, so getdata needs getalarmlist to have run
		// first, as init ensures; otherwise mMap would be null.
		mMap.clear();
		// is_now 1 sends that flag instead of a time and leaves the choice of day to the server;
		// any other value sends time.
		if(is_now == 1){
			mMap.put("is_now", is_now + "");
		}else{
			mMap.put("time", time + "");
		}
		mMap.put("unit_id", unit_id);
		mMap.put("page_num", page_num + "");
		repairrequest = new ParamStringResquest(BaseUrl.record, mMap,
				alrmlistenners, errorListener);
		IFireApplication.rq.add(repairrequest);
		showProgressDialog("数据加载中...",null);
	}
	
	/**
	 * 选择日期 寻找
	 */
	Date_Dialog.OnDataValuesListenner dataValues = new Date_Dialog.OnDataValuesListenner() {
		@Override
		public void getDataValues(int type_tag, int year, int month, int day,
				int hour, int minute, long time) {
			switch (type_tag) {
			case 3:
				// Same reset as in up and next, but the picked day is used as given.
				visitdate = DateUtil.getsecond(year, month, day);
				page_num = 1;
				record.clear();
				if(unit_id != null){
					getdata(unit_id,visitdate,0);
				}else{
					toast("请先选择主机");
				}
				visitdates_mian.setText(year + "-" + month + "-" + day);
				// Storing the picked fields lets up and next step from this day instead of the
				// previous one.
				AlrmMainFrameActivitys.this.month = month;
				AlrmMainFrameActivitys.this.year = year;
				AlrmMainFrameActivitys.this.day = day;
				break;

			}
		}
	};
	Acutor_Building_Dialog acutor_building_dialog;
	/**
	 * 选择楼楼主机
	 */
	Acutor_Building_Dialog.OnAcutorListenner onacutorListenner = new Acutor_Building_Dialog.OnAcutorListenner() {
		@Override
		public void GetAcutor_building(int position) {
			// Picking a host loads the current visitdate for that host from page 1, so its rows
			// replace the old host's.
			mian_building_name.setText(infos.alarm_list.get(position).position);
			alrm_location.setText(infos.alarm_list.get(position).position);
			// unit_id is what Statistics, date stepping, pull-to-refresh and row clicks use from
			// now on.
			unit_id = infos.alarm_list.get(position).unit_id;
			page_num = 1;
			getdata(unit_id,visitdate,0);
		}
	};
	/**
	 * 返回当天开始时间
	 */
	public Timestamp getDayBegin() {
		// Starts from the current instant and sets the time fields to midnight, keeping today's
		// date in the default time zone; the millisecond is set to 1, not 0.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 1);
		Timestamp s = new Timestamp(cal.getTimeInMillis());
		return s;
	}
	
	
}
