/*
 * One piece of equipment with its maintenance items and their recorded results.
 */
package com.selvolio.ifiremaintenance.bean.point;

import java.util.List;

public class Equip_maintenanceinfo {
    public String equip_name;
    public long equip_id;
    public List<Equip_workinfo> listinfo;
}
