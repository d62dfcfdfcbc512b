/*
 * Adapts a list of Bind_point to rows showing a checkbox, the point name, its equipment count and
 * whether it has an NFC binding. Each row's widgets are cached in a HolderView on the view tag.
 */
package com.selvolio.ifiremaintenance.adapter.point;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.point.Bind_point;

import java.util.List;

public class BindPointV3_Adapter extends YJBaseAdapter<Bind_point> {
	public BindPointV3_Adapter(List<Bind_point> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView holderview;
		if (convertView == null) {
			holderview = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bindpoint_v3, null);
			holderview.checked = (CheckBox) convertView.findViewById(R.id.checked);
			holderview.point_name = (TextView) convertView.findViewById(R.id.point_name);
			holderview.equip_num = (TextView) convertView.findViewById(R.id.equip_num);
			holderview.point_state = (TextView) convertView.findViewById(R.id.point_state);
			convertView.setTag(holderview);
		} else {
			holderview = (HolderView) convertView.getTag();
		}
		holderview.checked.setChecked(getItem(position).checked);
		holderview.point_name.setText(getItem(position).name);
		// The total is joined into a fixed phrase; for example, total_equip 3 yields "含3个设备".
		holderview.equip_num.setText("含"+getItem(position).total_equip+"个设备");
		// Only null counts as unbound, so any non-null nfc_id shows the bound label. The colors
		// are ARGB ints with full alpha. Both branches set a color so that a recycled row never
		// keeps the other state's color.
		if (getItem(position).nfc_id==null) {
			holderview.point_state.setText("未绑定");
            holderview.point_state.setTextColor(0xffe14040);
		}else {
			holderview.point_state.setText("已绑定");
			holderview.point_state.setTextColor(0xff363636);
		}
		return convertView;
	}

	class HolderView {
		public TextView point_name, equip_num, point_state;
		public CheckBox checked;
	}
}
