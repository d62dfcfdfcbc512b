package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.Devicelist;

import java.util.List;

/**
 * 选择楼宇 (水位监测): 每行显示 Devicelist.building_name。
 */
public class Alrm_Main_Adapter extends YJBaseAdapter<Devicelist> {

    public Alrm_Main_Adapter(List<Devicelist> list) {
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
        viewholder.item_text.setText(getItem(position).building_name);
        return convertView;
    }

    class ViewHolder {
        public TextView item_text;
    }
}
