/*
 * Lists the equipment types attached to one point as checkbox rows. Each row shows the type name
 * and a location built from the point's floor and the item's position. The point is fixed at
 * construction, so all rows share its floor name.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.EquipType;
import com.selvolio.ifiremaintenance.bean.Nfc_Info;

import java.util.List;

public class Equip_Check_Adapter extends BaseAdapter {
	private List<EquipType> point_equip_list;
	private Nfc_Info point;

	public Equip_Check_Adapter(List<EquipType> point_equip_list,
			Nfc_Info point) {
		this.point_equip_list = point_equip_list;
		this.point = point;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of an exception, so the adapter can be attached
		// before data exists. getItem still needs a real list.
		return point_equip_list != null ? point_equip_list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return point_equip_list.get(position);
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
					R.layout.item_maintenance_choosedevice, null);
			viewholder.device_name = (TextView) convertView
					.findViewById(R.id.device_name);
			viewholder.devices_location = (TextView) convertView
					.findViewById(R.id.devices_location);
			viewholder.choose = (CheckBox) convertView
					.findViewById(R.id.choose);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.device_name
				.setText(point_equip_list.get(position).equip_type_name);
		// Every row uses the single point's floor_name, e.g. floor "3F" with position "Pump room"
		// reads "3F:Pump room".
		viewholder.devices_location.setText(point.floor_name + ":"
				+ point_equip_list.get(position).position);
		// The checkbox reflects the item's check flag; this adapter never writes toggles back.
		viewholder.choose.setChecked(point_equip_list.get(position).check);
		return convertView;
	}

	class ViewHolder {
		public TextView device_name;
		public TextView devices_location;
		public CheckBox choose;
	}

}
