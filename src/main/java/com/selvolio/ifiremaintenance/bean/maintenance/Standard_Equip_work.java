/*
 * Caches standard maintenance work items for each device type in the standard_equip_work table.
 * Items form a tree through pre_work_id, which isparent checks, and are read back in sort_order
 * either for an equipment type or for a comma-separated list of work ids. getlasttime returns the
 * newest updated_at, or 0 when the table is empty, and saveone replaces a stored row by its
 * equip_work_id. check1 and inputvalues are plain fields, not columns.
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

@Table(name = "standard_equip_work")
public class Standard_Equip_work extends Model implements Serializable {
    private static Select select = new Select();
    private static Delete delete = new Delete();
    /**
     * Declared unique, so saveone must delete the stored copy before saving.
     */
    @Column(name = "equip_work_id", notNull = true,unique = true)
    public int id;    // standard_id
    @Column(name = "equip_type_id", notNull = true)
    public int equip_type_id;    // 设备类型ID
    @Column(name = "created_at")
    public long created_at; // 创建时间
    @Column(name = "updated_at")
    public long updated_at; // 修改时间
    @Column(name = "sort_order")
    public int sort_order; // 排序
    /**
     * Links an item to its parent item by that item's id; isparent looks for rows that point at a
     * given id.
     */
    @Column(name = "pre_work_id", notNull = true)
    public int pre_work_id; // 上一级ID
    @Column(name = "title1", notNull = true)
    public String title1;
    @Column(name = "title2")
    public String title2;
    @Column(name = "sign1", notNull = true)
    public int sign1;
    @Column(name = "sign2", notNull = true)
    public int sign2;
    @Column(name = "sign3", notNull = true)
    public int sign3;
    @Column(name = "param1", notNull = true)
    public String param1;
    @Column(name = "param2", notNull = true)
    public String param2;
    @Column(name = "param3", notNull = true)
    public String param3;
    @Column(name = "param_type1", notNull = true)
    public int param_type1;
    @Column(name = "param_type2", notNull = true)
    public int param_type2;
    @Column(name = "param_type3", notNull = true)
    public int param_type3;
    @Column(name = "error_code1", notNull = true)
    public int error_code1;
    @Column(name = "error_code2", notNull = true)
    public int error_code2;
    @Column(name = "error_code3", notNull = true)
    public int error_code3;
    @Column(name = "result_type", notNull = true)
    public int result_type;
    @Column(name = "result_value", notNull = true)
    public String result_value;
    @Column(name = "result_unit")
    public String result_unit;
    @Column(name="safety_type")
    public int safety_type;
    @Column(name="mod_time")
    public int is_forbidden;


    public static int getsize() {
        return select.from(Standard_Equip_work.class).count();
    }

    public static void deleteall() {
        delete.from(Standard_Equip_work.class).execute();
    }

    public static long getlasttime() {
        Standard_Equip_work msstandard_equip_work = select.from(Standard_Equip_work.class).orderBy("updated_at DESC").executeSingle();
        return msstandard_equip_work != null ? msstandard_equip_work.updated_at : 0L;
    }

    public static boolean isparent(int standard_id) {
        // Loads every child row only to test for one; the result is true when any row names
        // standard_id as its parent.
        List<Standard_Equip_work> mwork = select.from(Standard_Equip_work.class)
                .where("pre_work_id = ?", standard_id).execute();
        if (mwork != null && mwork.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static Standard_Equip_work findByid(int standardid) {
        return select.from(Standard_Equip_work.class).
                where("equip_work_id = ?", standardid).executeSingle();
    }

    /**
     * 获取标准值
     */
    public static List<Standard_Equip_work> getStandardByequip_work_id(int equip_type_id) {
        // Filters by equip_type_id, in ascending sort_order.
        return select.from(Standard_Equip_work.class).
                where("equip_type_id = ?", equip_type_id).orderBy("sort_order ASC").execute();
    }

    /**
     * 获取标准值
     */
    public static List<Standard_Equip_work> getStandardByeworkids(String work_ids) {
        System.out.println(select.from(Standard_Equip_work.class).count());
        // For "12, 15" this binds two parameters as equip_work_id IN(?,?); null or blank input
        // gives no placeholders.
        String[] ids = splitIds(work_ids);
        return select.from(Standard_Equip_work.class).
                where("equip_work_id IN(" + placeholders(ids.length) + ")", (Object[]) ids).orderBy("sort_order ASC").execute();
    }

    private static String[] splitIds(String ids) {
        // Empty pieces from doubled or trailing commas are dropped after trimming.
        List<String> values = new ArrayList<String>();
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
        // A count of 2 gives "?,?"; a count of 0 gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
        }
        return sb.toString();
    }

    public void saveone() {
        // Finding the stored match by equip_work_id and deleting it before save() keeps the unique
        // column from holding two rows with the same id.
        Standard_Equip_work msstandard_equip_work = findByid(id);
        if (msstandard_equip_work != null) {
            msstandard_equip_work.delete();
        }
        save();
    }

    /**
     * These fields are not columns, so they are never stored; check1 starts true on every new
     * instance.
     */
    public boolean check1 = true;
    public String inputvalues;
}
