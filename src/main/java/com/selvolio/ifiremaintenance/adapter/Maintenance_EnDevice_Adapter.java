/*
 * Lists equipment, one row per Equip, showing its name and whether its maintenance record is
 * finished. The finish text and its color are chosen from is_finish. A null list gives zero rows,
 * and recycled rows reuse a holder from the view tag.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.Equip;

import java.util.List;

public class Maintenance_EnDevice_Adapter extends BaseAdapter {

	private List<Equip> equip_list;
	public Maintenance_EnDevice_Adapter(List<Equip> equip_list) {
		this.equip_list=equip_list;
	}
	@Override
	public int getCount() {
		// A null list reports zero rows.
		return equip_list!=null?equip_list.size():0;

	}

	@Override
	public Object getItem(int position) {
		return equip_list.get(position);

	}

	@Override
	public long getItemId(int position) {
		// Position is the row ID.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;

		// Only a new row inflates the layout and looks up its two text views; recycled rows take
		// them from the tag.
		if (convertView==null) {

			viewholder=new ViewHolder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_maintenance_enchooseequip, null);
			viewholder.equip_name=(TextView) convertView.findViewById(R.id.equip_name);
			viewholder.maintenanceinfo=(TextView) convertView.findViewById(R.id.maintenanceinfo);

			convertView.setTag(viewholder);
		}else {
			viewholder=(ViewHolder) convertView.getTag();
		}

		viewholder.equip_name.setText(equip_list.get(position).name);

		// is_finish equal to 1 shows the completed text; any other value, including 0, shows the
		// not-completed text. Each branch sets both color and text, so a recycled row never mixes
		// them.
		if (equip_list.get(position).is_finish==1) {
			viewholder.maintenanceinfo.setTextColor(0xff00e989);
			viewholder.maintenanceinfo.setText("保养记录已完成");
		}else {
			viewholder.maintenanceinfo.setTextColor(0xffff0000);
			viewholder.maintenanceinfo.setText("保养记录未完成");
		}


		return convertView;
	}

	/**
	 * Caches the name and status text views of a row.
	 */
	class ViewHolder{
		public TextView equip_name;
		public TextView maintenanceinfo;
	}

}
