/*
 * Shows maintenance tasks (Keep items) as rows with the project name, a cycle label, a date range
 * and completion progress. Each bind reads the item through YJBaseAdapter's getItem and resolves
 * the project with Myproject.getById. Both the progress bar and the percent text come from the
 * same two counts: finished points over all points. Row views are cached in a HolderView kept in
 * the view tag.
 */
package com.selvolio.ifiremaintenance.adapter.maintenance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.maintenance.Keep;
import com.selvolio.ifiremaintenance.bean.myproject.Myproject;
import com.selvolio.ifiremaintenance.util.DateUtil;

import java.text.NumberFormat;
import java.util.Date;
import java.util.List;

/**
 * 维保信息适配器
 */
public class Maintenance_info_adapter extends YJBaseAdapter<Keep> {

    /**
     * One percent formatter serves all rows; it scales a fraction by 100, so 0.75 is shown as 75%.
     */
    NumberFormat nf = NumberFormat.getPercentInstance();

    public Maintenance_info_adapter(List<Keep> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderview = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_maintenaneinfo, null);
            holderview = new HolderView();
            holderview.building_name = (TextView) convertView.findViewById(R.id.building_name);
            holderview.type = (TextView) convertView.findViewById(R.id.type);
            holderview.time = (TextView) convertView.findViewById(R.id.time);
            holderview.maintenance_progress = (ProgressBar) convertView
                    .findViewById(R.id.maintenance_progress);
            holderview.maintenance_rate = (TextView) convertView.findViewById(R.id.maintenance_rate);
            convertView.setTag(holderview);
        } else {
            holderview = (HolderView) convertView.getTag();
        }
        // The bar maximum is the total point count and its progress is the finished count, so 3 of
        // 4 points fills three quarters of the bar.
        holderview.maintenance_progress.setMax(getItem(position).getAllPointNum());
        holderview.maintenance_progress.setProgress(getItem(position).point_overnum());
        Myproject project = Myproject.getById(getItem(position).project_id);
        // A project id with no local Myproject record falls back to the unknown-project label.
        if (project != null) {
            holderview.building_name.setText(project.name);
        } else {
            holderview.building_name.setText("未知项目");
        }

        String strtype = "";
        // cycle_type codes 1 to 8 map to labels from daily through yearly, then temporary task;
        // any other code is shown as monthly, the same as code 3.
        switch (getItem(position).cycle_type) {
        case 1:
            strtype = "每天一次";
            break;
        case 2:
            strtype = "每周一次";
            break;
        case 3:
            strtype = "每月一次";
            break;
        case 4:
            strtype = "每二月一次";
            break;
        case 5:
            strtype = "每三月一次";
            break;
        case 6:
            strtype = "每半年一次";
            break;
        case 7:
            strtype = "每年一次";
            break;
        case 8:
            strtype = "临时任务";
            break;
        default:
            strtype = "每月一次";
            break;
        }
        holderview.type.setText(strtype);

        // Start and end are in seconds; they are scaled by 1000L to the milliseconds Date expects
        // and joined with a hyphen.
        holderview.time.setText(DateUtil.sdfday.format(new Date(getItem(position).started_at * 1000L))
                + "-" + DateUtil.sdfday.format(new Date(getItem(position).end_at * 1000L)));

        if (getItem(position).id == 280) {

            System.out.println();
        }

        // With no points the ratio would divide by zero, so "0%" is set directly. Otherwise
        // multiplying by 1.0 forces floating division, so 1 of 3 gives 0.333, which the formatter
        // shows as 33%.
        if (getItem(position).getAllPointNum() == 0) {
            holderview.maintenance_rate.setText("0%");
        } else {
            holderview.maintenance_rate.setText(nf.format(getItem(position).point_overnum()
                    / (getItem(position).getAllPointNum() * 1.0)));

        }

        return convertView;

    }

    class HolderView {
        public TextView building_name, type, time, maintenance_rate;
        public ProgressBar maintenance_progress;
    }
}
