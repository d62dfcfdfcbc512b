/*
 * Lists EquipType records as one-line text rows via TextRowAdapter, each row showing
 * equip_type_name in list order.
 */
package com.selvolio.ifiremaintenance.adapter;

import com.selvolio.ifiremaintenance.bean.EquipType;

import java.util.List;

/**
 * 选择设备类型: 每行显示 equip_type_name。
 */
public class DeviceTypeAdapter extends TextRowAdapter<EquipType> {

    public DeviceTypeAdapter(List<EquipType> list) {
        super(list);
    }

    @Override
    protected String rowText(EquipType item) {
        return item.equip_type_name;
    }
}
