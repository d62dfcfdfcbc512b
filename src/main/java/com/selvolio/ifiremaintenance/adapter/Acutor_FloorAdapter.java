/*
 * Binds a list of Deviceslist records to rows of item_choose_check, one row per record in list
 * order, showing each record's yjkj_equipment_position and marking the rows whose ischenk flag is
 * set with the theme text color and a visible check image.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.Deviceslist;

import java.util.List;

/**
 * 水位设备位置列表: 每行显示 yjkj_equipment_position, ischenk 为 true 的行高亮。
 * 调用方改 ischenk 后 notifyDataSetChanged 刷新。
 */
public class Acutor_FloorAdapter extends YJBaseAdapter<Deviceslist> {

    public Acutor_FloorAdapter(List<Deviceslist> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        // The holder is created only when the ListView has no recycled row to hand back; recycled
        // rows keep their holder in the tag, so findViewById runs once per row view.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_check, null);
            viewholder.item_text = (TextView) convertView.findViewById(R.id.item_text);
            viewholder.item_check = (ImageView) convertView.findViewById(R.id.item_check);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        viewholder.item_text.setText(getItem(position).yjkj_equipment_position);
        // Both branches set the text color and the check visibility, because a recycled row may
        // still carry the look of a checked record from an earlier position.
        if (getItem(position).ischenk) {
            viewholder.item_text.setTextColor(parent.getResources().getColor(R.color.theme));
            viewholder.item_check.setVisibility(View.VISIBLE);
        } else {
            viewholder.item_text.setTextColor(0xff333333);
            viewholder.item_check.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        public TextView item_text;
        public ImageView item_check;
    }
}
