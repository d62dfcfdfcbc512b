/*
 * Lists equipment for selection, one row per Equip, showing its name, its position and a checkbox.
 * Each box's state is copied from the item's check flag on every bind. A null list gives zero
 * rows, and rows are recycled through a holder stored in the view's tag.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.Equip;

import java.util.List;

/**
 * 保养记录中选择设备adapter
 */
public class Maintenance_ChooseDevice_Adapter extends BaseAdapter {

	private List<Equip> equip_list;
	public Maintenance_ChooseDevice_Adapter(List<Equip> equip_list) {
		this.equip_list=equip_list;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so no other method is called with a position.
		return equip_list!=null?equip_list.size():0;

	}

	@Override
	public Object getItem(int position) {
		return equip_list.get(position);

	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the ID, so IDs shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;

		if (convertView==null) {

			viewholder=new ViewHolder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_maintenance_choosedevice, null);
			viewholder.device_name=(TextView) convertView.findViewById(R.id.device_name);
			viewholder.devices_location=(TextView) convertView.findViewById(R.id.devices_location);
			viewholder.choose=(CheckBox) convertView.findViewById(R.id.choose);

			convertView.setTag(viewholder);
		}else {
			viewholder=(ViewHolder) convertView.getTag();
		}
		//重复利用的布局数据会显示混乱。这是 CheckBox 重复利用所导致的，因此我们就需要在 Adapter 单独给它设置数据。

		viewholder.device_name.setText(equip_list.get(position).name);
		viewholder.devices_location.setText(equip_list.get(position).position);
		// Setting the box from the model on every bind keeps a recycled row from showing another
		// item's state. No listener is set here, so the selection has to be read from Equip.check.
		viewholder.choose.setChecked(equip_list.get(position).check);

		return convertView;
	}

	/**
	 * Caches the row's name, position and checkbox views.
	 */
	class ViewHolder{
		public TextView device_name;
		public TextView devices_location;
		public CheckBox choose;
	}

}
