/*
 * Shows Maintain_List_bean records as one-line text rows via TextRowAdapter; Add_PollingDevices
 * builds one per loaded level and reads the same list by position.
 */
package com.selvolio.ifiremaintenance.adapter;

import com.selvolio.ifiremaintenance.bean.Maintain_List_bean;

import java.util.List;

/**
 * 巡检设备 (maintainlist 返回的 maintain_list): 每行显示 maintain_name。
 */
public class Selcet_Devices_Adapter extends TextRowAdapter<Maintain_List_bean> {

    public Selcet_Devices_Adapter(List<Maintain_List_bean> list) {
        super(list);
    }

    @Override
    protected String rowText(Maintain_List_bean item) {
        return item.maintain_name;
    }
}
