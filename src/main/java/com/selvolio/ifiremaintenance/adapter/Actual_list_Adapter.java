/*
 * Lists timed water-level readings. Each row shows the time, the level rounded to whole
 * centimetres, and a normal or abnormal status judged against limits fixed at construction. A
 * reading strictly above upper_limit or strictly below lower_limit is abnormal; a value equal to
 * either limit is normal. Rows are recycled through a holder, and a normal row puts back the
 * height text's first color after a recycled abnormal row has turned it red.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.Deviceinfo_List;
import com.selvolio.ifiremaintenance.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class Actual_list_Adapter extends BaseAdapter {
	
	 /**
	  * The two bounds of the normal range for water_level, set once by the constructor.
	  */
	 float upper_limit;
	 float lower_limit;


	List<Deviceinfo_List> list = new ArrayList<Deviceinfo_List>();
	public Actual_list_Adapter(List<Deviceinfo_List> list,float upper_limit,float lower_limit) {
		this.list = list;
		this.upper_limit = upper_limit;
		this.lower_limit = lower_limit;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
 
	public long getItemId(int position) {
		return position;
	}

 
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_actual_list, null);
            viewholder.water_time  = (TextView) convertView.findViewById(R.id.water_time);
            viewholder.water_height  = (TextView) convertView.findViewById(R.id.water_height);
            viewholder.water_status  = (TextView) convertView.findViewById(R.id.water_status);
            // Captured right after inflation, before any bind changes it, so it holds the layout's
            // own color.
            viewholder.height_color  = viewholder.water_height.getTextColors();
			convertView.setTag(viewholder);

		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		Deviceinfo_List info=list.get(position);
		
		// add_time is in seconds. It is cast to long before multiplying, so for example
		// 1,500,000,000 seconds becomes 1,500,000,000,000 ms, which would overflow an int.
		long time =(long)info.add_time*1000;
		viewholder.water_time.setText(DateUtil.gettimeBycurrents(time));
		// With limits 100 and 20, a level of 100.4 is abnormal even though it is shown rounded as
		// 100cm, while exactly 20 counts as normal.
		if(info.water_level >upper_limit || info.water_level < lower_limit){
		viewholder.water_height.setText(String.valueOf(Math.round(info.water_level)) + "cm");
		viewholder.water_status.setTextColor(Color.parseColor("#E90000"));
		viewholder.water_height.setTextColor(Color.parseColor("#E90000"));
		viewholder.water_status.setText("异常");
		}else {
		viewholder.water_height.setText(String.valueOf(Math.round(info.water_level)) + "cm");
		viewholder.water_status.setText("正常");
		viewholder.water_height.setTextColor(viewholder.height_color);
		viewholder.water_status.setTextColor(Color.parseColor("#00E989"));
		}
		
		return convertView;
	}

	class ViewHolder {
	public	TextView water_time;
	public TextView water_height;
	public TextView water_status;
	public ColorStateList height_color;
	}
	

	
	 
	 
}
