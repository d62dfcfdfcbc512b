/*
 * Binds a list of OfflineEquip records to list rows through YJBaseAdapter, which supplies getItem.
 * getView inflates item_msgnotofication_execute only when no recycled row is passed in. It caches
 * the row's child views in a ViewHolder stored as the view tag, then fills in the equipment name,
 * collect time and a location path from the item at that position.
 */
package com.selvolio.ifiremaintenance.adapter.msgNotification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.home.OfflineEquip;
import com.selvolio.ifiremaintenance.util.DateUtil;

import java.util.List;

public class MsgNotification_Off_adapter extends YJBaseAdapter<OfflineEquip> {
    public MsgNotification_Off_adapter(List<OfflineEquip> list) {
        super(list);
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msgnotofication_execute, null);
            holder.layout_type = (LinearLayout)convertView.findViewById(R.id.layout_type);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.position = (TextView) convertView.findViewById(R.id.position);
            holder.exe_show = (TextView) convertView.findViewById(R.id.exe_show);
            holder.msg_time = (TextView) convertView.findViewById(R.id.msg_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(getItem(position).equip_name);
        holder.msg_time.setText(DateUtil.getdateDay(getItem(position).collect_at));
        // The execute indicator is hidden on every bind, so no row from this adapter shows it,
        // whether the row is new or recycled.
        holder.exe_show.setVisibility(View.GONE);
        // Joins building, equipment and position with ">" separators: building "B1", equipment
        // "Pump" and position "Roof" give "B1>Pump>Roof".
        holder.position.setText(getItem(position).building_name+">"+ getItem(position).equip_name+">"+ getItem(position).position);
        return convertView;
    }

    /**
     * Holds the child views found once at inflation, so later binds of a recycled row read them
     * from the tag instead of calling findViewById again.
     */
    class ViewHolder {
        TextView title;
        TextView msg_time;
        TextView position;
        TextView exe_show;
        LinearLayout layout_type;
    }
}
