/*
 * Displays MainCheckTimeBean entries in the same date-and-time row layout, with both values
 * derived from each entry's acquisition_time. The list is read live on each bind, and a null list
 * counts as empty.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.MainCheckTimeBean;
import com.selvolio.ifiremaintenance.util.DateUtil;

import java.util.List;

public class FireSeeAdapter extends BaseAdapter {
	private List<MainCheckTimeBean> fire_alarm_data;

	public FireSeeAdapter(List<MainCheckTimeBean> fire_alarm_data) {
		this.fire_alarm_data = fire_alarm_data;
	}

	@Override
	public int getCount() {
		// Returning 0 for a null list lets the view exist before any records arrive, without
		// indexing into the list.
		return fire_alarm_data == null ? 0 : fire_alarm_data.size();
	}

	@Override
	public Object getItem(int position) {
		return fire_alarm_data.get(position);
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
			convertView = View.inflate(parent.getContext(),
					R.layout.item_check_child, null);
			viewholder.check_date = (TextView) convertView
					.findViewById(R.id.check_date);
			viewholder.check_time = (TextView) convertView
					.findViewById(R.id.check_time);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// A single acquisition_time feeds both fields, with a separate DateUtil helper producing
		// the date text and the time text.
		viewholder.check_date.setText(DateUtil
				.getdateBycurrent(fire_alarm_data.get(position).acquisition_time));
		viewholder.check_time.setText(DateUtil
				.getdate_Bycurrents(fire_alarm_data.get(position).acquisition_time));
		return convertView;
	}

	class ViewHolder {
		public TextView check_date;
		public TextView check_time;
	}

}
