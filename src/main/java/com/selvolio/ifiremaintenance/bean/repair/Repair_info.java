/*
 * Serializable detail of one repair order: equipment, location names, status and update time. Its
 * log entries in node_hash are Repair_log objects, which are also Serializable.
 */
package com.selvolio.ifiremaintenance.bean.repair;

import java.io.Serializable;
import java.util.List;

public class Repair_info implements Serializable {
    public int id;
    public String equip_name;
    public String position;
    public int status;

    public long updated_at;
    public String building_name;
    public String floor_name;
    public String project_name;
    public List<Repair_log> node_hash;
}
