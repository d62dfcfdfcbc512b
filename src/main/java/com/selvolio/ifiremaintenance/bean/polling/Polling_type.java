/*
 * ActiveAndroid model for the Polling_type table, with the queries the app runs on it: count,
 * clear, lookups by polling_typeid, filtered and ordered lists, and the newest mod_time. Lookups
 * use the polling_typeid column, not the model's own row id. checksave replaces any stored row
 * that has the same polling_typeid.
 */
package com.selvolio.ifiremaintenance.bean.polling;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "Polling_type")
public class Polling_type extends Model {
	private static Delete delete = new Delete();
	private static Select select = new Select();

	@Column(name = "polling_typeid", notNull = true)
	public long id;

	@Column(name = "maintain_type_name")
	public String maintain_type_name;

	@Column(name = "maintain_type_img")
	public String maintain_type_img;

	@Column(name = "sort_order")
	public long sort_order;

	@Column(name = "is_delete")
	public int is_delete;

	@Column(name = "mod_time")
	public long mod_time;

	@Column(name = "system_maintain_type_id")
	public int system_maintain_type_id;

	@Column(name = "imagesource")
	public int imagesource;
	
	/**
	 * Not annotated as a column, so it is never stored and exists only on the in-memory object.
	 */
	public boolean ischoose;

	public static int size() {
		return select.from(Polling_type.class).count();
	}

	public static void deleteall() {
		delete.from(Polling_type.class).execute();
	}

	/**
	 * Called reflectively by CacheClean_activity: removes every stored type.
	 */
	public static void cacheclean() {
		deleteall();
	}

	public static String GetTypeName(long type_id) {
		Polling_type polling_type = select.from(Polling_type.class)
				.where("polling_typeid=?", type_id).executeSingle();
		if (polling_type != null) {
			return polling_type.maintain_type_name;
		} else {
			return null;
		}
	}

	public static Polling_type getid(long id) {
		// Returns null when no row has this polling_typeid; if several rows match, only the first
		// is returned.
		Polling_type pt = select.from(Polling_type.class).where("polling_typeid" + " = ?", id).executeSingle();
		return pt;
	}
	
	public static List<Polling_type> userenchoose(){
		// Keeps rows not marked deleted (is_delete 0) whose system_maintain_type_id is 0 or more,
		// highest first.
		return select.from(Polling_type.class).where("is_delete = ?"+" AND "+"system_maintain_type_id >= ?", 0,0).orderBy("system_maintain_type_id DESC").execute();
	}

	public static List<Polling_type> enchoose(){
		return select.from(Polling_type.class).where("is_delete = ?", 0).orderBy("sort_order ASC").execute();
	}
	
	public static List<Polling_type> userpolling() {
		// Unlike userenchoose, only the system_maintain_type_id values 0 and -2 pass, again among
		// undeleted rows.
		return select.from(Polling_type.class).where("system_maintain_type_id IN (?,?)"+" AND "+"is_delete = ?", 0, -2, 0).orderBy("system_maintain_type_id DESC").execute();
	}

	public static long getlasttime() {
		// Newest mod_time across all rows, or 0 when the table is empty.
		Polling_type data = select.from(Polling_type.class).orderBy("mod_time DESC").executeSingle();
		if (data != null) {
			return data.mod_time;
		} else {
			return 0;
		}
	}

	/**
	 * Delete-then-save replaces any stored row with the same polling_typeid, so saving id 5 twice
	 * leaves one row, not two.
	 */
	public void checksave() {
		Polling_type ptcheck = getid(id);
		if (ptcheck != null) {
			ptcheck.delete();
		}
		save();
	}
}
