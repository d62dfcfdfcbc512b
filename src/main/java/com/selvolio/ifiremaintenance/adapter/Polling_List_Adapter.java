/*
 * Binds Polling_List_temp_bean records to item_polling_list rows showing table_name; the empty
 * case relies on YJBaseAdapter reporting zero rows for a null list.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.Polling_List_temp_bean;

import java.util.List;

/**
 * 某巡检分类下的巡检表: 每行显示 table_name。列表为 null 时没有行。
 */
public class Polling_List_Adapter extends YJBaseAdapter<Polling_List_temp_bean> {

    public Polling_List_Adapter(List<Polling_List_temp_bean> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        // Only fresh row views are inflated; a recycled view already holds its holder in the tag,
        // so binding is a single setText.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_polling_list, null);
            viewholder.table_name = (TextView) convertView.findViewById(R.id.table_name);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        viewholder.table_name.setText(getItem(position).table_name);
        return convertView;
    }

    class ViewHolder {
        public TextView table_name;
    }
}
