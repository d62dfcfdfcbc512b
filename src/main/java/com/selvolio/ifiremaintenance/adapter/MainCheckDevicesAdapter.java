/*
 * Feeds an ExpandableListView with two groups taken from one MainCheckBean: group 0 holds its
 * fire_alarm_data entries and group 1 its fault_data entries. getGroup alone maps a group position
 * to its list, and the child count, child lookup and both view builders all go through it. Group
 * rows show an expand/collapse arrow, a label for the group and the list size followed by "条".
 * Child rows show a date and a time, both formatted by DateUtil from each entry's
 * acquisition_time. Row views are recycled through holder objects kept in each view's tag.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.MainCheckBean;
import com.selvolio.ifiremaintenance.bean.MainCheckTimeBean;
import com.selvolio.ifiremaintenance.util.DateUtil;

import java.util.List;

public class MainCheckDevicesAdapter extends BaseExpandableListAdapter {

	/**
	 * Source of both groups; when it is null the adapter reports zero groups.
	 */
	private MainCheckBean tablelist;


	public MainCheckDevicesAdapter(MainCheckBean info) {
		tablelist = info;
	}
	/**定义组（集合）的个数**/
	@Override
	public int getGroupCount() {
		// Two groups whenever a bean is present, even if its lists are empty; an empty list still
		// gets a header that reads "0条".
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
		// Position 0 selects fire_alarm_data; every other position, including 1, falls through to
		// fault_data.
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
		// The ID is only the child's index within its group, so the same ID repeats in both
		// groups; hasStableIds returning false keeps the list from relying on it.
		return childPosition;
	}
	/**指示每次重新请求的时候，身份ID是否一致的标记**/
	@Override
	public boolean hasStableIds() {
		return false;
	}





	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupviewholder;


		// The first request for a header inflates the layout and caches its three views in a
		// holder on the tag; a recycled view reuses that holder instead of searching again.
		if (convertView==null) {
			groupviewholder=new GroupViewHolder();
			convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_group, null);
			groupviewholder.hot_number=(TextView) convertView.findViewById(R.id.hot_number);
			groupviewholder.states=(ImageView) convertView.findViewById(R.id.states);
			groupviewholder.fire_number=(TextView) convertView.findViewById(R.id.fire_number);
			convertView.setTag(groupviewholder);
		}else {
			groupviewholder=(GroupViewHolder) convertView.getTag();
		}

		// The arrow is set on every call because a recycled header may still show the other state.
		if(isExpanded){
			groupviewholder.states.setImageResource(R.drawable.close_up);
		}else{
			groupviewholder.states.setImageResource(R.drawable.open_down);
		}
		if(groupPosition==0){
			groupviewholder.fire_number.setText("累计火警数");
		}else {
			groupviewholder.fire_number.setText("累计故障数");
		}
		// The count is the size of the group's list, so three fault entries show "3条".
		groupviewholder.hot_number.setText(String.valueOf(getGroup(groupPosition).size())+"条");

		return convertView;
	}
	
	
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childviewholder;

		if (convertView==null) {
			childviewholder=new ChildViewHolder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_child, null);
			childviewholder.check_date=(TextView) convertView.findViewById(R.id.check_date);
			childviewholder.check_time=(TextView) convertView.findViewById(R.id.check_time);
			convertView.setTag(childviewholder);
		}else {
			childviewholder=(ChildViewHolder) convertView.getTag();
		}
		
		// Date and time both come from the same acquisition_time, through two different DateUtil
		// formatters.
		childviewholder.check_date.setText(DateUtil.getdateBycurrent(getChild(groupPosition, childPosition).acquisition_time));
		childviewholder.check_time.setText(DateUtil.getdate_Bycurrents(getChild(groupPosition, childPosition).acquisition_time));	
		
	
		return convertView;
	}
	/**子项是否可选中，如果需要设置子项的点击事件，需要返回true**/
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report as not selectable, so the list does not treat child rows as clickable
		// items.
		return false;
	}
	
	
	
	

	/**
	 * Caches the header's views so a recycled header skips findViewById.
	 */
	class GroupViewHolder{
		public TextView hot_number;
		public TextView fire_number;
		public ImageView states;
	}
	
	/**
	 * Caches the two text views of a child row for reuse.
	 */
	class ChildViewHolder{
		public TextView check_date;
		public TextView check_time;
	}
	
	
	
}
