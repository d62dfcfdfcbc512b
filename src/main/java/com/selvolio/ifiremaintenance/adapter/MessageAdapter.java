package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.Auto_Bean;
import com.selvolio.ifiremaintenance.util.DateUtil;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private List<Auto_Bean> auto;

	public MessageAdapter(List<Auto_Bean> auto) {
		this.auto = auto;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return auto != null ? auto.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return auto.get(position);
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
					R.layout.item_message, null);
			viewholder.new_message = (ImageView) convertView
					.findViewById(R.id.new_message);
			viewholder.title = (TextView) convertView
					.findViewById(R.id.title);
			viewholder.content = (TextView) convertView
					.findViewById(R.id.content);
			viewholder.time = (TextView) convertView.findViewById(R.id.time);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// The content view shows the bean's title field; the title view gets the type label set
		// below.
		viewholder.content.setText(auto.get(position).title);
		// send_time is a numeric string parsed as a long; a non-numeric or null value throws
		// NumberFormatException here.
		viewholder.time.setText(DateUtil.getdate_Bycurrent(Long
				.parseLong(auto.get(position).send_time)));

		if (auto.get(position).status == 1) {// 1：表示未读记录
			viewholder.new_message.setVisibility(View.VISIBLE);
		} else {// 表示已看过
			// INVISIBLE rather than GONE keeps the marker's space, so read and unread rows line
			// up.
			viewholder.new_message.setVisibility(View.INVISIBLE);
		}

		// Any other type leaves the title untouched, so a recycled row keeps the previous row's
		// label.
		switch (auto.get(position).xfb_msg_type) {
			case 1:
				viewholder.title.setText("保养任务提醒");
				break;
			case 2:
				viewholder.title.setText("维修任务提醒");
				break;
			case 3:
				viewholder.title.setText("系统提醒");
				break;
			case 4:
				viewholder.title.setText("其他提醒");
				break;
			default:
				break;
		}


		return convertView;
	}

	class ViewHolder {
		public ImageView new_message;
		public TextView title;
		public TextView content;
		public TextView time;
	}

}
