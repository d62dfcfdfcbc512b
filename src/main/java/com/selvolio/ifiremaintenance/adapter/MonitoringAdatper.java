/*
 * Binds a list of Monitoring_bean records to one-line list rows, showing each record's position
 * text in a TextView and using the record's equipment_id as the row id. Rows are recycled through
 * a ViewHolder stored in the view's tag.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.monitoring.Monitoring_bean;

import java.util.List;

public class MonitoringAdatper extends BaseAdapter {
    private List<Monitoring_bean> camera_list;

    public MonitoringAdatper(List<Monitoring_bean> camera_list) {
        this.camera_list = camera_list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return camera_list != null ? camera_list.size() : 0;
    }

    @Override
    public Monitoring_bean getItem(int position) {
        return camera_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from equipment_id, so an id follows its record rather than its index in the
        // list.
        return getItem(position).equipment_id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_monitoring_list, null);
            viewholder.monitoring = (TextView) convertView
                    .findViewById(R.id.monitoring);
            convertView.setTag(viewholder);
        } else {
            // A recycled row already carries its holder, so findViewById runs only once for each
            // inflated row.
            viewholder = (ViewHolder) convertView.getTag();
        }
        viewholder.monitoring.setText(getItem(position).position);
        return convertView;
    }

    class ViewHolder {
        public TextView monitoring;
    }
}
