/*
 * Adapts a list of Equip to rows with a checkbox, a name and a position. Each row's widgets are
 * cached in a HolderView stored as the view tag, so recycled rows skip inflation and view lookups.
 */
package com.selvolio.ifiremaintenance.adapter.point;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.Equip;

import java.util.List;

public class BindPointEquiplist_Adapter extends YJBaseAdapter<Equip> {
	public BindPointEquiplist_Adapter(List<Equip> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView holderview;
		if (convertView == null) {
			holderview = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bindequip_v3, null);
			holderview.checked = (CheckBox) convertView.findViewById(R.id.checked);
			holderview.equip_name = (TextView) convertView.findViewById(R.id.equip_name);
			holderview.equip_position = (TextView) convertView.findViewById(R.id.equip_position);
			convertView.setTag(holderview);
		} else {
			holderview = (HolderView) convertView.getTag();
		}
		// All three widgets are set on every bind because a recycled view still holds the last
		// row's values. The checkbox only shows the Equip's check flag and writes nothing back to
		// it.
		holderview.checked.setChecked(getItem(position).check);
		holderview.equip_name.setText(getItem(position).name);
		holderview.equip_position.setText(getItem(position).position);
		return convertView;
	}

	class HolderView {
		public TextView equip_name, equip_position;
		public CheckBox checked;
	}
}
