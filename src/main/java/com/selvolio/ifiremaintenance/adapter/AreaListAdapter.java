/*
 * Shows one text row per area, using its area_name. setRegionlist swaps in a new list and asks the
 * view to redraw, and rows are recycled through a holder kept in the view tag.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.Area;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域列表
 */
public class AreaListAdapter extends BaseAdapter {

	/**
	 * getCount reads this without a null check, so the constructor and setRegionlist need a
	 * non-null list.
	 */
	private List<Area> Regionlist = new ArrayList<Area>();

	public AreaListAdapter(List<Area> regionlist) {
		Regionlist = regionlist;
	}

	/**
	 * Replaces the reference rather than copying it, then has the attached view rebind every row.
	 */
	public void setRegionlist(List<Area> regionlist) {
		Regionlist = regionlist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return Regionlist.size();
	}

	@Override
	public Object getItem(int position) {
		return Regionlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The holder keeps only the row's single TextView.
		Hander hander = null;
		if (convertView == null) {
			hander = new Hander();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_region, null);

			hander.textview = (TextView) convertView
					.findViewById(R.id.item_region);

			convertView.setTag(hander);
		} else {
			hander = (Hander) convertView.getTag();
		}
		hander.textview.setText(Regionlist.get(position).area_name);
		return convertView;
	}

	class Hander {
		public TextView textview;
	}

}
