/*
 * Adds nothing to Polling_typeAdapter; it passes the list up and inherits all row binding
 * unchanged.
 */
package com.selvolio.ifiremaintenance.adapter;

import com.selvolio.ifiremaintenance.bean.polling.Polling_type;

import java.util.List;

/**
 * 选择巡检分类 (Table_Select_deviceDialog): 与 Polling_typeAdapter 相同的分类图标 + maintain_type_name。
 */
public class Polling_Main_TypeAdapter extends Polling_typeAdapter {

    public Polling_Main_TypeAdapter(List<Polling_type> list) {
        super(list);
    }
}
