/*
 * Lists alarm records as rows showing the time, the alarm type, the device type name and the
 * location. The acquisition time, in seconds, becomes a Date shown as month-day and time of day
 * without a year. Each bind first resets the type text color and the row background. The alarm
 * type then picks a label, and only fire alarms and faults add a highlight color, so a recycled
 * row does not keep an earlier highlight.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.Record_List_Bean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat") 

/**
 * 首页信息列表
 */
public class AlarMainFramAdapter extends BaseAdapter {
    /**
     * Formats in the default time zone; for example a record at 0 seconds shows as 01-01 00:00:00
     * when that zone is UTC.
     */
    public SimpleDateFormat time = new SimpleDateFormat("MM-dd HH:mm:ss");   
    /**
     * Overwritten on each bind, so it only holds the most recently bound row's date.
     */
    public Date date;
	List<Record_List_Bean> list = new ArrayList<Record_List_Bean>();
	public AlarMainFramAdapter(List<Record_List_Bean> list) {
		this.list = list;
		
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}
	@Override
	public Record_List_Bean getItem(int position) {
		return list.get(position);
	}

 
	public long getItemId(int position) {
		return position;
	}


	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewholder;

		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_main_list, null);
            viewholder.main_time = (TextView) convertView.findViewById(R.id.main_time);
            viewholder.main_types  = (TextView) convertView.findViewById(R.id.main_types);
            viewholder.main_devics = (TextView) convertView.findViewById(R.id.main_devics);
            viewholder.main_position = (TextView) convertView.findViewById(R.id.main_position);
            viewholder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			convertView.setTag(viewholder);

		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		// Cast to long before multiplying, because seconds above about 2,147,483 times 1000 would
		// overflow an int.
		date    =new    Date((long)getItem(position).acquisition_time*1000);
		viewholder.main_time.setText(time.format(date));
		// Types 3 to 8 rely on these defaults, because their cases set only the label.
		viewholder.main_types.setTextColor(0xFF000000);
		viewholder.item_layout.setBackgroundColor(0x00000000);
	    // A type outside 1 to 8 keeps the recycled row's previous label text.
	    switch (getItem(position).alarm_type) {
		case 1://火警
			viewholder.main_types.setText("火警");
			viewholder.main_types.setTextColor(0xFFC55447); 
			viewholder.item_layout.setBackgroundColor(0xFFFFD0D0);
			break;
		case 2://故障
			viewholder.main_types.setText("故障");
			viewholder.item_layout.setBackgroundColor(0xFFFFF3D0);
			break;
		case 3://反馈
			viewholder.main_types.setText("反馈");
			break;
		case 4://监管
			viewholder.main_types.setText("监管");
			break;
		case 5://复位
			viewholder.main_types.setText("复位");
			break;
		case 6://屏蔽
			viewholder.main_types.setText("屏蔽");
			break;
		case 7://启动
			viewholder.main_types.setText("启动");
			break;
		case 8://其他
			viewholder.main_types.setText("其他");
			break;
		 
		}
		viewholder.main_devics.setText(getItem(position).device_type_name);
		viewholder.main_position.setText(getItem(position).alarm_where_desc);
		return convertView;
	}

	class ViewHolder {
	public	TextView main_time;
	public	TextView main_types;
		public TextView main_devics;
		public TextView main_position;
		public LinearLayout item_layout;

	}

 
	
}
