/*
 * Binds Polling_devices records to item_doing_devices rows: the name comes from maintain_name and
 * a second label reads the overs flag, giving a status text and color that are set again each time
 * the row is bound.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.polling.Polling_devices;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;

import java.util.List;

/**
 * 巡检点下的设备: 设备名称 + 是否已检查 (overs, 检查页提交后置为 true)。
 */
public class Doing_devices_List_Adapter extends YJBaseAdapter<Polling_devices> {

    public Doing_devices_List_Adapter(List<Polling_devices> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        // Inflation and the two lookups happen only for a new row view; recycled rows reuse the
        // holder kept in the tag.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doing_devices, null);
            viewholder.devices_name = (TextView) convertView.findViewById(R.id.devices_name);
            viewholder.devices_state = (TextView) convertView.findViewById(R.id.devices_state);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        viewholder.devices_name.setText(getItem(position).maintain_name);
        // Text and color are set on both branches so a recycled row never keeps the status of the
        // record it showed before.
        if (getItem(position).overs) {
            viewholder.devices_state.setText("已检查");
            viewholder.devices_state.setTextColor(0xff009700);
        } else {
            viewholder.devices_state.setText("未检查");
            viewholder.devices_state.setTextColor(0xffFA4352);
        }
        return convertView;
    }

    class ViewHolder {
        public TextView devices_name;
        public TextView devices_state;
    }
}
