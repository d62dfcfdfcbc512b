package com.selvolio.ifiremaintenance.bean;

/**
 * One polling index, with left_unit and right_unit held as floats.
 */
public class Polling_Index_List_bean {
    /**
     * polling_index: "polling_index",
     * select_or_twoselect: select_or_twoselect,
     * unit: unit,
     * left_unit: left_unit,
     * right_unit:right_unit,
     */
    public float left_unit;
    public String polling_index;
    public float right_unit;
    public int select_or_twoselect;
    public String unit;
}
