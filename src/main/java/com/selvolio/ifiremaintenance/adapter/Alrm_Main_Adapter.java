/*
 * Feeds Devicelist records to the shared one-line text row of TextRowAdapter, using building_name
 * as the text of each row.
 */
package com.selvolio.ifiremaintenance.adapter;

import com.selvolio.ifiremaintenance.bean.Devicelist;

import java.util.List;

/**
 * 选择楼宇 (水位监测): 每行显示 Devicelist.building_name。
 */
public class Alrm_Main_Adapter extends TextRowAdapter<Devicelist> {

    public Alrm_Main_Adapter(List<Devicelist> list) {
        super(list);
    }

    @Override
    protected String rowText(Devicelist item) {
        return item.building_name;
    }
}
