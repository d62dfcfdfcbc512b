package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.Maintain_List_bean;

import java.util.List;

/**
 * 巡检设备 (maintainlist 返回的 maintain_list): 每行显示 maintain_name。
 */
public class Selcet_Devices_Adapter extends YJBaseAdapter<Maintain_List_bean> {

    public Selcet_Devices_Adapter(List<Maintain_List_bean> list) {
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
        viewholder.item_text.setText(getItem(position).maintain_name);
        return convertView;
    }

    class ViewHolder {
        public TextView item_text;
    }
}
