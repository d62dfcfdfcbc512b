/*
 * Stores one equipment entry of a maintenance point, identified by the equip_id, keep_id and
 * point_id triple. saveone replaces any stored row with the same triple, and
 * Maintenance_Point.saveone sets point_id, keep_id and project_id before calling it.
 */
package com.selvolio.ifiremaintenance.bean.maintenance;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.List;

@Table(name = "maintenance_equip")
public class Maintenance_Equip extends Model implements Serializable {
    private static Select select = new Select();
    private static Delete delete = new Delete();

    @Column(name = "equip_id")
    public int equip_id;
    @Column(name = "keep_id")
    public int keep_id;// keep_id
    @Column(name = "point_id")
    public int point_id;// point_id
    @Column(name = "equip_name")
    public String equip_type_name;// 设备类型名称
    @Column(name = "equip_type_id")
    public int equip_type_id;// 设备类型ID
    @Column(name = "equip_position")
    public String equip_position;// 设备位置
    @Column(name = "work_ids")
    public String work_ids;
    @Column(name = "project_id")
    public int project_id;// project_id
    /**
     * Not a column, so it is never stored with the row.
     */
    public List<Standard_Equip_work> equipworks;// 标准工单

    public static void deleteall() {
        // Empties the whole table regardless of order or point.
        delete.from(Maintenance_Equip.class).execute();
    }

    public static Maintenance_Equip findByid(int id, int keep_id, int point_id) {
        return select.from(Maintenance_Equip.class)
                .where("equip_id = ? AND keep_id= ? AND point_id = ?", id, keep_id, point_id).executeSingle();
    }

    public void saveone() {
        // The same equipment can appear under several points and orders, so all three ids pick the
        // row to replace; none of them is declared unique.
        Maintenance_Equip mequip = findByid(equip_id, keep_id, point_id);
        if (mequip != null) {
            mequip.delete();
        }
        save();
    }

}
