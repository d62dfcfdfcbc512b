/*
 * Shows monthly statistics for one unit in an expandable list, and lets the user step back or
 * forward a month or pick a month from a dialog. Every month change goes through the ondataValues
 * listener, which stores year and month, updates the label and calls getdata. getdata posts
 * unit_id and a "year-month" string through the shared request queue and shows a progress dialog,
 * which the success or error listener later dismisses. The year and month fields are the state
 * shared between the arrow clicks and that listener.
 */
package com.selvolio.ifiremaintenance.module.actual.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.MainStatisticsAdapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.Statistical_Bean;
import com.selvolio.ifiremaintenance.dialog.Date_Dialog;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class StatisticsActivity extends BaseFragmentActivity {

	private LinearLayout left_staistics ,right_staistics ,
	date_staistics;
	private TextView visitdate_staistics;
	private ExpandableListView main_statisics;
	private MainStatisticsAdapter mainstatisticsadapter;
	private Date_Dialog date_dialog;
	private Statistical_Bean statistical_bean;
	private Calendar calendar;
	/**
	 * Holds the displayed period, with month in the range 1 to 12 rather than Calendar's
	 * zero-based value.
	 */
	private int year,//年
	month;//月;
	private String unit_id;//单位ID
	private Map<String, String> mMap;
	ParamStringResquest repairrequest;

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_staistics:
			// Stepping back from January wraps to December of the previous year, so year Y month 1
			// becomes year Y-1 month 12.
			if(month==1){
				month=12; year--;
			}else{
				month--;
			}
			// Going through the listener rather than calling getdata directly keeps the fields,
			// the label and the request in step.
			ondataValues.getDataValues(0, year, month, 0, 0, 0, 0);
			break;
		case R.id.date_staistics:
			// The dialog reports the chosen month back through the same listener used by the
			// arrows.
			date_dialog=new Date_Dialog(this,2,ondataValues);//2代表月
			date_dialog.show();
			break;
		case R.id.right_staistics:
			// Stepping forward from December wraps to January of the next year.
			if(month==12){
				month=1; year++;
			}else{
				month++;
			}
			ondataValues.getDataValues(0, year, month, 0, 0, 0, 0);
			break;
		}

	}

	/**设置每次调用获取的时间*/
	Date_Dialog.OnDataValuesListenner ondataValues=new Date_Dialog.OnDataValuesListenner() {
		@Override
		public void getDataValues(int tag, int year, int month, int day,
								  int hour, int minute, long time) {
			StatisticsActivity.this.year=year;
			StatisticsActivity.this.month=month;
			// The month is not zero-padded, so month 3 of year Y is shown and sent as "Y-3".
			visitdate_staistics.setText(year+"-"+month);
			getdata(unit_id,year+"-"+month);
		}
	};


	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_statistics);
		init();
	}

	private void init() {
		left_staistics=(LinearLayout) findViewById(R.id.left_staistics);
		right_staistics=(LinearLayout) findViewById(R.id.right_staistics);
		date_staistics=(LinearLayout) findViewById(R.id.date_staistics);
		visitdate_staistics=(TextView) findViewById(R.id.visitdate_staistics);
		main_statisics=(ExpandableListView) findViewById(R.id.main_statisics);
		mMap=new HashMap<String, String>();
		unit_id=getbundle().getString("unit_id");
		setOnclick(left_staistics,right_staistics,date_staistics);
		calendar=Calendar.getInstance();
		year=calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 matches the 1 to 12 range used by the arrow
		// logic.
		month=calendar.get(Calendar.MONTH)+1;
		// Fires the first request for the current month as soon as the views are bound.
		ondataValues.getDataValues(0,year,month,0,0,0,0);
		main_statisics.setGroupIndicator(null);
		visitdate_staistics.setText(year+"-"+month);
	}
	/**获取数据*/
	private void getdata(String unit_id,String time) {
		// The map is reused for every request, so old entries are cleared first.
		mMap.clear();
		mMap.put("unit_id", unit_id);
		mMap.put("time", time+"");
		repairrequest=new ParamStringResquest(BaseUrl.statistical, mMap, statisticlistenner, errorListener);
		IFireApplication.rq.add(repairrequest);
		// The dialog is shown after the request is queued, and either listener dismisses it.
		showProgressDialog("数据加载中...", null);
	}
	/**获取数据监听事件*/
	Response.Listener<String> statisticlistenner=new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			// A code of 200 replaces the list with a fresh adapter, any other code shows the
			// server's msg, and a null parse result only dismisses the dialog.
			statistical_bean=IFireApplication.gson.fromJson(response, Statistical_Bean.class);
			if(statistical_bean!=null){
				if(statistical_bean.code==200){
					mainstatisticsadapter=new MainStatisticsAdapter(statistical_bean);
					main_statisics.setAdapter(mainstatisticsadapter);
				}else{
					toast(statistical_bean.msg);
				}
			}
			dismissProgressDialog();
		}
	};
	/**网络监听事件*/
	Response.ErrorListener errorListener=new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Network failures leave the previously shown list in place.
			dismissProgressDialog();
			toast("请检查网络");
		}
	};

}
