/*
 * Serializable pairing of a standard maintenance work item with its recorded result and its work
 * and error ids.
 */
package com.selvolio.ifiremaintenance.bean.point;

import com.selvolio.ifiremaintenance.bean.maintenance.Standard_Equip_work;

import java.io.Serializable;

public class EquipWork implements Serializable {
    public Standard_Equip_work work;

    public String keep_result;

    public int work_id ;

    public int work_error_id ;

}
