/*
 * Keeps floors in the ActiveAndroid table floor, keyed by the unique floor_id column. Most of its
 * static queries filter on enable = true. saveone merges an incoming instance into the stored row
 * with the same id, copying only non-zero numbers and non-null names, so a partial update keeps
 * earlier values. checked, floor_id and floor_name have no @Column and are not stored.
 */
package com.selvolio.ifiremaintenance.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "floor")
public class Floor extends Model {

	// 楼层id
	@Column(name = "floor_id", unique = true, notNull = true)
	public int id;
	@Column(name = "building_id")
	public int building_id;
	@Column(name = "corp_id")
	public int corp_id;
	@Column(name = "floor_name")
	public String name;
	@Column(name = "enable")
	public boolean Enable;
	@Column(name = "add_time")
	public long add_time;
	public boolean checked;
	public int floor_id;
	public String floor_name;


	// 数据操作
	private static Delete delete = new Delete();
	private static Select select = new Select();



	/**
	 * Reads add_time from the newest row, disabled rows included. On an empty table executeSingle
	 * yields null, so this call throws NullPointerException.
	 */
	public  static long getsumtime() {
		return ((Floor)select.from(Floor.class).orderBy("add_time DESC ").executeSingle()).add_time;
	}
	public static int size() {
		return select.from(Floor.class).where("enable = ?",true).count();
	}
	public static void deleteall() {
		delete.from(Floor.class).execute();
	}
	/**
	 * Looks up by id regardless of enable, so saveone also finds disabled rows and updates them
	 * instead of inserting a second row that would clash with the unique column.
	 */
	private static Floor Floor_id( int Floor_id) {
		Floor floor = select.from(Floor.class).where("floor_id = ?",Floor_id).executeSingle();
		return floor;
	}
	public static Floor FindByFloor_id(int Floor_id) {
		return select.from(Floor.class).where("floor_id = ? AND enable = ?",Floor_id,true).executeSingle();
	}
	public static List<Floor> getFloor() {
		return select.from(Floor.class).where("enable = ?",true).execute();
	}
	public static List<Floor> getFloorByBuilding_id( int building_id) {
		return select.from(Floor.class).where("building_id = ? AND enable = ?", building_id,true).execute();
	}
	/**
	 * Deletes only the enabled floors of the building. Any exception is caught and ignored, so the
	 * call never throws.
	 */
	public static void deleteBybuilding(int building_id) {
		try {
			delete.from(Floor.class).where("building_id = ? AND enable = ?", building_id, true).execute();
		}
		catch (Exception ex) {
		}
	}

	/**
	 * Example: the stored row has building_id 5 and name A, and the incoming one has the same id,
	 * building_id 0, name null and Enable false. The row keeps 5 and A, but Enable becomes false
	 * because the boolean is always copied.
	 */
	public void saveone() {
		Floor floor = Floor.Floor_id(this.id);
		if (floor == null) {
			floor = new Floor();
		}
		if (this.add_time != 0) {
			floor.add_time = this.add_time;
		}
		if (this.building_id != 0) {
			floor.building_id = this.building_id;
		}
		if (this.corp_id != 0) {
			floor.corp_id = this.corp_id;
		}
		floor.Enable = this.Enable;
		if (this.name != null) {
			floor.name = this.name;
		}
		// Set on both paths so that a newly created row receives the incoming id.
		floor.id = this.id;

		floor.save();
	}



}
