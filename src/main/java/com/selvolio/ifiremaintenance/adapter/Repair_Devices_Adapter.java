/*
 * Binds Repair records to list rows and keeps the caller's list itself rather than a copy, so
 * changes to that list appear after the view refreshes. Each bind writes the equipment name, its
 * position text and a formatted creation time into the cached text views.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.Repair;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapter over Repair records. Each new row caches its five text views in a holder kept as the
 * view's tag; a row shows the equipment, its position and the report time.
 */
public class Repair_Devices_Adapter extends BaseAdapter {

	private List<Repair> repairlist;
	/**
	 * One formatter per adapter, using a year-month-day pattern plus hours, minutes and seconds in
	 * the device's default time zone.
	 */
	private SimpleDateFormat sdftime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

	public Repair_Devices_Adapter(List<Repair> repairlist) {
		super();
		this.repairlist = repairlist;
	}

	@Override
	public int getCount() {
		// repairlist must not be null; with no guard here, a null list throws NullPointerException
		// as soon as the list view asks for the count.
		return repairlist.size();
	}

	@Override
	public Object getItem(int position) {
		return repairlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair_devices, null);
			viewholder.device_name = (TextView) convertView.findViewById(R.id.device_name);
			viewholder.device_location = (TextView) convertView.findViewById(R.id.device_location);
			viewholder.date = (TextView) convertView.findViewById(R.id.date);
			viewholder.excption = (TextView) convertView.findViewById(R.id.excption);
			viewholder.state = (TextView) convertView.findViewById(R.id.state);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.device_name.setText(repairlist.get(position).equip_name);
		viewholder.device_location.setText(repairlist.get(position).position);
		// created_at is in seconds
		viewholder.date.setText(sdftime.format(new Date(repairlist.get(position).created_at * 1000L)));
		return convertView;
	}

	class ViewHolder {
		public TextView device_name;
		public TextView device_location;
		public TextView date;
		public TextView excption;
		public TextView state;
	}
}
