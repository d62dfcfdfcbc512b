/*
 * A LineChartView for NodeInfo_Record_data records that plots end_value, with negative values
 * clamped to 0. Each point is labelled with its add_time as HH:mm. An extra overload derives the
 * chart maximum from the data before passing it to the parent class.
 */
package com.selvolio.ifiremaintenance.view;

import android.content.Context;
import android.util.AttributeSet;

import com.selvolio.ifiremaintenance.bean.watersys.NodeInfo_Record_data;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Water_sysChartView extends LineChartView<NodeInfo_Record_data> {
	private static SimpleDateFormat sdftimes = new SimpleDateFormat("HH:mm");
	private static Date date;

	private float max;

	public Water_sysChartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public Water_sysChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Water_sysChartView(Context context) {
		super(context);
	}

	
	@Override
	public void setmaxsafe(float max, float hsafe, float lsafe, List<NodeInfo_Record_data> list) {
		super.setmaxsafe(max, hsafe, lsafe, list);
	}

	// 以数据最大值的1.1倍作为上限
	public void setmaxsafe(float hsafe, float lsafe, List<NodeInfo_Record_data> list) {
		// A null or empty list leaves max at 0; values 20 and 50 give a max of 50, scaled to 55.
		max=0;
		if (list!=null){
			for(NodeInfo_Record_data n:list){
				if (n.end_value>max)
					max=n.end_value;
			}
		}
		max *= 1.1;
		setmaxsafe(max, hsafe,lsafe , list);
	}
	


	@Override
	public float setpoint(int position) {
		// Negative end values are drawn at 0.
		return getItem(position).end_value > 0 ? getItem(position).end_value : 0;
	}

	@Override
	public String settext(int postion) {
		// add_time is in seconds and is multiplied by 1000 for Date; the formatter and the Date
		// are static fields shared by every instance.
		date = new Date(getItem(postion).add_time * 1000L);
		return sdftimes.format(date);
	}
}
