/*
 * Stores maintenance work orders in the maintenance_keep table through ActiveAndroid and cascades
 * saves and deletes to their points and equipment. Lookups accept comma-separated id strings, such
 * as those built by Maintenance_Point.getIdsByNFC, and turn them into bound IN queries. saveone
 * replaces a stored order by deleting its old points, their equipment and the order itself, then
 * saving the new points, which save their own equipment, and finally the order.
 */
package com.selvolio.ifiremaintenance.bean.maintenance;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "maintenance_keep")
public class Keep extends Model implements Serializable {
    /**
     * Shared query builders; each query starts afresh from from(...).
     */
    private static Select select = new Select();
    private static Delete delete = new Delete();
    @Column(name = "keep_id", notNull = true)
    public int id;// 保养工单标识
    @Column(name = "task_tp_id")
    public int task_tp_id;// 保养工单类型
    @Column(name = "cycle_type")
    public int cycle_type;// 保养工单周期
    @Column(name = "status")
    public int status;// 工单状态
    @Column(name = "started_at")
    public long started_at;// 创建时间
    @Column(name = "end_at")
    public long end_at;
    @Column(name = "updated_at")
    public long updated_at;// 修改标识
    @Column(name = "project_id")
    public int project_id;// 项目id
    @Column(name = "point_ids")
    public String point_ids;
    /**
     * Not a column, so it is not stored with the row; saveone and deletone walk it to cascade to
     * the points.
     */
    public List<Maintenance_Point> point_hash;// 点位


    public static int selectall() {
        return select.from(Keep.class).count();
    }

    public static void deleteall() {
        // Children are cleared before the orders, and all three tables are emptied outright, not
        // just the rows tied to orders.
        Maintenance_Equip.deleteall();
        Maintenance_Point.deleteall();
        delete.from(Keep.class).execute();
    }

    public static List<Keep> findByids(String keepids) {
        // For "3, 5,,7" the ids are ["3","5","7"] and the clause becomes keep_id IN(?,?,?), with
        // each id bound as a parameter.
        String[] ids = splitIds(keepids);
        return select.from(Keep.class).where("keep_id IN(" + placeholders(ids.length) + ")", (Object[]) ids)
                .execute();
    }

    public static List<Keep> findByWorkingids(String keepids) {
        String[] ids = splitIds(keepids);
        // Same lookup, keeping only orders whose status is below 3.
        return select.from(Keep.class).where("keep_id IN(" + placeholders(ids.length) + ") AND status <3", (Object[]) ids)
                .execute();
    }

    private static String[] splitIds(String ids) {
        List<String> values = new ArrayList<String>();
        // Null input and empty or blank pieces add nothing, so they yield zero ids and an empty
        // placeholder list.
        if (ids != null) {
            for (String part : ids.split(",")) {
                String value = part.trim();
                if (value.length() > 0) {
                    values.add(value);
                }
            }
        }
        return values.toArray(new String[values.size()]);
    }

    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
        }
        return sb.toString();
    }

    public static Keep findByid(int keepid) {
        return  select.from(Keep.class).where("keep_id = ?", keepid).executeSingle();

    }

    /**
     * 获取最后一条数据的修改时间
     */
    public static long last_time() {
        Keep keep = select.from(Keep.class).orderBy("updated_at DESC").executeSingle();
        // Newest updated_at, or 0 when the table is empty.
        return keep != null ? keep.updated_at : 0;
    }

    public void getpoints() {
        // Only points with nfc_id above 0 are returned.
        point_hash = Maintenance_Point.getPointBykeep(id);
    }

    public int point_overnum() {
        return getStatePointNum(id, 2);
    }

    public static int point_overnum(int keep_id) {

        return getStatePointNum(keep_id, 2);
    }

    // 统计工单下指定状态的点位数
    private static int getStatePointNum(int keep_id, int pointstute) {
        // Points with nfc_id 0 or below are never counted.
        return select.from(Maintenance_Point.class).where("keep_id = ? AND is_keep = ? AND nfc_id > ?", keep_id, pointstute, 0).count();
    }

    public int getAllPointNum() {
        return getAllPointNum(id);
    }

    public static int getAllPointNum(int keep_id) {
        return select.from(Maintenance_Point.class).where("keep_id = ? AND nfc_id > ?", keep_id, 0).count();
    }

    public static List<Keep> getKeepByPage(int pageNumber, int pagesize) {
        // Pages are zero-based: page 2 with size 10 skips 20 rows, and the newest started_at comes
        // first.
        return select.from(Keep.class).limit(pagesize).offset(pagesize * pageNumber).orderBy("started_at DESC").execute();
    }

    public static List<Keep> getKeepByPage(int project, int pageNumber, int pagesize) {
        return select.from(Keep.class).limit(pagesize).offset(pagesize * pageNumber).where("project_id = ?", project).orderBy("started_at DESC").execute();
    }

    public static List<Keep> getKeepByProject(int project) {
        return select.from(Keep.class).where("project_id = ?", project).execute();
    }
    private void deletone(){
        // point_hash must already be loaded, as saveone does with getpoints; when it is null only
        // the order row is deleted.
        if(point_hash!=null){
            for (Maintenance_Point mPoint:point_hash){
               mPoint.deleteequip_hash();
                mPoint.delete();
            }
        }
        delete();
    }

    public void saveone() {
        // keep_id is not declared unique, so deleting the stored copy first stops save() from
        // leaving two rows for the same order.
        Keep mkeep = findByid(id);
        if(mkeep!=null){
            mkeep.getpoints();
            mkeep.deletone();
        }
        if(point_hash!=null){
            // Each point is stamped with this order's id and project so that its row and its
            // equipment link back to this order.
            for (Maintenance_Point mPoint:point_hash){
                mPoint.project_id=project_id;
                mPoint.keep_id=id;
                mPoint.saveone();
            }
        }
        // 保存保养工单
        save();
    }
}
