/*
 * ActiveAndroid table model for repair orders keyed by a unique repair_id, with static finders
 * built on one shared Select and one shared Delete. Some Java fields map to columns with other
 * names, such as created_at to add_time and updated_at to mod_time, so every query string uses the
 * column names. overrideSave, which Repair_Respone.saveall calls for each row, deletes any row
 * with the same repair_id before saving. The finders filter on state, repair_progress and time
 * columns and sort by add_time wherever they order results.
 */
package com.selvolio.ifiremaintenance.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.List;

@Table(name = "repair")
public class Repair extends Model implements Serializable {
    private static Delete delete = new Delete();
    private static Select select = new Select();

    /**
     * Progress codes 0 to 6; findRepairListsuperdata hard-codes 2 and 3, the values of
     * RESPONSE_OUT_TIME_STATE and REPAIR_OUT_TIME_STATE.
     */
    public static final int REPAIR_ALL_STATE = 0;
    public static final int REPAIR_NEW_STATE = 1;
    public static final int RESPONSE_OUT_TIME_STATE = 2;
    public static final int REPAIR_OUT_TIME_STATE = 3;
    public static final int REPAIRING_STATE = 4;
    public static final int REPAIR_PAYOUT_STATE = 5;
    public static final int REPAIR_OVER_STATE = 6;


    /**
     * "project_name": 项目名,
     * "state": 状态 ,
     * response_time ,
     * actual_response_time ,
     * delete_time,
     * created_at,
     * updated_at,
     * nfc_code,
     * qr_code ,
     * node_name ,
     * point_name ,
     */

    @Column(name = "repair_id", notNull = true, unique = true)
    public int repair_id;
    @Column(name = "source_type")
    public int source_type;
    @Column(name = "floor")
    public int floor;
    @Column(name = "equip_id")
    public int equip_id;
    @Column(name = "position")
    public String position;
    @Column(name = "status")
    public int status;
    @Column(name = "state")
    public int state;
    @Column(name = "repair_img")
    public String repair_img;
    @Column(name = "error_ids")
    public String error_ids;
    @Column(name = "building_id")
    public int building_id;
    @Column(name = "building_address")
    public String building_address;
    @Column(name = "corp_id")
    public int corp_id;
    @Column(name = "owner_id")
    public int owner_id;
    @Column(name = "repair_user_ids")
    public String repair_user_ids;
    /**
     * The created_at field is stored in the add_time column, which the paged and date-range
     * queries sort and filter on.
     */
    @Column(name = "add_time")
    public long created_at;
    /**
     * The updated_at field is stored in the mod_time column, which getlasttime orders by.
     */
    @Column(name = "mod_time")
    public long updated_at;
    /**
     * findRepairListstate compares this column with the current time in seconds.
     */
    @Column(name = "cycle_time")
    public long cycle_time;
    @Column(name = "add_user_id")
    public int add_user_id;
    @Column(name = "remark")
    public String remark;
    @Column(name = "over_reason")
    public String over_reason;
    @Column(name = "response_time")
    public long response_time;
    @Column(name = "visit_replace_equip_time")
    public long visit_replace_equip_time;
    @Column(name = "can_replace_equip_time")
    public long can_replace_equip_time;
    @Column(name = "cant_repair_time")
    public long cant_repair_time;
    @Column(name = "start_repair_time")
    public long start_repair_time;
    @Column(name = "submit_complete_time")
    public long submit_complete_time;
    @Column(name = "confirm_completed_time")
    public long confirm_completed_time;
    @Column(name = "cant_replace_equip_time")
    public long cant_replace_equip_time;
    @Column(name = "replace_equip_time")
    public long replace_equip_time;
    @Column(name = "actual_response_time")
    public long actual_response_time;
    @Column(name = "repair_progress")
    public int repair_progress;
    @Column(name = "is_delete")
    public int is_delete;
    @Column(name = "delete_time")
    public long delete_time;
    @Column(name = "nfc_code")
    public String nfc_code;
    @Column(name = "qr_code")
    public String qr_code;
    @Column(name = "building_name")
    public String building_name;
    @Column(name = "point_name")
    public String point_name;
    @Column(name = "floor_name")
    public String floor_name;
    @Column(name = "equip_name")
    public String equip_name;
    @Column(name = "repair_man_name")
    public String repair_man_name;


