/*
 * Presents MonitoringBuilding records as one-line text rows through TextRowAdapter, the row text
 * being building_name and row order following the list.
 */
package com.selvolio.ifiremaintenance.adapter;

import com.selvolio.ifiremaintenance.bean.monitoring.MonitoringBuilding;

import java.util.List;

/**
 * 选择监控楼宇: 每行显示 building_name。
 */
public class MonitoringBuildingAdapter extends TextRowAdapter<MonitoringBuilding> {

    public MonitoringBuildingAdapter(List<MonitoringBuilding> list) {
        super(list);
    }

    @Override
    protected String rowText(MonitoringBuilding item) {
        return item.building_name;
    }
}
