/*
 * A LineChartView for Deviceinfo_List records that plots water_level scaled by 100, with negative
 * values clamped to 0. Each point is labelled with its add_time formatted as HH:mm.
 */
package com.selvolio.ifiremaintenance.view;

import android.content.Context;
import android.util.AttributeSet;

import com.selvolio.ifiremaintenance.bean.Deviceinfo_List;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Water_LineChartView extends LineChartView<Deviceinfo_List> {

	private static SimpleDateFormat sdftimes = new SimpleDateFormat("HH:mm");
	private static Date date;

	public Water_LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public Water_LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Water_LineChartView(Context context) {
		super(context);
	}

	
	@Override
	public void setmaxsafe(float max, float hsafe, float lsafe, List<Deviceinfo_List> list) {
		super.setmaxsafe(max, hsafe, lsafe, list);
	}


	@Override
	public float setpoint(int position) {
		// A level of 0.35 plots as 35, and -0.1 plots as 0.
		return getItem(position).water_level*100 > 0 ? getItem(position).water_level*100 : 0;
	}

	@Override
	public String settext(int postion) {
		// add_time is in seconds and is converted to milliseconds; the formatter and the Date are
		// static fields shared by every instance.
		date = new Date(getItem(postion).add_time * 1000L);
		return sdftimes.format(date);
	}
}
