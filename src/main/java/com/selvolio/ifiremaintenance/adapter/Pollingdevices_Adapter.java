/*
 * Feeds a list view one row per Polling_table_main_list entry, each row showing only its
 * maintain_name in a single text view. getView inflates a row once and caches the text view in a
 * ViewHolder stored as the row's tag. On recycled rows it reads the holder back instead of
 * searching the layout again.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.Polling_table_main_list;

import java.util.ArrayList;
import java.util.List;

public class Pollingdevices_Adapter extends BaseAdapter {
	/**
	 * Starts as an empty list, but the constructor always replaces it with the caller's list,
	 * which may be null.
	 */
	List<Polling_table_main_list> table_maintain_list = new ArrayList<Polling_table_main_list>();
	public Pollingdevices_Adapter(List<Polling_table_main_list> table_maintain_list) {
		super();
		this.table_maintain_list = table_maintain_list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getItem and getView are then never asked for a
		// position.
		return (table_maintain_list != null) ? table_maintain_list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return table_maintain_list.get(position);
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pollingdevices, null);
			viewholder.polling_devices_name =  (TextView) convertView.findViewById(R.id.polling_devices_name);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.polling_devices_name.setText(table_maintain_list.get(position).maintain_name);
		return convertView;
	}

	class ViewHolder {
		public TextView polling_devices_name;

	}
}
