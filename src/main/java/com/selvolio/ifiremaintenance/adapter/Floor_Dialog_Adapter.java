/*
 * Binds Floor records to item_choose_check rows with a name text and a check image; the record's
 * checked flag decides whether the row uses the theme color with the check image shown or a fixed
 * color with the image hidden.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.Floor;

import java.util.List;

/**
 * 选择楼层: 每行显示楼层名称, checked 为 true 的行打勾 (Table_Select_FloorDialog 的单选)。
 */
public class Floor_Dialog_Adapter extends YJBaseAdapter<Floor> {

    public Floor_Dialog_Adapter(List<Floor> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        // New row views are inflated once and carry their holder in the tag; later binds reuse it.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_check, null);
            viewholder.item_text = (TextView) convertView.findViewById(R.id.item_text);
            viewholder.item_check = (ImageView) convertView.findViewById(R.id.item_check);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        Floor floor = getItem(position);
        // 本地缓存的楼层只有 name, 部分接口只返回 floor_name
        viewholder.item_text.setText(floor.name != null ? floor.name : floor.floor_name);
        // Because rows are recycled, both branches reset color and check visibility instead of
        // relying on the row's previous state.
        if (floor.checked) {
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
