/*
 * ActiveAndroid model for the "building" table, keyed by a unique building_id column that maps to
 * the field id. Most lookups keep only rows with enable true; the private Building_id lookup skips
 * that filter so saveone can merge into disabled rows too. saveone updates or inserts one row, and
 * Choose_Buildings calls it for each entry of a parsed list.
 */
package com.selvolio.ifiremaintenance.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "building")
public class Building extends Model {

    private static Delete delete = new Delete();
    private static Select select = new Select();

    @Column(name = "building_id", notNull = true, unique = true)
    public int id;

    @Column(name = "address")
    public String address;

    @Column(name = "latitude")
    public double building_latitude;

    @Column(name = "longitude")
    public double building_longitude;

    @Column(name = "building_name")
    public String name;

    @Column(name = "enable")
    public boolean Enable;

    @Column(name = "add_time")
    public long add_time;

    @Column(name = "project_name")
    public String project_name;

    @Column(name = "project_id")
    public int project_id;

    /**
     * 请求解析
     */
    public int building_id;
    public String building_name;

    public static int size() {
        return select.from(Building.class).where("enable = ?", true).count();
    }

    public static void deleteall() {
        delete.from(Building.class).execute();
    }

    /**
     * Returns the largest add_time; on an empty table executeSingle gives null and reading
     * add_time throws NullPointerException.
     */
    public static long getsumtime() {
        Building building = select.from(Building.class)
                .orderBy("add_time DESC ").executeSingle();
        return building.add_time;

    }

    /**
     * 不过滤失效
     */
    private static Building Building_id(int number) {

        return select.from(Building.class).where("building_id = ?", number)
                .executeSingle();

    }

    public static Building FindByBuilding_id(int number) {

        // SQLite column names ignore case, so "Building_id" refers to the same building_id column.
        return select.from(Building.class)
                .where("Building_id = ? AND enable = ?", number, true)
                .executeSingle();

    }

    public static List<Building> getBuilding() {
        return select.from(Building.class).where("enable = ?", true).execute();
    }

    public static List<Building> getBuildingByProject_id(int id) {
        return select.from(Building.class)
                .where("project_id = ? AND enable = ?", id, true).execute();
    }

    /**
     * Merges this object into the stored row: null strings and zero numbers keep the stored value,
     * while id and Enable are always copied; for example, an incoming latitude of 0 leaves the
     * stored latitude unchanged, but Enable false overwrites true.
     */
    public void saveone() {
        Building building2 = Building_id(id);
        building2 = building2 == null ? new Building() : building2;

        if (address != null) {
            building2.address = address;
        }

        building2.id = this.id;
        if (building_latitude != 0) {
            building2.building_latitude = this.building_latitude;
        }
        if (building_longitude != 0) {
            building2.building_longitude = this.building_longitude;
        }
        if (name != null) {
            building2.name = this.name;
        }

        building2.Enable = this.Enable;

        if (project_id != 0) {
            building2.project_id = this.project_id;
        }
        if (project_name != null) {
            building2.project_name = this.project_name;
        }
        if (add_time != 0) {
            building2.add_time = this.add_time;
        }

        building2.save();
    }

}