    @Column(name = "person_name")
    public String person_name;
    @Column(name = "repair_man_tel")
    public String repair_man_tel;
    @Column(name = "project_name")
    public String project_name;
    @Column(name = "contract_id")
    public int contract_id;

    public static int size() {
        return select.from(Repair.class).count();
    }

    public static long getlasttime() {
        // Rows are ordered by mod_time descending and executeSingle takes the top one; -1 marks an
        // empty table.
        Repair execute = select.from(Repair.class).orderBy("mod_time DESC").executeSingle();
        return execute != null ? execute.updated_at : -1;
    }

    public static void deleteall() {
        delete.from(Repair.class).execute();
    }

    public static Repair findById(int id) {
        return select.from(Repair.class).where("repair_id = ?", id).executeSingle();
    }

    public void overrideSave() {
        // The repair_id column is unique, so the stored row with this id is removed first;
        // otherwise the new insert would conflict with it.
        Repair repair = findById(this.repair_id);
        if (repair != null) {
            repair.delete();
        }
        this.save();
    }

    /**
     * pageNumber starts at 0: page 2 with size 20 skips 40 rows and returns up to 20 more, newest
     * add_time first.
     */
    public static List<Repair> findRepairList(int pageNumber, int pageSize) {
        return select.from(Repair.class)
                .limit(pageSize)
                .offset(pageNumber * pageSize)
                .orderBy("add_time DESC")
                .execute();

    }


    /**
     * Same paging as findRepairList, but oldest add_time first.
     */
    public static List<Repair> getRepair(int pagenum, int pagesize) {
        return select.from(Repair.class)
                .limit(pagesize)
                .offset(pagenum * pagesize)
                .orderBy("add_time ASC")
                .execute();
    }

    /**
     * Same paging and order as findRepairList, limited to one repair_progress value.
     */
    public static List<Repair> getRepair(int pagenum, int pagesize, int repair_progress) {
        return select.from(Repair.class)
                .where("repair_progress = ?", repair_progress)
                .limit(pagesize)
                .offset(pagenum * pagesize)
                .orderBy("add_time DESC")
                .execute();
    }



    /**
     * Filters on the state column, not repair_progress, and returns every match with no paging.
     */
    public static List<Repair> findRepairListNew(int state) {
        return select.from(Repair.class)
                .where("state=?",state)
                .orderBy("add_time DESC")
                .execute();
    }

    public static List<Repair> findRepairListstate(int state) {
        return select.from(Repair.class)
                .where("repair_progress = ? AND cycle_time >= ? ", state, System.currentTimeMillis() / 1000)
                .orderBy("add_time DESC")
                .execute();
    }
    public static List<Repair> findworkpayoutListstate(int state) {
        // Keeps rows with the given progress whose response_time is not 0.
        return select.from(Repair.class)
                .where("repair_progress = ? AND response_time <> ? ", state, 0)
                .orderBy("add_time DESC")
                .execute();
    }

    public static List<Repair> findRepairListsuper(long currentTime,int dd) {
        // currentTime is compared directly with response_time, so it must use that column's unit;
        // dd is the repair_progress to match.
        return select.from(Repair.class)
                .where("response_time < ? AND repair_progress= ?", currentTime,dd)
                .orderBy("add_time DESC")
                .execute();
    }
    /**
     * Returns rows whose repair_progress equals either argument; source is also compared with
     * repair_progress.
     */
    public static List<Repair> findfinish(int source,int repair_progress) {
        return select.from(Repair.class)
                .where("repair_progress= ? OR repair_progress= ?", repair_progress,source)
                .orderBy("add_time DESC")
                .execute();
    }

    public static List<Repair> findRepairListsuperdata(long currentTime) {
        // Rows whose cycle_time is before currentTime and whose progress is 2 or 3, with both
        // codes bound as query arguments.
        return select.from(Repair.class)
                .where("cycle_time < ? AND repair_progress IN(?,?)", currentTime,2,3)
                .orderBy("add_time DESC")
                .execute();
    }
    public static List<Repair> getlistByday(long start, long now) {
        // BETWEEN includes both ends, so rows whose add_time equals start or now are returned.
        return select.from(Repair.class).where("add_time BETWEEN  ? AND ?", start, now).execute();
    }

    public static boolean checkByday(long start, long now) {
        // Counts rather than loading rows; true when at least one repair falls in the inclusive
        // add_time range.
        int count = select.from(Repair.class).where("add_time BETWEEN  ? AND ?", start, now).count();
        return count > 0;

    }
}
