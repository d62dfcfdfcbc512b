/*
 * Renders a grid of Function entries. Each cell shows an image, a coloured name, a RotateView
 * tinted the same colour and an optional checkbox. The disview value sets checkbox visibility for
 * every cell. An externally supplied listener receives checkbox changes, and each checkbox carries
 * its position as a tag so that listener can tell which cell changed.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.Function;
import com.selvolio.ifiremaintenance.view.fuction.RotateView;

import java.util.List;

public class FunctionGridHome_Adapter extends YJBaseAdapter<Function> {
	private CompoundButton.OnCheckedChangeListener onchange;
	/**
	 * 8 is View.GONE, so checkboxes stay hidden unless a caller passes another visibility through
	 * the constructor or setDisview.
	 */
	private int disview = 8;

	/*
	 * 需要显示checkbox的时候传入disview
	 */
	public FunctionGridHome_Adapter(List<Function> list, int disview) {
		super(list);
		this.disview = disview;
		this.list = list;
	}

	public FunctionGridHome_Adapter(List<Function> list) {
		super(list);
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.functionhome_grid_item, null);
			viewholder = new ViewHolder();
			viewholder.image = (ImageView) convertView.findViewById(R.id.function_image);
			viewholder.functionname = (TextView) convertView.findViewById(R.id.function_name);
			viewholder.rotate = (RotateView) convertView.findViewById(R.id.rotate);
			viewholder.checked = (CheckBox) convertView.findViewById(R.id.checked);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// The tag is reset on every bind because a recycled cell may now stand for a different
		// position.
		viewholder.checked.setTag(position);
		viewholder.checked.setVisibility(disview);
		viewholder.image.setImageResource(list.get(position).Function_ImageID);
		viewholder.functionname.setText(list.get(position).Function_name);
		viewholder.functionname.setTextColor(getItem(position).Fuction_color);
		viewholder.rotate.setCoclor(getItem(position).Fuction_color);
		// The listener is detached before setChecked, so restoring the stored state on a recycled
		// cell does not fire a change event for the wrong row; it is reattached right after.
		viewholder.checked.setOnCheckedChangeListener(null);
		viewholder.checked.setChecked(getItem(position).Function_choose);
		viewholder.checked.setOnCheckedChangeListener(onchange);
		return convertView;
	}

	public int getDisview() {
		return disview;
	}

	/**
	 * The new value only affects cells bound afterwards; visible cells change only after
	 * notifyDataSetChanged.
	 */
	public void setDisview(int disview) {
		this.disview = disview;
	}

	public CompoundButton.OnCheckedChangeListener getOnchange() {
		return onchange;
	}

	public void setOnchange(CompoundButton.OnCheckedChangeListener onchange) {
		this.onchange = onchange;
	}

	class ViewHolder {
		public ImageView image;
		public TextView functionname;
		public RotateView rotate;
		// 是否选中
		public CheckBox checked;
	}

}
