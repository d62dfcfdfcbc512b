package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.AlarmMainBean;
import com.selvolio.ifiremaintenance.bean.Alarm_List;

/**
 * 选择主机: 每行是 AlarmMainBean.alarm_list 的一项, 显示 position。
 * 行号与 alarm_list 下标一致, 调用方按位置取主机。
 */
public class Acutor_BuildingAdapter extends BaseAdapter {
    private AlarmMainBean infos;

    public Acutor_BuildingAdapter(AlarmMainBean infos) {
        this.infos = infos;
    }

    @Override
    public int getCount() {
        return (infos == null || infos.alarm_list == null) ? 0 : infos.alarm_list.size();
    }

    @Override
    public Alarm_List getItem(int position) {
        return infos.alarm_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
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
        viewholder.item_text.setText(getItem(position).position);
        return convertView;
    }

    class ViewHolder {
        public TextView item_text;
    }
}
