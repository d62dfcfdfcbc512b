/*
 * Renders each Point as a row with an NFC-binding icon, its point name and a checkbox, reusing row
 * views through a ViewHolder stored in the view tag. The checkbox only mirrors the Point's checked
 * flag. setChecked rewrites those flags so that at most one row is checked, then asks the list to
 * redraw, which calls getView again for the visible rows.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.Point;
import com.selvolio.ifiremaintenance.util.Asset;

import java.util.List;

public class Choose_Floor_CheckAdapter extends YJBaseAdapter<Point> {
	public Choose_Floor_CheckAdapter(List<Point> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(),
					R.layout.item_bind_checks, null);
			viewholder = new ViewHolder();
			viewholder.bind_state = (ImageView) convertView
					.findViewById(R.id.bind_state);
			viewholder.check_name = (TextView) convertView
					.findViewById(R.id.check_name);
			viewholder.checked = (CheckBox) convertView
					.findViewById(R.id.checked);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// A code of two or more characters counts as bound; a null, empty or one-character code
		// shows the unbound icon.
		if (getItem(position).nfc_code != null&&getItem(position).nfc_code.length()>1) {
			viewholder.bind_state.setImageBitmap(Asset.getBitmapById(parent.getContext(), R.drawable.check_bind));
		} else {
			viewholder.bind_state.setImageBitmap(Asset.getBitmapById(parent.getContext(), R.drawable.check_unbind));
		}
		viewholder.check_name.setText(getItem(position).point_name);
		viewholder.checked.setChecked(getItem(position).checked);
		return convertView;
	}

	class ViewHolder {
		// 标识是否绑定NFC
		public ImageView bind_state;
		public TextView check_name;
		public CheckBox checked;
	}

	/**
	 * Single selection: index i is set and every other index is cleared. For example, i=2 on four
	 * points leaves only index 2 checked, and an i outside 0..size-1 clears all rows.
	 */
	public void setChecked(int i) {
		for (int j = 0; j < list.size(); j++) {
			if (i == j) {
				getItem(j).checked=true;
			} else {
				getItem(j).checked=false;
			}
		}
		notifyDataSetChanged();
	}

}
