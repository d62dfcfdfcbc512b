/*
 * Binds cached Request_OffLine records to item_offline rows, copying request_type, building_name
 * and check_name straight into text views and turning the stored date into display text through
 * DateUtil.gettime.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.Request_OffLine;
import com.selvolio.ifiremaintenance.util.DateUtil;

import java.util.List;

/**
 * 离线任务: 每行显示任务类型 (巡检/签到/维保)、缓存时间、楼宇和设备名称。
 */
public class Off_LineAdapter extends YJBaseAdapter<Request_OffLine> {

    public Off_LineAdapter(List<Request_OffLine> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        // The four view lookups run only when a row view is inflated; recycled views hand back the
        // holder stored with setTag.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline, null);
            viewholder.request_type = (TextView) convertView.findViewById(R.id.request_type);
            viewholder.date = (TextView) convertView.findViewById(R.id.off_date);
            viewholder.building_name = (TextView) convertView.findViewById(R.id.off_building_name);
            viewholder.check_name = (TextView) convertView.findViewById(R.id.off_check_name);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // The record is fetched once and every field is set on every bind, so no text from an
        // earlier record survives in a recycled row.
        Request_OffLine offline = getItem(position);
        viewholder.request_type.setText(offline.request_type);
        // date 是 System.currentTimeMillis() 存下的毫秒
        viewholder.date.setText(DateUtil.gettime(offline.date));
        viewholder.building_name.setText(offline.building_name);
        viewholder.check_name.setText(offline.check_name);
        return convertView;
    }

    /**
     * Keeps the four text views of one row so each later bind skips findViewById.
     */
    class ViewHolder {
        public TextView request_type;
        public TextView date;
        public TextView building_name;
        public TextView check_name;
    }
}
