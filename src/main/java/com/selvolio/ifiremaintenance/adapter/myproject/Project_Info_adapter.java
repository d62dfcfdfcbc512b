/*
 * Lists Keep records as rows showing a cycle label, a start-to-end date range and a completion
 * percentage. getView reuses recycled rows through a HolderView tag and maps cycle_type to a fixed
 * label. It formats the two timestamps with the shared dateformat and computes the percentage from
 * the item's point_overnum and getAllPointNum.
 */
package com.selvolio.ifiremaintenance.adapter.myproject;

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

public class Project_Info_adapter extends YJBaseAdapter<Keep> {
    /**
     * A single formatter per adapter renders month and day only, so the range has no year.
     * started_at and end_at are multiplied by 1000L before formatting, so they are read as
     * seconds, e.g. 90 becomes 90000 ms.
     */
    private SimpleDateFormat dateformat = new SimpleDateFormat("MM月dd日");
    /**
     * Percent formatter for the default locale; it scales its input by 100 and adds the percent
     * sign, so 0.75 becomes "75%".
     */
    NumberFormat nf = NumberFormat.getPercentInstance();

    public Project_Info_adapter(List<Keep> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project_info, null);
            holderView.project_type = (TextView) convertView.findViewById(R.id.project_type);
            holderView.project_time = (TextView) convertView.findViewById(R.id.project_time);
            holderView.project_percentage = (TextView) convertView.findViewById(R.id.project_percentage);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        //巡检类型
        switch (getItem(position).cycle_type) {
            case 1:
                holderView.project_type.setText("每天一次"); //每日一次
                break;
            case 2:
                holderView.project_type.setText("每周一次"); //每周一次
                break;
            case 3:
                holderView.project_type.setText("每月一次"); //每月一次
                break;
            case 4:
                holderView.project_type.setText("每二月一次"); //每二月一次
                break;
            case 5:
                holderView.project_type.setText("每三月一次"); //每三月一次
                break;
            case 6:
                holderView.project_type.setText("每半年一次"); //每半年一次
                break;
            case 7:
                holderView.project_type.setText("每年一次"); //每年一次
                break;
            case 8:
                holderView.project_type.setText("临时任务"); //临时任务
                break;
            // Any cycle_type outside 1 to 8 shows the same label as case 3.
            default:
                holderView.project_type.setText("每月一次");
                break;
        }

        //工程起止时间
        holderView.project_time.setText(dateformat.format(new Date(getItem(position).started_at * 1000L)) + "-" + dateformat.format(new Date(getItem(position).end_at * 1000L)));

        //工程进度
        if(getItem(position).getAllPointNum()==0){
            // A zero total would make the division below NaN or Infinity, so an item with no
            // points shows a fixed "0%" instead.
            holderView.project_percentage.setText("0%");
        }else{
            // Multiplying by 1.0 makes the division floating-point even when both counts are
            // integers, so 3 finished of 4 gives 0.75, shown as "75%", rather than truncating to
            // 0.
            holderView.project_percentage.setText(nf.format(getItem(position).point_overnum()/(getItem(position).getAllPointNum()*1.0)));
        }


        return convertView;
    }


    class HolderView {
        public TextView project_type;
        public TextView project_time;
        public TextView project_percentage;
    }
}
