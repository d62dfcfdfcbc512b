/*
 * Binds MsgNotification records to list rows, reading each record through YJBaseAdapter's getItem.
 * getView reuses a recycled row when one is given; otherwise it inflates item_msgnotofication and
 * caches the row's views in a ViewHolder tag. Each bind sets the title, send time, content and
 * description text and toggles the state image from status. It then applies one of two visual
 * styles, chosen from xfb_msg_type, through setMessageType_wb or setMessageType_gz.
 */
package com.selvolio.ifiremaintenance.adapter.msgNotification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.msgNotification.MsgNotification;
import com.selvolio.ifiremaintenance.util.DateUtil;

import java.util.List;

public class MsgNotification_adapter extends YJBaseAdapter<MsgNotification> {
    public MsgNotification_adapter(List<MsgNotification> list) {
        super(list);
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msgnotofication, null);
            holder.layout_type = (LinearLayout) convertView.findViewById(R.id.layout_type);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.state = (ImageView) convertView.findViewById(R.id.state);
            holder.msg_type = (ImageView) convertView.findViewById(R.id.msg_type);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.position = (TextView) convertView.findViewById(R.id.position);
            holder.msg_time = (TextView) convertView.findViewById(R.id.msg_time);
            holder.work_time = (TextView) convertView.findViewById(R.id.work_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //信息标题
        holder.title.setText(getItem(position).title);

        //控制信息是否已读
        if(getItem(position).status == 1) {
            // Only status 1 shows the state image and every other value hides it. Both branches
            // set visibility, so a recycled row never keeps the previous item's state.
            holder.state.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so the row layout does not shift
            // between read and unread items.
            holder.state.setVisibility(View.INVISIBLE);
        }

        //消息时间
        holder.msg_time.setText(DateUtil.getdateDay(getItem(position).send_time));
        //消息内容
        holder.position.setText(getItem(position).content);
        //消息描述
        holder.work_time.setText(getItem(position).describe);

        // Types 4 to 8 get the gz style. Types 1 to 3 and any unlisted value, such as 0 or 9, get
        // the wb style.
        switch (getItem(position).xfb_msg_type) {
            case 1:
                setMessageType_wb(holder);
                break;
            case 2:
                setMessageType_wb(holder);
                break;
            case 3:
                setMessageType_wb(holder);
                break;
            case 4:
                setMessageType_gz(holder);
                break;
            case 5:
                setMessageType_gz(holder);
                break;
            case 6:
                setMessageType_gz(holder);
                break;
            case 7:
                setMessageType_gz(holder);
                break;
            case 8:
                setMessageType_gz(holder);
                break;
            default:
                setMessageType_wb(holder);
                break;
        }

        return convertView;
    }

    /**
     * 运维消息
     *
     * @param holder
     */
    public void setMessageType_wb(ViewHolder holder) {
        // Sets both the background and the icon, so applying either style fully overwrites
        // whatever style a recycled row had before.
        holder.layout_type.setBackgroundResource(R.drawable.msgnotification_wb);
        holder.msg_type.setImageResource(R.drawable.item_notification1);
    }

    /**
     * 故障消息
     *
     * @param holder
     */
    public void setMessageType_gz(ViewHolder holder) {
        // Writes the same two views as setMessageType_wb with the other drawable pair, which keeps
        // a recycled row from mixing the two styles.
        holder.layout_type.setBackgroundResource(R.drawable.msgnotification_gz);
        holder.msg_type.setImageResource(R.drawable.item_notification2);
    }

    /**
     * Caches the views found at inflation so each later bind of the same row reuses them through
     * the view's tag.
     */
    class ViewHolder {
        LinearLayout layout_type;
        TextView type;
        ImageView state;
        ImageView msg_type;
        TextView title;
        TextView msg_time;
        TextView position;
        TextView work_time;

    }
}
