/*
 * Shows Equip items as checkbox rows labelled with floor and position, reading straight from the
 * list passed in. Changes to that list appear only after the owner calls notifyDataSetChanged.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.Equip;

import java.util.List;

public class EquipAdapter extends BaseAdapter {
	private List<Equip> equip_list;

	public EquipAdapter(List<Equip> equip_list) {
		super();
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
		// Ids are just positions, so they change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = View.inflate(parent.getContext(),
					R.layout.item_equip, null);
			viewholder.checkequip = (CheckBox) convertView
					.findViewById(R.id.checkequip);
			viewholder.equip_name = (TextView) convertView
					.findViewById(R.id.equip_name);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// The label joins floor and position with a colon, e.g. floor "2F" and position "East"
		// give "2F:East".
		viewholder.equip_name.setText(equip_list.get(position).floor_name
				+ ":" + equip_list.get(position).position);
		// The checkbox only displays the Equip's check flag; nothing in this adapter writes a
		// toggle back to it.
		viewholder.checkequip.setChecked(equip_list.get(position).check);
		return convertView;
	}

	class ViewHolder {
		public CheckBox checkequip;
		public TextView equip_name;
	}

}
