package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.Building;

import java.util.List;

/**
 * 选择楼宇: 每行显示楼宇名称。本地缓存的楼宇只有 name, 接口直接解析的可能只有 building_name。
 */
public class BuildingAdapter extends YJBaseAdapter<Building> {

    public BuildingAdapter(List<Building> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_text, null);
            viewholder.item_text = (TextView) convertView.findViewById(R.id.item_text);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        Building building = getItem(position);
        viewholder.item_text.setText(building.name != null ? building.name : building.building_name);
        return convertView;
    }

    class ViewHolder {
        public TextView item_text;
    }
}
