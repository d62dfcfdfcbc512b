/*
 * Caches the standard fault descriptions, with repair and safety tips, in the standard_equip_error
 * table. Maxtime returns the newest mod_time, or 0 when the table is empty, and saveone replaces a
 * stored row by its error_id.
 */
package com.selvolio.ifiremaintenance.bean.maintenance;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;

@Table(name = "standard_equip_error")
public class Standard_Equip_Error extends Model implements Serializable {
    private static Select select = new Select();
    private static Delete delete = new Delete();
    @Column(name = "error_id", notNull = true,unique = true)
    public int id;    // 错误标识ID
    @Column(name = "fault_des")
    public String fault_des;
    @Column(name = "repair_tip")
    public String repair_tip;
    @Column(name = "safety_tip")
    public String safety_tip;
    /**
     * The field updated_at maps to the mod_time column, so queries must use the column name, as
     * the orderBy in Maxtime does.
     */
    @Column(name = "mod_time")
    public long updated_at;
    @Column(name = "isdelete")
    public int isdelete;


    public static int getsize() {
        return select.from(Standard_Equip_Error.class).count();
    }

    public static void deleteall() {
        delete.from(Standard_Equip_Error.class).execute();
    }

    public static Standard_Equip_Error getByid(int errorid) {
        return select.from(Standard_Equip_Error.class).
                where("error_id= ?", errorid).executeSingle();
    }

    public static long Maxtime() {
        Standard_Equip_Error error = select.from(Standard_Equip_Error.class).orderBy("mod_time DESC").executeSingle();
        return error != null ? error.updated_at : 0L;
    }


    public void saveone() {
        // error_id is declared unique, so the old row is deleted before save() writes the new one,
        // rather than letting the insert collide.
        Standard_Equip_Error msstandard_equip_work = getByid(id);
        if (msstandard_equip_work != null) {
            msstandard_equip_work.delete();
        }
        save();
    }

}
