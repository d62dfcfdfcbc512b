/*
 * Shows Unit_Type_Bean records as one-line text rows via TextRowAdapter, using cookName as each
 * row's text in list order.
 */
package com.selvolio.ifiremaintenance.adapter;

import com.selvolio.ifiremaintenance.bean.Unit_Type_Bean;

import java.util.List;

/**
 * 单位类型 / 指标类型选择: 每行显示 cookName。
 */
public class Unit_Type_Adapter extends TextRowAdapter<Unit_Type_Bean> {

    public Unit_Type_Adapter(List<Unit_Type_Bean> list) {
        super(list);
    }

    @Override
    protected String rowText(Unit_Type_Bean item) {
        return item.cookName;
    }
}
