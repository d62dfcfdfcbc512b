/*
 * Shows the equipment of one maintenance record in two groups: group 0 is the normal-equipment
 * list and group 1 the faulty-equipment list, both passed in by the caller. Normal rows show name
 * and position. Faulty rows also look up the stored offline request for that equipment id together
 * with keep_id. From the request's parameters they build a comma-joined fault description and show
 * the first image path that exists as a local file. Both child layouts sit in one inflated view,
 * and each bind switches which section is visible. Both lists must be non-null, because counts and
 * headers read them directly.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.Equip;
import com.selvolio.ifiremaintenance.bean.Parameter;
import com.selvolio.ifiremaintenance.bean.Request_OffLine;
import com.selvolio.ifiremaintenance.bean.db.Maintenance_Off_Request;
import com.selvolio.ifiremaintenance.bean.maintenance.Standard_Equip_Error;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保养记录详情adapter
 */
public class Maintenance_AllInfoAdapter extends BaseExpandableListAdapter {

	private List<Equip> noralequip_list;//正常设备
	private List<Equip> exptionequip_list;//故障设备
	/**
	 * Second key, with the equipment id, for looking up the stored offline request of a faulty
	 * item.
	 */
	private int keep_id;
	/**
	 * ImageLoader singleton used to load the faulty item's local image into its row.
	 */
	ImageLoader loader=ImageLoader.getInstance();

	public Maintenance_AllInfoAdapter(List<Equip> noralequip_list,List<Equip> exptionequip_list,int keep_id) {
		this.noralequip_list=noralequip_list;
		this.exptionequip_list=exptionequip_list;
		this.keep_id=keep_id;
	}

	/**定义组（集合）的个数**/
	@Override
	public int getGroupCount() {
		// Always two groups, even when a list is empty; its header then shows a count of 0.
		return 2;
	}
	/**定义每个组里的子项个数**/
	@Override
	public int getChildrenCount(int groupPosition) {
		return groupPosition==0?noralequip_list.size():exptionequip_list.size();

	}
	@Override
	public List<Equip> getGroup(int groupPosition) {
		return 	groupPosition==0?noralequip_list:exptionequip_list;
	}
	/**获取子项对应的对象**/
	@Override
	public Equip getChild(int groupPosition, int childPosition) {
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
		// Unlike the position-based group ID, the child ID is the equipment's own id.
		return getChild(groupPosition, childPosition).id;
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

		// New header rows inflate the layout and cache the title and arrow; recycled rows take the
		// holder from the tag.
		if (convertView==null) {
			groupviewholder=new GroupViewHolder();
			convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_maintenance_all, null);
			groupviewholder.group=(TextView) convertView.findViewById(R.id.group);
			groupviewholder.state=(ImageView) convertView.findViewById(R.id.state);

			convertView.setTag(groupviewholder);
		}else {
			groupviewholder=(GroupViewHolder) convertView.getTag();
		}

		if(isExpanded){
			groupviewholder.state.setImageResource(R.drawable.close_up);
		}else{
			groupviewholder.state.setImageResource(R.drawable.open_down);
		}

