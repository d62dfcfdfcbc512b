/*
 * Draws a repair progress timeline, one row per Repair_ProgressInfo entry. Row 0 gets the blue
 * marker and every later row the gray one. time_type picks a fixed step label and decides whether
 * the person line and the remark line are shown, and every handled type formats add_time through
 * DateUtil.getdate_Bycurrent. The remark text is written for every row, with a placeholder when it
 * is null or empty.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.Repair_ProgressInfo;
import com.selvolio.ifiremaintenance.util.DateUtil;

import java.util.List;

public class True_Info_Adapter extends BaseAdapter {
	/**
	 * Adapter-wide flag, set when a type-9 row is bound and never cleared, that switches the label
	 * of type-10 rows. Because it is shared across rows and calls, a type-10 row shows the first
	 * of its two labels once any type-9 row has been rendered by this adapter, whatever their
	 * order in the list.
	 */
	int i=0;
	private List<Repair_ProgressInfo> repair_progress_info;
	public True_Info_Adapter(List<Repair_ProgressInfo> repair_progress_info) {
		super();
		this.repair_progress_info = repair_progress_info;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return ( repair_progress_info != null) ? repair_progress_info.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return repair_progress_info.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_true_info_list, null);
			viewholder.iv_image =  (ImageView) convertView.findViewById(R.id.iv_image);
			viewholder.name =  (TextView) convertView.findViewById(R.id.name);
			viewholder.mark =  (TextView) convertView.findViewById(R.id.mark);

			viewholder.time =  (TextView) convertView.findViewById(R.id.time);
			viewholder.send_man =  (TextView) convertView.findViewById(R.id.send_man);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Position alone decides the marker, independent of time_type.
		if(position == 0){
			viewholder.iv_image.setImageDrawable(parent.getContext().getResources().getDrawable(R.drawable.blue_ture_info));
		}else{
			viewholder.iv_image.setImageDrawable(parent.getContext().getResources().getDrawable(R.drawable.gray_ture_info));
		}
		// Types outside 1 to 10 match no branch, leaving the name, the time and the visibility of
		// the person and remark lines as the recycled row had them.
		if(repair_progress_info.get(position).time_type == 1){
			viewholder.name.setText("设备报修");
			// add_time is a string parsed with Long.parseLong; a null or non-numeric value throws
			// NumberFormatException while binding.
			viewholder.time.setText(DateUtil.getdate_Bycurrent(Long.parseLong(repair_progress_info.get(position).add_time)));
			// Types 1, 3, 4, 5, 6 and 10 show sender_user_name after a prefix label. Types 2, 7, 8
			// and 9 hide the person line without updating its text.
			viewholder.send_man.setText("报修人:"+repair_progress_info.get(position).sender_user_name);	
			viewholder.send_man.setVisibility(View.VISIBLE);
			// The remark line is shown for types 1, 4, 5, 6, 7, 8 and 9 and hidden for types 2, 3
			// and 10.
			viewholder.mark.setVisibility(View.VISIBLE);
		}else if(repair_progress_info.get(position).time_type == 2){
			viewholder.name.setText("派发时间");
			viewholder.time.setText(DateUtil.getdate_Bycurrent(Long.parseLong(repair_progress_info.get(position).add_time)));
			viewholder.send_man.setVisibility(View.GONE);
			viewholder.mark.setVisibility(View.GONE);
		}else if(repair_progress_info.get(position).time_type == 3){
			viewholder.name.setText("维修开始");
			viewholder.time.setText(DateUtil.getdate_Bycurrent(Long.parseLong(repair_progress_info.get(position).add_time)));
			viewholder.send_man.setText("维修人:"+repair_progress_info.get(position).sender_user_name);	
			viewholder.send_man.setVisibility(View.VISIBLE);
			viewholder.mark.setVisibility(View.GONE);
		}else if(repair_progress_info.get(position).time_type == 4){
			viewholder.name.setText("提交维修结果");
			viewholder.time.setText(DateUtil.getdate_Bycurrent(Long.parseLong(repair_progress_info.get(position).add_time)));
			viewholder.mark.setVisibility(View.VISIBLE);
			viewholder.send_man.setVisibility(View.VISIBLE);
			viewholder.send_man.setText("维修人:"+repair_progress_info.get(position).sender_user_name);
		}else if(repair_progress_info.get(position).time_type == 5){
			viewholder.name.setText("提交无法维修时间");
			viewholder.time.setText(DateUtil.getdate_Bycurrent(Long.parseLong(repair_progress_info.get(position).add_time)));
			viewholder.send_man.setText("确认人:"+repair_progress_info.get(position).sender_user_name);
			viewholder.mark.setVisibility(View.VISIBLE);
			viewholder.send_man.setVisibility(View.VISIBLE);
		}else if(repair_progress_info.get(position).time_type == 6){
			viewholder.name.setText("提交更换设备时间");
			viewholder.time.setText(DateUtil.getdate_Bycurrent(Long.parseLong(repair_progress_info.get(position).add_time)));
			viewholder.send_man.setText("确认人:"+repair_progress_info.get(position).sender_user_name);
			viewholder.mark.setVisibility(View.VISIBLE);
			viewholder.send_man.setVisibility(View.VISIBLE);
		}else if(repair_progress_info.get(position).time_type == 7){
			viewholder.name.setText("确认更换设备时间");
			viewholder.time.setText(DateUtil.getdate_Bycurrent(Long.parseLong(repair_progress_info.get(position).add_time)));
			viewholder.send_man.setVisibility(View.GONE);
			viewholder.mark.setVisibility(View.VISIBLE);
		}else if(repair_progress_info.get(position).time_type == 8){
			viewholder.name.setText("确认不更换设备时间");
			viewholder.time.setText(DateUtil.getdate_Bycurrent(Long.parseLong(repair_progress_info.get(position).add_time)));
			viewholder.send_man.setVisibility(View.GONE);
			viewholder.mark.setVisibility(View.VISIBLE);
		}else if(repair_progress_info.get(position).time_type == 9){
			viewholder.name.setText("上门更换设备时间");
			viewholder.time.setText(DateUtil.getdate_Bycurrent(Long.parseLong(repair_progress_info.get(position).add_time)));
			viewholder.send_man.setVisibility(View.GONE);
			viewholder.mark.setVisibility(View.VISIBLE);
			i = 1;
		}else if(repair_progress_info.get(position).time_type == 10){
			// Picks the first label if a type-9 row was bound earlier by this adapter, else the
			// second. For example, a list ending in types 9 and 10, rendered top to bottom, sets i
			// to 1 before the type-10 row is bound.
			if(i==1){
				viewholder.name.setText("确认更换维修完成时间");
			}else{
				viewholder.name.setText("确认维修完成时间");
			}
			viewholder.time.setText(DateUtil.getdate_Bycurrent(Long.parseLong(repair_progress_info.get(position).add_time)));
			viewholder.send_man.setText("确认人:"+repair_progress_info.get(position).sender_user_name);
			viewholder.send_man.setVisibility(View.VISIBLE);
			viewholder.mark.setVisibility(View.GONE);
		}
		// Runs for every row, whatever its type. Concatenating with "" turns a null remark into
		// the text "null", which the check below then replaces with the placeholder; an empty
		// remark is replaced the same way.
		viewholder.mark.setText(repair_progress_info.get(position).remark+"");
		if(repair_progress_info.get(position).remark==null||repair_progress_info.get(position).remark.length()<1)
		{
			viewholder.mark.setText("暂未填写记录");	
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView iv_image;
		private TextView name;
		private TextView time;
		private TextView send_man;
		private TextView mark;
	}
}
