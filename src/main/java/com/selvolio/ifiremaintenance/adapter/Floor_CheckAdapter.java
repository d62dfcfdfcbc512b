/*
 * Drives an expandable list in which each group is a Floor_Check and its children are the entries
 * of that floor's point_list. Group headers show the floor name, an expand/collapse arrow and the
 * number of points. Child rows show each point's name, equipment count and maintenance state. Both
 * levels reuse row views through their own ViewHolder classes, and every value is read live from
 * the supplied list.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.Floor_Check;

import java.util.List;

public class Floor_CheckAdapter extends BaseExpandableListAdapter {
	private List<Floor_Check> floorchecks;

	public Floor_CheckAdapter(List<Floor_Check> floorchecks) {
		this.floorchecks = floorchecks;
	}

	@Override
	public int getGroupCount() {
		return floorchecks == null ? 0 : floorchecks.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// This assumes each floor's point_list is non-null; an empty list gives a group with no
		// children.
		return floorchecks.get(groupPosition).point_list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return floorchecks.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return floorchecks.get(groupPosition).point_list.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions within their group, so they repeat across groups; because
		// hasStableIds is false, the list does not rely on them staying fixed.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
		GroupViewHolder groupviewholder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_group_floor, null);
			groupviewholder = new GroupViewHolder();
			groupviewholder.floorname = (TextView) convertView.findViewById(R.id.floor_name);
			groupviewholder.devices_sum = (TextView) convertView.findViewById(R.id.devices_sum);
			groupviewholder.group_state = (ImageView) convertView.findViewById(R.id.group_state);
			convertView.setTag(groupviewholder);
		} else {
			groupviewholder = (GroupViewHolder) convertView.getTag();
		}
		// The arrow follows the isExpanded flag the list passes in, so it flips each time the
		// group is toggled and redrawn.
		if (isExpanded) {
			groupviewholder.group_state.setImageResource(R.drawable.close_up);
		} else {
			groupviewholder.group_state.setImageResource(R.drawable.open_down);
		}
		groupviewholder.floorname.setText(floorchecks.get(groupPosition).floor_name);
		// The colour follows floor_point_num, while the number shown is point_list.size(). A
		// nonzero floor_point_num draws the text in opaque ARGB 0xffe92600, and zero draws it in
		// 0xff333333.
		if (floorchecks.get(groupPosition).floor_point_num != 0) {
			groupviewholder.devices_sum.setTextColor(0xffe92600);
		} else {
			groupviewholder.devices_sum.setTextColor(0xff333333);
		}

		// With three points the header reads "3个巡检点".
		groupviewholder.devices_sum.setText("" + floorchecks.get(groupPosition).point_list.size() + "个巡检点");
		return convertView;
	}

	class GroupViewHolder {
		public TextView floorname;
		public TextView devices_sum;// 楼层下的巡检点数
		public ImageView group_state;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
		ChildViewHolder childviewholder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_child_floor_repairdevices, null);
			childviewholder = new ChildViewHolder();
			childviewholder.check_name = (TextView) convertView.findViewById(R.id.check_name);
			childviewholder.devices_sum = (TextView) convertView.findViewById(R.id.devices_sum);
			childviewholder.repair_state = (TextView) convertView.findViewById(R.id.repair_state);
			convertView.setTag(childviewholder);
		} else {
			childviewholder = (ChildViewHolder) convertView.getTag();
		}
		childviewholder.check_name.setText(floorchecks.get(groupPosition).point_list.get(childPosition).point_name);
		childviewholder.devices_sum.setText(
				"" + floorchecks.get(groupPosition).point_list.get(childPosition).equip_num + "个设备");

		// Maintained points get dark grey "已保养" and the rest red-orange "未保养", using the same two
		// colours as the group header.
		if (floorchecks.get(groupPosition).point_list.get(childPosition).maintenance == true) {
			childviewholder.repair_state.setTextColor(0xff333333);
			childviewholder.repair_state.setText("已保养");
		} else {
			childviewholder.repair_state.setTextColor(0xffe92600);
			childviewholder.repair_state.setText("未保养");
		}
		return convertView;
	}

	class ChildViewHolder {
		public TextView check_name;
		public TextView repair_state;
		public TextView devices_sum;
	}

	/**
	 * Returning false makes child rows unselectable, so child click callbacks are not delivered
	 * for them.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
