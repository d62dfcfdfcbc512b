/*
 * Drives an ExpandableListView from one Statistical_Bean with two groups: group 0 lists
 * fire_alarm_data and group 1 lists fault_data, both lists of MainCheckTimeBean. Each header shows
 * a count label, the number of entries in its list and a RoundProgress dial. The dial gets the
 * bean's rate for that group, a caption and a color resource. Each child shows the day and time of
 * acquisition_time, the device type name and the alarm location. getGroup is the only place that
 * chooses between the two lists, and views are recycled through holders stored in their tags.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.MainCheckTimeBean;
import com.selvolio.ifiremaintenance.bean.Statistical_Bean;
import com.selvolio.ifiremaintenance.util.DateUtil;
import com.selvolio.ifiremaintenance.view.RoundProgress;

import java.util.List;

public class MainStatisticsAdapter extends BaseExpandableListAdapter {

	
	/**
	 * Bean behind both groups and both rates; a null bean yields zero groups.
	 */
	private Statistical_Bean tablelist;
	public MainStatisticsAdapter(Statistical_Bean statistical_bean) {
		this.tablelist = statistical_bean;
	}

	/**定义组（集合）的个数**/
	@Override
	public int getGroupCount() {
		// Fixed at two groups while a bean is set, even if one list is empty; that header then
		// reads "0条".
		return tablelist!=null?2:0;
	}
	/**定义每个组里的子项个数**/
	@Override
	public int getChildrenCount(int groupPosition) {
		return getGroup(groupPosition).size();
	}
	@Override
	public List<MainCheckTimeBean> getGroup(int groupPosition) {
		List<MainCheckTimeBean> info;
		// Position 0 means fire alarms; any other position returns fault_data.
		if (groupPosition== 0) {
			info = tablelist.fire_alarm_data;
		}else {
			info = tablelist.fault_data;
		}

		return info;
	}
	/**获取子项对应的对象**/
	@Override
	public MainCheckTimeBean getChild(int groupPosition, int childPosition) {
		return getGroup(groupPosition).get(childPosition);
	}


	/**组对象的ID,也就是集合中某个特定组对象的ID*/
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	/**子项对象的ID*/
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Index within the group, repeated across groups; IDs are reported as unstable below.
		return childPosition;
	}
	/**指示每次重新请求的时候，身份ID是否一致的标记**/
	@Override
	public boolean hasStableIds() {
		return false;
	}




	@SuppressLint("NewApi")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupviewholder;


		// Inflate and look up the four header views only for a new row; recycled rows reuse the
		// holder from the tag.
		if (convertView==null) {
			groupviewholder=new GroupViewHolder();
			convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistics_group, null);
			groupviewholder.tv_fualt=(TextView) convertView.findViewById(R.id.tv_fualt);
			groupviewholder.hot_number=(TextView) convertView.findViewById(R.id.hot_number);
			groupviewholder.states=(ImageView) convertView.findViewById(R.id.states);
			groupviewholder.roundProgress1=(RoundProgress) convertView.findViewById(R.id.roundProgress1s);
			convertView.setTag(groupviewholder);
		}else {
			groupviewholder=(GroupViewHolder) convertView.getTag();
		}

		// Reset on every bind because a recycled header can carry the other group's arrow.
		if(isExpanded){
			groupviewholder.states.setImageResource(R.drawable.close_up);
		}else{
			groupviewholder.states.setImageResource(R.drawable.open_down);
		}

		// Each branch sets all four per-group values, the label, the rate, the dial caption and
		// the dial color, so a recycled header never keeps the other group's dial.
		if (groupPosition==0) {
			groupviewholder.tv_fualt.setText("火警数：");
			groupviewholder.roundProgress1.setproging(tablelist.fire_alarm_rate);
			groupviewholder.roundProgress1.settext("火警率");
			// The color is resolved through the progress view's own Resources, so no Context field
			// is needed.
			groupviewholder.roundProgress1.setpr_color(groupviewholder.roundProgress1.getResources().getColor(R.color.prg_color));
		}else {
			groupviewholder.tv_fualt.setText("故障数：");
			groupviewholder.roundProgress1.setproging(tablelist.fault_rate);
			groupviewholder.roundProgress1.settext("故障率");
			groupviewholder.roundProgress1.setpr_color(groupviewholder.roundProgress1.getResources().getColor(R.color.prgs_color));
		}
		// Entry count of this group, e.g. five fire alarms show "5条".
		groupviewholder.hot_number.setText(String.valueOf(getGroup(groupPosition).size())+"条");

		return convertView;
	}



	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childviewholder;

		// Child rows cache four text views; the layout differs from the header layout, so the two
		// kinds of holder never mix.
		if (convertView==null) {
			childviewholder=new ChildViewHolder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistics_child, null);
			childviewholder.check_date=(TextView) convertView.findViewById(R.id.check_date);
			childviewholder.check_time=(TextView) convertView.findViewById(R.id.check_time);
			childviewholder.check_position=(TextView) convertView.findViewById(R.id.check_position);
			childviewholder.check_devices=(TextView) convertView.findViewById(R.id.check_devices);
			convertView.setTag(childviewholder);
		}else {
			childviewholder=(ChildViewHolder) convertView.getTag();
		}

		// The day comes from getdate_day and the time from getdate_Bycurrents, both reading the
		// same acquisition_time.
		childviewholder.check_date.setText(DateUtil.getdate_day(getChild(groupPosition, childPosition).acquisition_time));
		childviewholder.check_time.setText(DateUtil.getdate_Bycurrents(getChild(groupPosition, childPosition).acquisition_time));
		// Device type and alarm location are shown as stored on the entry, with no formatting.
		childviewholder.check_devices.setText(getChild(groupPosition, childPosition).device_type_name);
		childviewholder.check_position.setText(getChild(groupPosition, childPosition).alarm_where_desc);

		return convertView;
	}
	/**子项是否可选中，如果需要设置子项的点击事件，需要返回true**/
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable, so the list does not treat child rows as clickable items.
		return false;
	}




	/**
	 * Holds the header's label, count, arrow and dial for reuse.
	 */
	class GroupViewHolder{
		public TextView hot_number;
		public ImageView states;
		public TextView tv_fualt;
		public RoundProgress roundProgress1;
	}

	/**
	 * Holds the four text views of a child row.
	 */
	class ChildViewHolder{
		public TextView check_date;
		public TextView check_time;
		public TextView check_position;
		public TextView check_devices;
	}



}
