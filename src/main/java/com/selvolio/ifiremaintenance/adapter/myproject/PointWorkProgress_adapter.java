/*
 * Shows maintenance points as rows with building and floor, point name and a completion label.
 * getView inflates item_pointprogress for new rows and caches the three TextViews in a HolderView.
 * Every bind rewrites all three views, so recycled rows carry nothing over from an earlier
 * position.
 */
package com.selvolio.ifiremaintenance.adapter.myproject;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.maintenance.Maintenance_Point;

import java.util.List;

public class PointWorkProgress_adapter extends YJBaseAdapter<Maintenance_Point> {
    public PointWorkProgress_adapter(List<Maintenance_Point> list) {
        super(list);
    }


    /**
     * 实列化视图
     *
     * @param position      当前索引
     * @param convertView   缓存视图
     * @param viewgroup     父视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewgroup) {
        HolderView holderView;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.item_pointprogress, null);
            holderView.bf_name = (TextView) convertView.findViewById(R.id.bf_name);
            holderView.point_name = (TextView) convertView.findViewById(R.id.point_name);
            holderView.state = (TextView) convertView.findViewById(R.id.state);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView)convertView.getTag();
        }
        // Building and floor names are joined with no separator, so "B1" and "3F" show as "B13F".
        holderView.bf_name.setText(getItem(position).building_name+""+getItem(position).floor_name);
        holderView.point_name.setText(getItem(position).name);
        // Only is_keep equal to 2 shows the completed label with the on color. Any other value,
        // including 0, gets the not-completed label with the un color.
        if(getItem(position).is_keep==2){
            holderView.state.setText("已完成");
            // The color is read from the parent view group's resources. Each branch sets both text
            // and color so a recycled row never keeps the other branch's color.
            holderView.state.setTextColor(viewgroup.getResources().getColor(R.color.item_progress_state_on));
        }else{
            holderView.state.setText("未完成");
            holderView.state.setTextColor(viewgroup.getResources().getColor(R.color.item_progress_state_un));
        }
        return convertView;
    }

    class HolderView{
        public TextView bf_name;
        public TextView point_name;
        public TextView state;
    }


}
