/*
 * Adapts a list of Point to rows with a checkbox, the point name, the equipment count and the NFC
 * binding state. It reads point_name, equip_num and nfc_code from each Point and takes its state
 * colors from resources.
 */
package com.selvolio.ifiremaintenance.adapter.point;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.Point;

import java.util.List;

public class BindPoint_apdapter extends YJBaseAdapter<Point> {
	public BindPoint_apdapter(List<Point> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView holderview;
		if (convertView == null) {
			holderview = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bindpoint, null);
			holderview.checked = (CheckBox) convertView.findViewById(R.id.checked);
			holderview.point_name = (TextView) convertView.findViewById(R.id.point_name);
			holderview.equip_num = (TextView) convertView.findViewById(R.id.equip_num);
			holderview.point_state = (TextView) convertView.findViewById(R.id.point_state);
			convertView.setTag(holderview);
		} else {
			holderview = (HolderView) convertView.getTag();
		}
		holderview.checked.setChecked(getItem(position).checked);
		holderview.point_name.setText(getItem(position).point_name);
		// For example, equip_num 5 shows "含5个设备".
		holderview.equip_num.setText("含"+getItem(position).equip_num+"个设备");
		// A non-null nfc_code marks the point as bound in black, and null shows it as unbound in
		// red. Each branch sets both text and color, so a reused view carries nothing over from
		// its last row.
		if (getItem(position).nfc_code!=null) {
			holderview.point_state.setText("已绑定");
			holderview.point_state.setTextColor(parent.getResources().getColor(R.color.black));
		}else {
			holderview.point_state.setText("未绑定");
			holderview.point_state.setTextColor(parent.getResources().getColor(R.color.red));
		}
		
		return convertView;
	}

	class HolderView {
		public TextView point_name, equip_num, point_state;
		public CheckBox checked;
	}
}