		// Text and color are both set in each branch, so a recycled header never keeps the other
		// group's color; the count comes from the list size, e.g. "正常设备4个".
		if (groupPosition==0) {
			groupviewholder.group.setText("正常设备"+noralequip_list.size()+"个");
			groupviewholder.group.setTextColor(0xff00e989);
		}else {
			groupviewholder.group.setText("故障设备"+exptionequip_list.size()+"个");
			groupviewholder.group.setTextColor(0xffe92600);
		}

	
		return convertView;
	}
	
	
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childviewholder;

		// One child layout holds both the normal and the faulty section, so a single holder type
		// serves both groups.
		if (convertView==null) {
			childviewholder=new ChildViewHolder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_maintenance, null);
			childviewholder.normal=(LinearLayout) convertView.findViewById(R.id.normal);
			childviewholder.excption=(LinearLayout) convertView.findViewById(R.id.excption);
			
			childviewholder.normal_equip_name=(TextView) convertView.findViewById(R.id.normal_equip_name);
			childviewholder.equip_location=(TextView) convertView.findViewById(R.id.equip_location);
			
			childviewholder.excption_equipname=(TextView) convertView.findViewById(R.id.excption_equipname);
			childviewholder.excption_location=(TextView) convertView.findViewById(R.id.excption_location);
			childviewholder.excption_describe=(TextView) convertView.findViewById(R.id.excption_describe);
			childviewholder.excption_image=(ImageView) convertView.findViewById(R.id.excption_image);

			convertView.setTag(childviewholder);
		}else {
			childviewholder=(ChildViewHolder) convertView.getTag();
		}
		
		// Stored on the holder so the rest of this bind reads the item from there.
		childviewholder.equip=(Equip) getGroup(groupPosition).get(childPosition);
		

		// Visibility is switched on every bind because a recycled row may last have shown the
		// other section.
		if (groupPosition==0) {
			childviewholder.normal.setVisibility(View.VISIBLE);
			childviewholder.excption.setVisibility(View.GONE);
			childviewholder.normal_equip_name.setText(childviewholder.equip.name);
			childviewholder.equip_location.setText(childviewholder.equip.position);
		}else {
			childviewholder.normal.setVisibility(View.GONE);
			childviewholder.excption.setVisibility(View.VISIBLE);
			childviewholder.excption_equipname.setText(childviewholder.equip.name);
			childviewholder.excption_location.setText(childviewholder.equip.position);

			// Returns null when no request is stored for this equipment and record, which the else
			// branch handles.
			Request_OffLine off_request=Maintenance_Off_Request.getRequestById(childviewholder.equip.id,keep_id);
			if (off_request!=null) {
				String work_list="";
				String erro="";
				List<String> imagepath=new ArrayList<String>();
				// One pass sorts the parameters: keep_work_list holds a JSON array as text,
				// error_desc holds free text, and any parameter of type 1 is an image path. If a
				// key repeats, its last value wins.
				for(Parameter parameter:off_request.Parameters){
					if (parameter.parameter_key.equals("keep_work_list")) {
						work_list=parameter.parameter_values;
					}
					if (parameter.parameter_type==1) {
						imagepath.add(parameter.parameter_values);
					}
					if (parameter.parameter_key.equals("error_desc")) {
						erro=parameter.parameter_values;
					}
				}
			
				// Each element's keep_work_error_id is resolved to a standard error, and its
				// fault_des is appended after a comma. If a JSONException is thrown, the loop
				// stops and the parts appended so far stay.
				if (work_list!=null&&!work_list.equals("")) {
					JSONArray arr = null;
					try {
						arr = new JSONArray(work_list);
						for(int j=0;j<arr.length();j++){
							JSONObject object=(JSONObject) arr.get(j);
							if (object!=null) {
								int id=object.getInt("keep_work_error_id");
								Standard_Equip_Error standard_Error=Standard_Equip_Error.getByid(id);
								if (standard_Error!=null) {
									erro=erro+","+standard_Error.fault_des;
								}
							}
						}
					} catch (JSONException e) {
					}
				}
				// A leading comma is left when error_desc was empty: "" plus matches A and B gives
				// ",A,B", trimmed to "A,B"; with error_desc "X" the result is "X,A,B".
				if (erro.startsWith(",")) {
					erro=erro.substring(1, erro.length());
				}
				childviewholder.excption_describe.setText(erro);

				// 复用的视图可能还显示着其他设备的图片
				childviewholder.excption_image.setVisibility(View.GONE);
				// 只显示第一张存在的本地图片
				for (String path:imagepath) {
					// A path counts only if the file exists on the device; if none exists, the
					// image stays hidden.
					File file=new File(path);
					if (file.exists()) {
						childviewholder.excption_image.setVisibility(View.VISIBLE);
						// The local path is turned into a file URI for the loader, with display
						// options from IFireApplication.
						loader.displayImage("file:///"+path, childviewholder.excption_image,IFireApplication.options);
						break;
					}
				}
			}else {
				// Clears the text and image that a recycled row may still show from another faulty
				// item.
				childviewholder.excption_describe.setText("");
				childviewholder.excption_image.setVisibility(View.GONE);
			}

		}
	
		return convertView;
	}
	/**子项是否可选中，如果需要设置子项的点击事件，需要返回true**/
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable, so the list does not treat child rows as clickable items.
		return false;
	}






	class GroupViewHolder{
		public	TextView	group;
		public	ImageView	state;
	}
	
	/**
	 * Caches both sections' views plus the bound Equip for one child row.
	 */
	class ChildViewHolder{
		
		public Equip	equip;
		public	LinearLayout	normal;
		public	LinearLayout	excption;
		
		public	TextView	normal_equip_name;
		public	TextView	equip_location;

		public	TextView	excption_equipname;
		public	TextView	excption_location;
		public	TextView	excption_describe;
		public	ImageView	excption_image;

	}
	
	
	
}
