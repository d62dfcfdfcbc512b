/*
 * Builds list rows for repair records, showing the project name, the creation time as a date and a
 * status icon. Each getView call either inflates a new row and stores a holder of its child views
 * in the tag, or reuses the holder of a recycled row. It then fills those views from the item at
 * that position.
 */
package com.selvolio.ifiremaintenance.adapter.repair;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.Repair;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RepairV3_adpater extends YJBaseAdapter<Repair> {
    /**
     * The date part puts literal characters after the year, month and day, and the time part is
     * 24-hour with seconds. The format uses the device's default time zone and locale.
     */
    public SimpleDateFormat sdftime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

    public RepairV3_adpater(List<Repair> list) {
        super(list);
    }

    class HolderView {
        public TextView building_name;
        public TextView date;
        public ImageView state;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repairv3, null);
            holderView.building_name = (TextView) convertView.findViewById(R.id.building_name);
            holderView.date = (TextView) convertView.findViewById(R.id.date);
            holderView.state = (ImageView) convertView.findViewById(R.id.state);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        // The row title comes from project_name. In the next line the timestamp is multiplied by
        // 1000L, so the product is computed as a long: for example, 1500000000 seconds becomes
        // 1500000000000 milliseconds without overflowing an int.
        holderView.building_name.setText(getItem(position).project_name);
        // created_at is in seconds
        holderView.date.setText(sdftime.format(new Date(getItem(position).created_at * 1000L)));
        // Status values 1, 2 and 3 each pick one drawable, and any other value leaves the icon
        // untouched.
        switch (getItem(position).status) {
            case 1:
                holderView.state.setImageResource(R.drawable.newrepair_v3);
                break;
            case 2:
                holderView.state.setImageResource(R.drawable.repairing_v3);
                break;
            case 3:
                holderView.state.setImageResource(R.drawable.repairover_v3);
                break;
        }
        return convertView;
    }
}
