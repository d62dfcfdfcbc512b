package com.selvolio.ifiremaintenance.bean;

import java.util.List;

/**
 * Device group with its menu names and index rows. Two_menue_name and First_menue_name have no
 * sample key.
 */
public class Polling_Devices_List_bean {
    /**
     * "devices_name": "1#-2#",
     * "second_menue_name": "中W-1联",
     * "menue_name": "报警阀组",
     * "polling_index_list": [
     * {
     * left_unit:left_unit
     * polling_index: "polling_index",
     * unit: unit
     * right_unit:right_unit
     * }
     */

    public String devices_name;
    public String Two_menue_name;
    public String menue_name;
    public String First_menue_name;
    public List<Polling_Index_List_bean> polling_index_list;
}
