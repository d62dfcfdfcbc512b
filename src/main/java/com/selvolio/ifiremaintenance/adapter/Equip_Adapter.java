/*
 * Shows Equip items as rows with floor, position and a binding status, colouring the status text
 * red or green. Each getView call reads its values directly from the list given to the
 * constructor.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.Equip;

import java.util.List;

public class Equip_Adapter extends BaseAdapter {
	private List<Equip> equip_list;

	public Equip_Adapter(List<Equip> equip_list) {
		this.equip_list = equip_list;
	}

	@Override
	public int getCount() {
		return equip_list.size();
	}

	@Override
	public Object getItem(int position) {
		return equip_list.get(position);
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
					R.layout.item_strings, null);
			viewholder.equip_name = (TextView) convertView
					.findViewById(R.id.item);
			viewholder.floor = (TextView) convertView.findViewById(R.id.floor);
			viewholder.isbind = (TextView) convertView
					.findViewById(R.id.isbind);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Only 0 counts as unbound; any other value, including a negative one, shows the green
		// bound label.
		if(equip_list.get(position).is_bind_point==0){
			viewholder.isbind.setText("未绑定贴它");
			viewholder.isbind.setTextColor(Color.parseColor("#FF4040"));
		}else{
			viewholder.isbind.setText("已绑定贴它");
			viewholder.isbind.setTextColor(Color.parseColor("#00E989"));
		}
		viewholder.equip_name.setText(equip_list.get(position).position);
		// The floor view gets only the floor name plus a trailing colon. The position sits in its
		// own text view, so together they read like "2F:" followed by the position.
		viewholder.floor.setText(equip_list.get(position).floor_name
				+ ":");
		return convertView;
	}

	class ViewHolder {
		public TextView equip_name;
		public TextView floor;
		public TextView isbind;

	}

}
