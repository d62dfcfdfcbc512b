/*
 * Plain data holder for a new polling plan: name, remark, cycle settings and its device list.
 */
package com.selvolio.ifiremaintenance.bean;

import java.util.List;

public class Add_Polling_Bean {
    public String polling_name , remark , polling_date_cycle;
    public List<Polling_Devices_List_bean> devices_list;
    public int polling_number_cycle;
}
