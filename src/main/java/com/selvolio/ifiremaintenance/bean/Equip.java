/*
 * Stores equipment rows in the ActiveAndroid table equip and looks them up by equipment id,
 * measuring point, keep round and floor. Only the @Column fields reach the database; the other
 * public fields travel with an instance but are never written. One shared pair of static query
 * builders serves every helper. saveoneBykeep keeps a single row per equipment, point and keep id
 * by deleting the stored match before saving.
 */
package com.selvolio.ifiremaintenance.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.selvolio.ifiremaintenance.bean.maintenance.Standard_Equip_work;

import java.io.Serializable;
import java.util.List;

@Table(name = "equip")
public class Equip extends Model implements Serializable {
    // 设备id
    @Column(name = "equip_id")
    public int id;

    // 楼层id
    @Column(name = "floor_id")
    public int floor_id;

    // 楼层名字
    @Column(name = "floor_name")
    public String floor_name;

    // 测点id
    @Column(name = "point_id")
    public int point_id;

    // 设备名字
    @Column(name = "equip_name")
    public String name;

    // 位置
    @Column(name = "position")
    public String position;

    @Column(name = "equip_type_id")
    public int equip_type_id;

    public String equip_name;

    // 保养轮次id
    @Column(name = "keep_id")
    public int keep_id;

    // 保养状态
    @Column(name = "is_finish")
    public int is_finish;

    //保养标准
    @Column(name = "keep_work_ids")
    public String keep_work_ids;

    //保养index
    @Column(name = "keep_index")
    public int keep_index;

    public int finish_num;
    public int count_num;
    public int is_bind_point;


    /**
     * Attached work items are held in memory only and are not saved with the row.
     */
    public List<Standard_Equip_work> equipworks;


    /**
     * One Delete and one Select builder are shared by all the static helpers below.
     */
    private static Delete delete = new Delete();
    private static Select select = new Select();

    public boolean check;
    public boolean excption;

    /**
     * Counts every row, across all keep rounds.
     */
    public static int getsize() {
        return select.from(Equip.class).count();
    }

    public static void deleteall() {
        delete.from(Equip.class).execute();
    }

    /**
     * Returns the first row matching all three ids, or null when none matches; saveoneBykeep
     * depends on that null.
     */
    public static Equip findById(int equip_id ,int point_id,int keep_id) {
        Equip equip = select.from(Equip.class).where("equip_id = ? AND point_id = ? AND keep_id = ?",equip_id,point_id, keep_id).executeSingle();
        return equip;
    }
    /**
     * Ignores the point id, so when an equipment sits under several points only the first match
     * comes back.
     */
    public static Equip findBykeepId(int equip_id , int keep_id) {
        Equip equip = select.from(Equip.class).where("equip_id = ? AND keep_id = ?",equip_id, keep_id).executeSingle();
        return equip;
    }

    /**
     * Removes every equipment row under one point for one keep round.
     */
    public static void deleteByPoint (int point_id,int keep_id) {
        delete.from(Equip.class).where("point_id = ? AND keep_id = ?", point_id, keep_id).execute();
    }

    public static List<Equip> getEquipByPoint(int point_id, int keep_id) {
        return select.from(Equip.class).where("point_id = ? AND keep_id = ?", point_id, keep_id).execute();
    }
    /**
     * The keep id is fixed at 0, so floor 3 yields only rows with floor_id 3 and keep_id 0.
     */
    public static List<Equip> getEquipByFloor(int floor_id) {
        return select.from(Equip.class).where("floor_id = ?  AND keep_id = ?", floor_id, 0).execute();
    }


    /**
     * Deletes the stored row with the same equip id, point id and keep id before saving this
     * instance, so that triple never ends up on two rows.
     */
    public void saveoneBykeep() {
        Equip equip = Equip.findById(this.id,this.point_id,this.keep_id);
        if (equip != null) {
            equip.delete();
        }
        this.save();
    }

}
