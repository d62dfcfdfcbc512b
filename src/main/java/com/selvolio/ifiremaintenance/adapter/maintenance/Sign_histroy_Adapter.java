/*
 * Renders sign-in history as a vertical timeline in which each row has a dashed line above and
 * below a state icon, plus the time, project name and remark. Which lines show and which icon is
 * used depend only on the row's position against getCount. The first row starts the axis, and the
 * last row ends it with the blue icon. Holders are cached in the view tag, and the lines are
 * coloured once when a row is inflated.
 */
package com.selvolio.ifiremaintenance.adapter.maintenance;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.aintenancesign.Maintenance_history;
import com.selvolio.ifiremaintenance.view.DashedLine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class Sign_histroy_Adapter extends YJBaseAdapter<Maintenance_history> {
    /**
     * Only hours and minutes are shown, so each row gives the time of day without the date.
     */
    private SimpleDateFormat sdfdate = new SimpleDateFormat("HH:mm");

    public Sign_histroy_Adapter(List<Maintenance_history> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderview = null;
        if (convertView == null) {
            holderview = new HolderView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_sign_histroy, null);
            holderview.timeaxis_up = (DashedLine) convertView.findViewById(R.id.timeaxis_up);
            holderview.state_image = (ImageView) convertView.findViewById(R.id.state_image);
            holderview.timeaxis_down = (DashedLine) convertView.findViewById(R.id.timeaxis_down);
            holderview.time_building = (TextView) convertView.findViewById(R.id.time_building);
            holderview.remark = (TextView) convertView.findViewById(R.id.remark);
            // The line colour is set only when a row is inflated, and recycled rows keep it, so it
            // is not repeated on each bind.
            holderview.timeaxis_up.setcolorid(R.color.sign_histroy_timeaxi);
            holderview.timeaxis_down.setcolorid(R.color.sign_histroy_timeaxi);
            convertView.setTag(holderview);
        } else {
            holderview = (HolderView) convertView.getTag();
        }

        // Every branch sets both lines and the icon, because a recycled row carries the previous
        // row's state. With three rows, row 0 is gray with only the lower line, row 1 is gray with
        // both lines and row 2 is blue with only the upper line; a single row is blue with neither
        // line.
        if (position == 0) {
            holderview.timeaxis_up.setVisibility(View.INVISIBLE);
            holderview.timeaxis_down.setVisibility(getCount() == 1 ? View.INVISIBLE : View.VISIBLE);
            holderview.state_image.setImageResource(getCount() == 1 ? R.drawable.blue_ture_info : R.drawable.gray_ture_info);
        } else if (position == getCount() - 1) {
            holderview.state_image.setImageResource(R.drawable.blue_ture_info);
            holderview.timeaxis_up.setVisibility(View.VISIBLE);
            holderview.timeaxis_down.setVisibility(View.INVISIBLE);
        } else {
            holderview.state_image.setImageResource(R.drawable.gray_ture_info);
            holderview.timeaxis_up.setVisibility(View.VISIBLE);
            holderview.timeaxis_down.setVisibility(View.VISIBLE);
        }
        // created_at is in seconds, so it is scaled by 1000L to milliseconds before formatting,
        // then followed by two spaces and the project name.
        holderview.time_building.setText(sdfdate.format(new Date(getItem(position).created_at * 1000L))
                + "  " + getItem(position).project_name);
        holderview.remark.setText(getItem(position).remark);
        return convertView;

    }

    class HolderView {
        public TextView time_building, remark;
        public DashedLine timeaxis_up, timeaxis_down;
        public ImageView state_image;
    }
}
