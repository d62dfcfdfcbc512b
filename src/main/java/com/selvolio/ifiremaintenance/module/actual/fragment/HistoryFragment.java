/*
 * Shows one day's water-level history for the device chosen in NowFragment, as a line chart and as
 * a list. init sets up the views and the chart and selects today. The date dialog, the day-left
 * and day-right buttons, the history button and a broadcast all lead to getdata. getdata posts the
 * device id, a history flag and the day's start in seconds through the shared Volley queue.
 * mListener parses the reply, scales the levels, rebases times to the earliest add_time
 * (xMinitime) and redraws the chart and the list; the axis formatter and the selection toast add
 * xMinitime back. The lol flag marks reloads started by the broadcast so that their error replies
 * skip the toast.
 */
package com.selvolio.ifiremaintenance.module.actual.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.Actual_list_Adapter;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Base_Fragment;
import com.selvolio.ifiremaintenance.bean.Deviceinfo_Bean;
import com.selvolio.ifiremaintenance.bean.Deviceinfo_List;
import com.selvolio.ifiremaintenance.dialog.Date_Dialog;
import com.selvolio.ifiremaintenance.util.DateUtil;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryFragment extends Base_Fragment {

	// 曲线初始高度宽度
	private int original_chart_H;
	private int original_chart_W;
	/**
	 * Set to 1 by the broadcast receiver just before its reload, and set back to 0 by both
	 * response listeners, so it spans one request.
	 */
	int lol = 0;
	// 参数
	private String strvisitdate;
	/**
	 * year, month and day hold the displayed date with a 1-based month; sumday and the date dialog
	 * keep them in step with visit_date.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Start of the selected day in seconds since the epoch, sent as the request's time parameter.
	 */
	private long visitdate;
	private Map<String, String> mMap;
	private Handler handler;
	Deviceinfo_Bean repair_respone;
	ParamStringResquest repairrequest;
	private MyBroadcastReciver reciver;

	// 界面
	private LinearLayout layout_visit;
	private TextView visit_date;
	private Calendar calendar;
	private ImageButton iv_history;
	private ImageButton iv_list;
	private RelativeLayout steps_one;
	private RelativeLayout steps_two;
	private LinearLayout daytoleft;
	private LinearLayout daytoright;
	private Date_Dialog date_dialog;
	private Toast toast;
	private String toaststr;

	// listview
	private ListView lv_list;
	Actual_list_Adapter actual_list_adapter;

	// 曲线
	private LineChart linechart;
	private LineData data;
	private ImageButton full;
	private RelativeLayout.LayoutParams layoutParams;
	private float Minimum=0;
	/**
	 * Earliest add_time seen, in seconds; chart X values are offsets from it. getmaxwater only
	 * ever lowers it, and it is not reset between requests.
	 */
	private long xMinitime = Long.MAX_VALUE;
	/**
	 * Largest scaled water level of the last reply; the left axis top is set to 1.1 times it.
	 */
	private float Maxmum=Float.MIN_VALUE;
	/**
	 * Toggled by full; true while the chart fills the screen in landscape.
	 */
	private boolean isfull=false;
	 private LinearLayout date_layout;
	 private View line;
	
	@Override
	protected void init() {
		handler = new Handler();
		layout_visit = (LinearLayout) findView(R.id.layout_visits);// 时间
		visit_date = (TextView) findView(R.id.visitdates);
		iv_history = (ImageButton) findView(R.id.iv_history);// 历史数据
		iv_list = (ImageButton) findView(R.id.iv_list);// 检测项
		steps_one = (RelativeLayout) findView(R.id.steps_one);
		steps_two = (RelativeLayout) findView(R.id.steps_two);
		daytoleft = (LinearLayout) findView(R.id.daytoleft);// 左移
		daytoright = (LinearLayout) findView(R.id.daytoright);// 右移
		lv_list = (ListView) findView(R.id.lv_list);// 当前数据
		linechart = (LineChart) findView(R.id.water_linechartview);// 线性图
		date_layout=(LinearLayout) findView (R.id.date_layout);
		line=findView(R.id.line);
		full=(ImageButton) findView(R.id.full);
		full.setOnClickListener(this);
		
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so adding 1 gives the month as displayed, e.g. March is 2 + 1
		// = 3.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		
		visit_date.setText(year + "-" + month + "-" + day);
		// getDayBegin returns midnight plus 1 ms; integer division by 1000 drops that millisecond.
		visitdate = getDayBegin().getTime() / 1000;// 默认为当天凌晨
		
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.abel.action.broadcast");
		reciver = new MyBroadcastReciver();
		// The receiver stays registered until onDestroy unregisters it.
		getActivity().registerReceiver(reciver, intentFilter);

		setOnclick(layout_visit, iv_history, iv_list, daytoleft, daytoright);
		// 曲线构造

		Description description = new Description();
		description.setText("水位图");
		description.setEnabled(true);
		description.setTextSize(10);
		description.setTextColor(0xff009700);
		linechart.setDescription(description);
		linechart.setNoDataText("暂无数据");
		linechart.setNoDataTextColor(Color.RED);

		linechart.setScaleXEnabled(true);

		linechart.setDragDecelerationEnabled(true);
		linechart.setDragDecelerationFrictionCoef(0.2f);

		// Tapping a point shows a toast with its time and level through chartvaluelistener.
		linechart.setOnChartValueSelectedListener(chartvaluelistener);

		linechart.getXAxis().setEnabled(true);
		linechart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
		// X values are seconds after xMinitime; valueformatter turns them back into H:m:s clock
		// times.
		linechart.getXAxis().setValueFormatter(valueformatter);
		linechart.getXAxis().setDrawGridLines(false);

		linechart.getAxisRight().setEnabled(false);

		// A blank LineData gives the chart a data object before any reply arrives; mListener
		// replaces it.
		data = new LineData();

		linechart.setData(data);
 
		// touch keeps parent views from taking over drags on the chart.
		linechart.setOnTouchListener(touch);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_visits:// 日历dialog
			// Tag 3 is the case that dataValues handles, which reloads the data for the picked
			// day.
			date_dialog = new Date_Dialog(3, getActivity(), 1, dataValues);
			date_dialog.setCheckout_today(true);
			date_dialog.show();
			break;
		case R.id.full:// 曲线全屏
			full(v);
			break;
		case R.id.daytoleft:// 减一天
			up();
			break;
		case R.id.daytoright:// 加一天
			next();
			break;
		case R.id.iv_history:// 历史数据
			// Switching to the history step requests data for the current date; the current-data
			// step sends no request.
			steps_one.setVisibility(View.GONE);
			steps_two.setVisibility(View.VISIBLE);
			getdata();
			break;
		case R.id.iv_list:// 当前数据
			steps_one.setVisibility(View.VISIBLE);
			steps_two.setVisibility(View.GONE);
			break;
		}

	}

	Date_Dialog.OnDataValuesListenner dataValues = new Date_Dialog.OnDataValuesListenner() {// 日历dialog回调

				@Override
				public void getDataValues(int tag, int year, int month, int day, int hour, int minute, long time) {
					switch (tag) {
					case 3:
						// The fields are overwritten so that later shifts in sumday start from the
						// picked date.
						visitdate = DateUtil.getsecond(year, month, day);
						visit_date.setText(year + "-" + month + "-" + day);
						HistoryFragment.this.day = day;//同步
						HistoryFragment.this.month = month;
						HistoryFragment.this.year = year;
						getdata();
						break;

					default:
						break;
					}

				}
			};

	private void next() {
		sumday(1);

	}

	private void up() {
		sumday(-1);
	}

	/**
	 * Shifts the date by addday days (1 from next, -1 from up). visitdate is rebuilt from year,
	 * month and day, and DateUtil.getdateByday returns a dash-separated date string. That string
	 * is split back into the three fields, visitdate is rebuilt from them, and the data is
	 * reloaded.
	 */
	public void sumday(int addday) {
		visitdate = DateUtil.getsecond(year, month, day);
		strvisitdate = DateUtil.getdateByday(visitdate * 1000, addday, true);
		visit_date.setText(strvisitdate);
		// The string needs at least three dash-separated numeric parts; otherwise the indexing or
		// parseInt throws.
		year = Integer.parseInt(strvisitdate.split("-")[0]);// 重新刷新当前时间
		month = Integer.parseInt(strvisitdate.split("-")[1]);
		day = Integer.parseInt(strvisitdate.split("-")[2]);
		visitdate = DateUtil.getsecond(year, month, day);
		getdata();
	}

	// 正常数据请求
	private void getdata() {
		// A new map is built on each call, so no parameters carry over from a previous request.
		mMap = new HashMap<>();
		// device_id is sent only when NowFragment holds a non-zero id; otherwise only is_now and
		// time are sent.
		if (NowFragment.device_id != 0) {
			mMap.put("device_id", "" + NowFragment.device_id);
		}
		// 0 历史数据 1当前
		mMap.put("is_now", "0");// 就走历史数据接口
		mMap.put("time", visitdate + "");
		repairrequest = new ParamStringResquest(BaseUrl.deviceinfo, mMap, mListener, errorListener);
		// The request runs asynchronously; mListener or errorListener handles the result and
		// closes the progress dialog.
		IFireApplication.rq.add(repairrequest);
		showProgressDialog("数据加载中...", null);
		// Also reset in getmaxwater before each reply is scanned.
		Maxmum=Float.MIN_VALUE;
	}

	Response.Listener<String> mListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			repair_respone = IFireApplication.gson.fromJson(response, Deviceinfo_Bean.class);
			data = new LineData();
			List<Entry> recordYvalue = new ArrayList<>();
			if (repair_respone.code == 200) {
				// Must run before the entries are built: it scales each water_level by 100 in
				// place and lowers xMinitime, which the X values below use. E.g. add_time 1000 and
				// 1060 with xMinitime 1000 give X values 0 and 60.
				getmaxwater(repair_respone.device_info); // 获取最大值
				if (repair_respone.device_info != null && repair_respone.device_info.size() > 0) {
					for (Deviceinfo_List info : repair_respone.device_info) {
						// X is seconds after xMinitime; both Y and the entry's data hold the
						// scaled level.
						Entry entry = new Entry(info.add_time - xMinitime, info.water_level, info.water_level);// 单位秒
						recordYvalue.add(entry);
					}
				}
				LineDataSet recorddataset = new LineDataSet(recordYvalue, "水位检测");
				recorddataset.setValueFormatter(YvalueFormatter);
				recorddataset.setValueTextSize(8);
				data.addDataSet(recorddataset);

				linechart.setData(data);
				linechart.invalidate();
				
				// The list gets the same rows, already scaled, plus the upper and lower limits
				// from NowFragment.
				actual_list_adapter=new Actual_list_Adapter(repair_respone.device_info,NowFragment.upper_limit,NowFragment.lower_limit);
				lv_list.setAdapter(actual_list_adapter);

			} else {

				// A reload sent by NowFragment's broadcast (lol 1) fails silently.
				if (lol == 0) {
					toast(repair_respone.msg);
				}
				// Every non-200 code is also passed to UserLoader.TurnToLogin together with the
				// activity.
				UserLoader.TurnToLogin(repair_respone.code, getActivity());
			}
			// Cleared after every reply, so later requests the user starts show their error toast
			// again.
			lol = 0;
			dismissProgressDialog();
		}

	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Network failures always show the toast, even during broadcast reloads.
			lol = 0;
			dismissProgressDialog();
			toast("请检查网络");
		} 
	};

	OnChartValueSelectedListener chartvaluelistener = new OnChartValueSelectedListener() {

		@Override
		public void onValueSelected(Entry e, Highlight h) {
			// Cancelling the previous toast stops rapid taps from queueing messages.
			if (toast != null) {
				toast.cancel();
			}
			// Reverses the rebase: X plus xMinitime gives epoch seconds, and multiplying by 1000
			// gives the milliseconds Date needs. Y is shown as a whole number of cm.
			Date tempDate = new Date((((long) e.getX() + xMinitime)) * 1000);
			toaststr = "时间:" + formatter.format(tempDate) + "\r\n水位:" + (int) e.getY() + "cm";

			toast = Toast.makeText(getActivity(), toaststr, Toast.LENGTH_SHORT);
			toast.show();

		}

		@Override
		public void onNothingSelected() {
			if (toast != null) {
				toast.cancel();
			}

		}
	};
	// 坐标轴上的时间格式
	SimpleDateFormat formatter = new SimpleDateFormat("H:m:s"); // 格式化时间

	IAxisValueFormatter valueformatter = new IAxisValueFormatter() {

		@Override
		public String getFormattedValue(float value, AxisBase axis) {
			long time = (long) value;
			// Same rebase as onValueSelected: offset 60 with xMinitime 1000 becomes 1,060,000 ms.
			time = (time + xMinitime) * 1000;
			Date tempDate = new Date(time);
			return formatter.format(tempDate);
		}
	};

	IValueFormatter YvalueFormatter = new IValueFormatter() {

		@Override
		public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
			// Truncates the scaled level, e.g. 152.7 is shown as 152cm.
			return (int) value +"cm";
		}
	};

	// 获取最大值为了上下限配置
	private void getmaxwater(List<Deviceinfo_List> device_info) {
		// Multiplies each row's level by 100 in place, tracks the largest level and the earliest
		// add_time, then sets the left axis from 0 to 1.1 times that maximum. E.g. levels 0.5 and
		// 1.2 become 50 and 120, so the axis top is 132. With no rows the maximum stays
		// Float.MIN_VALUE.
		Minimum=0;
		Maxmum=Float.MIN_VALUE;
		if (device_info == null || device_info.size() == 0) {
		} else {
			for (Deviceinfo_List deviceinfo_list : device_info) {
				deviceinfo_list.water_level=deviceinfo_list.water_level * 100;
				if (deviceinfo_list.water_level > Maxmum) {
					Maxmum = deviceinfo_list.water_level;
				}
				if (xMinitime > deviceinfo_list.add_time) {
					xMinitime = deviceinfo_list.add_time;
				}
			}

		}
		linechart.getAxisLeft().setAxisMinimum(Minimum);// Y轴范围
		linechart.getAxisLeft().setAxisMaximum(Maxmum*1.1f);

	}
	//曲线全屏
	public void full(View v) {
		// The original size is captured only while the fields are still 0, so leaving full screen
		// restores the size seen on the first toggle.
		layoutParams = (RelativeLayout.LayoutParams) linechart.getLayoutParams();
		if ( original_chart_H==0) {
			original_chart_H=layoutParams.height;
		}
		if (original_chart_W==0) {
			original_chart_W=layoutParams.width;
		}
		
		// Full screen hides the activity's tabs and this fragment's date bar, stretches the chart,
		// forces landscape and sets FLAG_FULLSCREEN; the other branch reverses each step. The
		// casts require the host to be WaterLevelDetectionActivity.
		isfull=!isfull;
		if (isfull) {
			((WaterLevelDetectionActivity) getActivity()).tab_layout.setVisibility(View.GONE);
			((WaterLevelDetectionActivity) getActivity()).tabgroup.setVisibility(View.GONE);
			((WaterLevelDetectionActivity) getActivity()).line.setVisibility(View.GONE);
			date_layout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			((ImageButton) v).setImageResource(R.drawable.native_screen);
			layoutParams.width = LayoutParams.MATCH_PARENT;
			layoutParams.height = LayoutParams.MATCH_PARENT;
			linechart.setLayoutParams(layoutParams);
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横向
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			((WaterLevelDetectionActivity) getActivity()).tab_layout.setVisibility(View.VISIBLE);
			((WaterLevelDetectionActivity) getActivity()).tabgroup.setVisibility(View.VISIBLE);
			((WaterLevelDetectionActivity) getActivity()).line.setVisibility(View.VISIBLE);
			date_layout.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			((ImageButton) v).setImageResource(R.drawable.full_screen);
			layoutParams.width = original_chart_W;
			layoutParams.height = original_chart_H;
			linechart.setLayoutParams(layoutParams);
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 纵向
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
	}
	/**
	 * Reloads the current date when the action registered in init arrives.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("cn.abel.action.broadcast")) {
				intent.getStringExtra("author");
				// Marks this reload so that mListener skips the error toast.
				lol = 1;
				// getdata runs later through the Handler created in init, not inside onReceive.
				handler.post(new Runnable() {

					@Override
					public void run() {
						getdata();
					}
				});

			}
		}

	}

	OnTouchListener touch = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Asks the grandparent view not to intercept, so drags and zooms reach the chart;
			// returning false leaves the chart's own touch handling running.
			v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
			return false;
		}

	};
	//获取今天凌晨时间戳
	public Timestamp getDayBegin() {  
        // Today's local midnight plus 1 millisecond, returned as a Timestamp.
        Calendar cal = Calendar.getInstance();    
        cal.set(Calendar.HOUR_OF_DAY,0);    
        cal.set(Calendar.SECOND,0);    
        cal.set(Calendar.MINUTE,0);    
        cal.set(Calendar.MILLISECOND, 1);   
        return new java.sql.Timestamp(cal.getTimeInMillis());      
    }
	@Override
	public void onDestroy() { 
		// Pairs with the registerReceiver call in init.
		getActivity().unregisterReceiver(reciver);
		super.onDestroy();
	}
	@Override
	protected int getFragmentid() {
		return R.layout.history_fragment;
	}
}
