/*
 * Shows maintenance work rows for Keep items, each with a cycle label, a month-and-day date range
 * and the percent done. Rows reuse a HolderView from the view tag, and each bind derives all three
 * texts from the current item.
 */
package com.selvolio.ifiremaintenance.adapter.maintenance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.maintenance.Keep;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Maintenance_worklist_adapter extends YJBaseAdapter<Keep> {
    NumberFormat nf = NumberFormat.getPercentInstance();
    /**
     * The pattern holds only month and day, so the year is dropped from the range shown in each
     * row.
     */
    public SimpleDateFormat sdfday = new SimpleDateFormat("MM月dd日");

    public Maintenance_worklist_adapter(List<Keep> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderview = null;
        if (convertView == null) {
            holderview = new HolderView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_maintenance_work, null);
            holderview.work_type = (TextView) convertView.findViewById(R.id.work_type);
            holderview.wotk_time = (TextView) convertView.findViewById(R.id.wotk_time);
            holderview.work_rate = (TextView) convertView.findViewById(R.id.work_rate);
            convertView.setTag(holderview);
        } else {
            holderview = (HolderView) convertView.getTag();
        }
        String keeptype = "";
        // cycle_type codes 1 through 8 each get their own label, and any unknown code reads as
        // monthly.
        switch (getItem(position).cycle_type) {
        case 1:
            keeptype = "每天一次";
            break;
        case 2:
            keeptype = "每周一次";
            break;
        case 3:
            keeptype = "每月一次";
            break;
        case 4:
            keeptype = "每二月一次";
            break;
        case 5:
            keeptype = "每三月一次";
            break;
        case 6:
            keeptype = "每半年一次";
            break;
        case 7:
            keeptype = "每年一次";
            break;
        case 8:
            keeptype = "临时任务";
            break;
        default:
            keeptype = "每月一次";
            break;
        }
        holderview.work_type.setText(keeptype);
        // The timestamps are in seconds; multiplying by 1000L gives the milliseconds Date expects,
        // and the two formatted dates are joined with a hyphen.
        holderview.wotk_time.setText(sdfday.format(new Date(getItem(position).started_at * 1000L))
                + "-" + sdfday.format(new Date(getItem(position).end_at * 1000L)));
        // A total of zero points would make the ratio divide by zero, so "0%" is shown instead.
        // Otherwise finished over total, taken as a double, goes through the percent formatter, so
        // 2 of 5 gives 40%.
        if (getItem(position).getAllPointNum() == 0) {
            holderview.work_rate.setText("0%");
        } else {
            holderview.work_rate.setText(nf.format(getItem(position).point_overnum()
                    / (getItem(position).getAllPointNum() * 1.0)));

        }
        return convertView;

    }

    class HolderView {
        public TextView work_type, wotk_time, work_rate;
    }
}
