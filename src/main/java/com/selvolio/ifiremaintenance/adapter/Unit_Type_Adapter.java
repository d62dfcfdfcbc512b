package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.Unit_Type_Bean;

import java.util.List;

/**
 * 单位类型 / 指标类型选择: 每行显示 cookName。
 */
public class Unit_Type_Adapter extends YJBaseAdapter<Unit_Type_Bean> {

    public Unit_Type_Adapter(List<Unit_Type_Bean> list) {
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
        viewholder.item_text.setText(getItem(position).cookName);
        return convertView;
    }

    class ViewHolder {
        public TextView item_text;
    }
}
