/*
 * Serializable equipment entry listing the work items to record for that equipment.
 */
package com.selvolio.ifiremaintenance.bean.point;

import java.io.Serializable;
import java.util.List;

public class Point_Taskonfo implements Serializable {
    public int equip_id;
    public String equip_name;
    public List<EquipWork> work_hash;
}
