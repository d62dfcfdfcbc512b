/*
 * Lists equipment systems. Each row shows an icon chosen by system id, the system name, the total
 * and completed equipment counts, and a completion percentage. Rows reuse views through a tagged
 * ViewHolder, and every row's percentage goes through one shared percent formatter.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.myproject.Equip_sys;

import java.text.NumberFormat;
import java.util.List;

public class EquipSysAdapter extends YJBaseAdapter<Equip_sys> {

	public EquipSysAdapter(List<Equip_sys> list) {
		super(list);
	}

	/**
	 * A percent formatter for the default locale; it multiplies by 100 and, with its default
	 * settings, rounds to a whole percent.
	 */
	NumberFormat nf = NumberFormat.getPercentInstance();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = View.inflate(parent.getContext(),
					R.layout.item_equipsystem, null);
			viewholder.equip_sys_icon = (ImageView) convertView
					.findViewById(R.id.equip_sys_icon);
			viewholder.sys_name = (TextView) convertView
					.findViewById(R.id.sys_name);
			viewholder.equip_sum = (TextView) convertView
					.findViewById(R.id.equip_sum);
			viewholder.equip_do = (TextView) convertView
					.findViewById(R.id.equip_do);
			viewholder.do_rate = (TextView) convertView
					.findViewById(R.id.do_rate);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Ids 1 to 7 each pick a fixed icon; any other id sets no image, so a reused row keeps the
		// icon it showed before.
		switch (getItem(position).id) {
		case 1:
			viewholder.equip_sys_icon.setImageResource(R.drawable.equip_sys1);
			break;
		case 2:
			viewholder.equip_sys_icon.setImageResource(R.drawable.equip_sys7);
			break;
		case 3:
			viewholder.equip_sys_icon.setImageResource(R.drawable.equip_sys5);
			break;
		case 4:
			viewholder.equip_sys_icon.setImageResource(R.drawable.equip_sys2);
			break;
		case 5:
			viewholder.equip_sys_icon.setImageResource(R.drawable.equip_sys6);
			break;
		case 6:
			viewholder.equip_sys_icon.setImageResource(R.drawable.equip_sys3);
			break;
		case 7:
			viewholder.equip_sys_icon.setImageResource(R.drawable.equip_sys4);
			break;

		default:
			break;
		}

		viewholder.sys_name.setText(getItem(position).name);
		viewholder.equip_sum.setText("设备："
				+ getItem(position).equip_count + "个");
		viewholder.equip_do.setText("已完成："
				+ getItem(position).keep_equip_count + "个");
		// The zero check avoids dividing by zero and shows 0% instead. Otherwise, multiplying by
		// 1.0 forces floating-point division: 3 done of 4 gives 0.75, shown as "75%", and 2 of 3
		// shows about "67%".
		viewholder.do_rate.setText("完成率："
				+ nf.format(getItem(position).equip_count == 0 ? 0
						: getItem(position).keep_equip_count
						/ (getItem(position).equip_count * 1.0)));

		return convertView;
	}

	class ViewHolder {
		public ImageView equip_sys_icon;
		public TextView sys_name;
		public TextView equip_sum;
		public TextView equip_do;
		public TextView do_rate;

	}

}
