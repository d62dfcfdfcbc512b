/*
 * Shows an expandable list in which each group is a Polling_table_main_list and its children are
 * the entries of that group's work_list. Group rows show a level label, the maintain name and an
 * arrow image that follows the expanded state. Child rows show the item title and a type label
 * chosen by select_type. Ids come from maintain_id and the child's id, yet hasStableIds reports
 * false.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.Polling_table_main_list;
import com.selvolio.ifiremaintenance.bean.Polling_work_list_bean;

import java.util.List;

public class Polling_ExAdapter extends BaseExpandableListAdapter {
	private List<Polling_table_main_list> tablelist ;
	

	public Polling_ExAdapter(List<Polling_table_main_list> tablelist) {
		this.tablelist = tablelist;
	}
	@Override
	public int getGroupCount() {
		// A null list yields zero groups.
		return tablelist != null ? tablelist.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null work_list yields zero children, so the group still appears but expands to
		// nothing.
		return getGroup(groupPosition).work_list != null ? getGroup(groupPosition).work_list.size() : 0;
	}

	@Override
	public Polling_table_main_list getGroup(int groupPosition) {
		return tablelist.get(groupPosition);
	}

	@Override
	public Polling_work_list_bean getChild(int groupPosition, int childPosition) {
		return getGroup(groupPosition).work_list.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return getGroup(groupPosition).maintain_id;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {		
		return getChild(groupPosition, childPosition).id;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupviewholder ;
		if (convertView == null) {
			groupviewholder = new GroupViewHolder();
			convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_polling, null);
			groupviewholder.level = (TextView) convertView.findViewById(R.id.level);
			groupviewholder.name = (TextView) convertView.findViewById(R.id.name);
			groupviewholder.state = (ImageView) convertView.findViewById(R.id.state);
			convertView.setTag(groupviewholder);
		}else {
			groupviewholder = (GroupViewHolder)convertView.getTag();
		}
		// The arrow is set on every bind because a recycled group view may still show the other
		// state.
		if (isExpanded) {
			groupviewholder.state.setImageResource(R.drawable.close_up);
		}else {
			groupviewholder.state.setImageResource(R.drawable.open_down);
		}
		// Levels 1, 2 and 3 each get a fixed label. Any other level leaves the text untouched, so
		// a recycled row keeps the label of the group it showed before.
		switch (getGroup(groupPosition).level) {
		case 1:
			groupviewholder.level.setText("一级设备");
			break;
		case 2:
			groupviewholder.level.setText("二级设备");
			break;
		case 3:
			groupviewholder.level.setText("三级设备");
			break;

		default:
			break;
		}
		groupviewholder.name.setText(getGroup(groupPosition).maintain_name);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childviewholder;
		if (convertView == null) {
			childviewholder = new ChildViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_polling_child, null);
			childviewholder.name = (TextView) convertView.findViewById(R.id.name);
			childviewholder.type = (TextView) convertView.findViewById(R.id.type);
			convertView.setTag(childviewholder);
		}else {
			childviewholder = (ChildViewHolder)convertView.getTag();
		}
		childviewholder.name.setText(getChild(groupPosition, childPosition).item_title);
		// select_type 1 and 2 each set a fixed label. Other values leave the previous text of a
		// recycled row in place.
		switch (getChild(groupPosition, childPosition).select_type) {
		case 1:
			childviewholder.type.setText("输入型");
			break;
		case 2:
			childviewholder.type.setText("单选型");
			break;
		default:
			break;
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false marks every child as not selectable.
		return false;
	}

	class GroupViewHolder{
		public TextView level;
		public TextView name;
		public ImageView state;
	}
	
	class ChildViewHolder{
		public TextView name;
		public TextView type;
	}
}
