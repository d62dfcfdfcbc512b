package com.selvolio.ifiremaintenance.adapter;

import com.selvolio.ifiremaintenance.bean.AlarmMainBean;
import com.selvolio.ifiremaintenance.bean.Alarm_List;

/**
 * 选择主机: 每行是 AlarmMainBean.alarm_list 的一项, 显示 position。
 * 行号与 alarm_list 下标一致, 调用方按位置取主机。
 */
public class Acutor_BuildingAdapter extends TextRowAdapter<Alarm_List> {

    public Acutor_BuildingAdapter(AlarmMainBean infos) {
        super(infos == null ? null : infos.alarm_list);
    }

    @Override
    protected String rowText(Alarm_List item) {
        return item.position;
    }
}
