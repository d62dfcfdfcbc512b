/*
 * Lists repair records, one row per Repair, showing the building name, the floor and point joined
 * as a location, and the update time. Rows are recycled through a HolderView kept in the view tag,
 * so the three TextViews are looked up only when a row is first inflated.
 */
package com.selvolio.ifiremaintenance.adapter.MaintenaceCalender;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.Repair;
import com.selvolio.ifiremaintenance.util.DateUtil;

import java.util.List;

/**
 * 维修记录适配器
 */
public class RepairAdapter extends BaseAdapter {

    /**
     * The list is held by reference, and a null list is reported as zero rows.
     */
    private List<Repair> repairlist;

    public RepairAdapter(List<Repair> repairlist) {
        super();
        this.repairlist = repairlist;
    }

    @Override
    public int getCount() {
        return repairlist == null ? 0 : repairlist.size();
    }

    @Override
    public Repair getItem(int position) {
        return repairlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderview = null;
        // Child views are inflated and cached only for a fresh row, because a recycled convertView
        // already carries its holder in its tag.
        if (convertView == null) {
            holderview = new HolderView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_maintenacecalender_repair, null);
            holderview.build_name = (TextView) convertView.findViewById(R.id.build_name);
            holderview.location = (TextView) convertView.findViewById(R.id.location);
            holderview.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holderview);
        } else {
            holderview = (HolderView) convertView.getTag();
        }
        holderview.build_name.setText(getItem(position).building_name);
        holderview.location.setText(getItem(position).floor_name + getItem(position).point_name);
        // updated_at is in seconds, and the long literal 1000L turns it into milliseconds in long
        // arithmetic, so 1500000000 becomes 1500000000000.
        holderview.time.setText(DateUtil.gettimeBycurrents(getItem(position).updated_at * 1000L));
        return convertView;

    }

    class HolderView {
        public TextView build_name, location, time;
    }
}
