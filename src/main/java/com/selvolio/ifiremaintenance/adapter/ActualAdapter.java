/*
 * Shows one row per Actual with its name and image, and picks one of two row layouts from the
 * item's tag. Rows are inflated once and then reused through a holder kept in the view's tag, so
 * each bind has to set both layout visibilities and the text color again. The list is kept by
 * reference, not copied.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.Actual;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户签到三方选择
 */
public class ActualAdapter extends BaseAdapter {
	

	
	/**
	 * Replaced by the constructor argument, which may be null; getCount then reports zero rows.
	 */
	List<Actual> list = new ArrayList<Actual>();
	public ActualAdapter(List<Actual> list) {
		this.list = list;
		
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Expects a position below getCount; with a null list this call throws.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewholder;

		if (convertView == null) {
			viewholder = new ViewHolder();
			// The holder lookups run only on first inflation; recycled rows get them back from the
			// tag.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_actual, null);
            viewholder.tv_text  = (TextView) convertView.findViewById(R.id.tv_text);
            viewholder.iv_iamge  = (ImageView) convertView.findViewById(R.id.iv_iamge);
            viewholder.is_regist = (LinearLayout) convertView.findViewById(R.id.is_regist);
            viewholder.noo_regist = (LinearLayout) convertView.findViewById(R.id.noo_regist);
			convertView.setTag(viewholder);

		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		Actual info =list.get(position);
		viewholder.tv_text.setText(info.Actual_name);
		viewholder.iv_iamge.setImageResource(info.Actual_ImageID);
		// Tags 0 and 1 look the same: the registered layout is shown and the text is black. Tag 2
		// shows the other layout with grey text. Any other tag changes nothing, so a recycled row
		// keeps the previous row's visibility and color.
		switch (info.Actual_tag) {
		case 0:
			viewholder.is_regist.setVisibility(View.VISIBLE);
			viewholder.noo_regist.setVisibility(View.GONE);
			viewholder.tv_text.setTextColor(Color.BLACK);
			break; 
		case 1:
			viewholder.is_regist.setVisibility(View.VISIBLE);
			viewholder.noo_regist.setVisibility(View.GONE);
			viewholder.tv_text.setTextColor(Color.BLACK);
			break;
		case 2:
			viewholder.noo_regist.setVisibility(View.VISIBLE);
			viewholder.is_regist.setVisibility(View.GONE);
			viewholder.tv_text.setTextColor(0xFF9F9F9F);
		 break;
		}
		return convertView;
	}

	class ViewHolder {
	public	TextView tv_text;
	public	ImageView iv_iamge;
		public LinearLayout is_regist;
		public LinearLayout noo_regist;

	}

	
	public interface OnActualFragment{
		void GetActualFragment(int position);
 	} 
	
}
