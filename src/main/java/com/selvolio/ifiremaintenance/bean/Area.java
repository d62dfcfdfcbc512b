/*
 * ActiveAndroid model for the "area" table, where rows form a tree through parent_id. size counts
 * every row, including rows flagged is_delete, and getregionfromparnt returns the direct children
 * of one parent_id without filtering on is_delete.
 */
package com.selvolio.ifiremaintenance.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.List;

@Table(name = "area")
public class Area extends Model implements Serializable {

    @Column(name = "parent_id", notNull = true)
    public int parent_id;
    @Column(name = "area_id", notNull = true)
    public int area_id;

    @Column(name = "area_name", notNull = true)
    public String area_name;

    @Column(name = "area_abbr", notNull = true)
    public String area_abbr;

    @Column(name = "is_delete", notNull = true)
    public boolean is_delete;

    @Column(name = "edit_time", notNull = true)
    public long edit_time;


    private static Select select = new Select();

    public static int size() {
        return select.from(Area.class).count();
    }

    public static List<Area> getregionfromparnt(int parnt) {
        return select.from(Area.class).where("parent_id = ?", parnt).execute();
    }

}
