/*
 * Lists Equip entries with a name, a position and a start button, and passes button taps to a
 * click listener supplied by the caller.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.Equip;

import java.util.List;

public class UndoEquip_Adapter extends BaseAdapter {

	private View.OnClickListener onclick;
	private List<Equip> equips;

	public UndoEquip_Adapter(List<Equip> equips,View.OnClickListener onclick) {
		super();
		this.equips = equips;
		this.onclick = onclick;
	}

	@Override
	public int getCount() {
		return (equips != null) ? equips.size() : 0;
	}

	@Override
	public Equip getItem(int position) {
		return equips.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the equipment's own id rather than its position, so the id a list view
		// reports on a click identifies the Equip directly.
		return getItem(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_undoequip, null);
			viewholder.equip_name = (TextView) convertView.findViewById(R.id.equip_name);
			viewholder.equip_location = (TextView) convertView.findViewById(R.id.equip_location);
			viewholder.sart = (Button) convertView.findViewById(R.id.sart);
			// The caller's listener is attached once, when the row is inflated; a null listener
			// leaves the button without one.
			if(onclick != null){
				viewholder.sart.setOnClickListener(onclick);
			}
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.equip_name.setText(getItem(position).name);
		viewholder.equip_location.setText(getItem(position).position);
		// The button is tagged again on every bind with the current position. The listener can
		// then read v.getTag() as an Integer and pass it to getItem, even after the row is
		// recycled.
		viewholder.sart.setTag(position);
		return convertView;
	}

	class ViewHolder {
		public TextView equip_name;
		public TextView equip_location;
		public Button sart;
	}
}
