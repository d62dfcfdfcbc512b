/*
 * Shows check results as a two-level list: each Point_Taskonfo is a group titled by its
 * equip_name, and its work_hash entries are the children. Child items are prepared lazily in
 * getChild, which attaches the work entry to each EquipWork and rewrites its keep_result flag into
 * a display label. getChildView and getChildId both go through getChild. Child rows are not
 * selectable, and the ids are declared unstable.
 */
package com.selvolio.ifiremaintenance.adapter.point;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.maintenance.Standard_Equip_work;
import com.selvolio.ifiremaintenance.bean.point.EquipWork;
import com.selvolio.ifiremaintenance.bean.point.Point_Taskonfo;

import java.util.List;

public class CheckPoint_info_adapter extends BaseExpandableListAdapter {
	private List<Point_Taskonfo> listinfo;// 数据

	public CheckPoint_info_adapter(List<Point_Taskonfo> listinfo) {
		this.listinfo = listinfo;// 获取数据
	}

	@Override
	public int getGroupCount() {
		// A null list counts as empty.
		return listinfo == null ? 0 : listinfo.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose work_hash is null has no children.
		return listinfo.get(groupPosition).work_hash == null ? 0 : listinfo.get(groupPosition).work_hash.size();
	}

	@Override
	public Point_Taskonfo getGroup(int groupPosition) {
		return listinfo.get(groupPosition);
	}

	@Override
	public EquipWork getChild(int groupPosition, int childPosition) {
		// Changes the EquipWork in place on every call, so the list itself holds the attached work
		// and the display values afterward.
		EquipWork equipwork= listinfo.get(groupPosition).work_hash.get(childPosition);
		equipwork.work=Standard_Equip_work.findByid(equipwork.work_id);
		// Y becomes 是 and N becomes 否. Once rewritten, the value matches neither check, so
		// repeated calls leave it unchanged, and any other value passes through as it is.
		if ("Y".equals(equipwork.keep_result)) {
			equipwork.keep_result="是";
		}
		if ("N".equals(equipwork.keep_result)) {
			equipwork.keep_result="否";
		}
		return equipwork;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// A group's id is its equip_id.
		return listinfo.get(groupPosition).equip_id;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Goes through getChild, so asking for an id also runs the work lookup and the keep_result
		// rewrite.
		return getChild(groupPosition,childPosition).work_id;
	}

	@Override
	public boolean hasStableIds() {
		// Returning false tells the list view that an id may not identify the same item across
		// data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		HolderView_Group holderview_group;
		if (convertView == null) {
			holderview_group = new HolderView_Group();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.group_point, null);
			holderview_group.group_name = (TextView) convertView
					.findViewById(R.id.group_name);
			convertView.setTag(holderview_group);
		} else {
			holderview_group = (HolderView_Group) convertView.getTag();
		}

		holderview_group.group_name
				.setText(getGroup(groupPosition).equip_name);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		HolderView_Child holderview_child;
		if (convertView == null) {
			holderview_child = new HolderView_Child();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_checkpoint, null);
			holderview_child.work_name = (TextView) convertView
					.findViewById(R.id.work_name);//工作条目
			holderview_child.work_value = (TextView) convertView
					.findViewById(R.id.work_value);//检查结果
			convertView.setTag(holderview_child);
		} else {
			holderview_child = (HolderView_Child) convertView.getTag();
		}
		
		// getChild is called here and again below, and each call repeats the lookup and the
		// rewrite.
		Standard_Equip_work work=getChild(groupPosition, childPosition).work;//获取工作条目实体类
		// When no work entry is found, both texts are cleared for this row.
		if (work!=null) {
			// title2 is shown when it is non-empty; otherwise title1 is shown, which may itself be
			// null.
			if (work.title2!=null&&work.title2.length()>0) {
				holderview_child.work_name
				.setText(work.title2);//根据不同的字段名字设置不同的工作条目
			}else {
				holderview_child.work_name
				.setText(work.title1);
			}
			
			holderview_child.work_value
			.setText(getChild(groupPosition, childPosition).keep_result);
		} else {
			holderview_child.work_name.setText("");
			holderview_child.work_value.setText("");
		}
		
	
		return convertView;
	}

	class HolderView_Group {// 组
		public TextView group_name;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// No child row can be selected through this adapter.
		return false;
	}

	class HolderView_Child {// 每个条目
		public TextView work_name,work_value;
	}
}
