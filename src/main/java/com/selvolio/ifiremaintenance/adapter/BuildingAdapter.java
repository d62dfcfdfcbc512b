/*
 * Shows Building records as one-line text rows through TextRowAdapter, in list order.
 */
package com.selvolio.ifiremaintenance.adapter;

import com.selvolio.ifiremaintenance.bean.Building;

import java.util.List;

/**
 * 选择楼宇: 每行显示楼宇名称。本地缓存的楼宇只有 name, 接口直接解析的可能只有 building_name。
 */
public class BuildingAdapter extends TextRowAdapter<Building> {

    public BuildingAdapter(List<Building> list) {
        super(list);
    }

    @Override
    protected String rowText(Building building) {
        // name wins whenever it is non-null; only when it is null does building_name fill the row.
        return building.name != null ? building.name : building.building_name;
    }
}
