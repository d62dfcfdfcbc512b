/*
 * Lists ActualList_Bean entries one per row, showing each entry's list_polling_index text and
 * using the row position as its id. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.ActualList_Bean;

import java.util.ArrayList;
import java.util.List;

public class Polling_index_Adapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with the one it is given, which may be null.
	 * getCount treats null as no rows.
	 */
	List<ActualList_Bean> devices_list = new ArrayList<ActualList_Bean>();

	public Polling_index_Adapter(List<ActualList_Bean> list) {
		devices_list = list;
	}

	@Override
	public int getCount() {
		return devices_list != null ? devices_list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return devices_list.get(position);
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_pollingdevices, null);
			viewholder.polling_devices_name = (TextView) convertView
					.findViewById(R.id.polling_devices_name);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Reads the list directly instead of calling getItem, which returns Object and would need
		// a cast.
		viewholder.polling_devices_name.setText(devices_list.get(position).list_polling_index);
		return convertView;
	}

	class ViewHolder {
		public TextView polling_devices_name;
	}
}
