/*
 * ActiveAndroid model for a point found by NFC code or QR code and attached to a Polling_table.
 * Rows are keyed by Poing_point_id, and saveone deletes any row with that id before saving so the
 * unique column is not hit twice. getDate and getDateBycode return only rows with is_delete 0 and
 * fill the non-persisted table field through Polling_table.getByid, which also loads the table's
 * devices and their items. Maxtime reports the newest stored mod_time, or -1 when empty.
 */
package com.selvolio.ifiremaintenance.bean.polling;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.List;

public class Poing_point extends Model implements Serializable {

    private static Delete delete = new Delete();
    private static Select select = new Select();

    /**
     * Unique column; saveone relies on it by deleting the old row first.
     */
    @Column(name = "Poing_point_id", notNull = true,  unique = true)
    public int id;

    /**
     * 0 marks a live point; both code lookups ignore any other value.
     */
    @Column(name = "is_delete")
    public int is_delete;

    @Column(name = "delete_time")
    public int delete_time;

    @Column(name = "mod_time")
    public long mod_time;

    @Column(name = "building_id")
    public int building_id;

    @Column(name = "floor_id")
    public int floor_id;

    @Column(name = "building_name")
    public String building_name;

    @Column(name = "floor_name")
    public String floor_name;

    @Column(name = "position")
    public String position;

    /**
     * Matched exactly by getDate.
     */
    @Column(name = "nfc_code")
    public String nfc_code; // nfc

    @Column(name = "table_name")
   public String table_name;

    /**
     * Polling_table_id of the table attached when the point is found by code.
     */
    @Column(name = "table_id")
    public int table_id;

    /**
     * Matched exactly by getDateBycode.
     */
    @Column(name = "qr_code")
    public String qr_code;

    /**
     * Newest mod_time stored, or -1 when the table is empty, which keeps an empty table apart from
     * a stored time of 0.
     */
    public static long Maxtime(){
        Poing_point Poing = select.from(Poing_point.class).orderBy("mod_time DESC").executeSingle();
        if(Poing != null){
            return Poing.mod_time;
        }
        return -1;
    }

    /**
     * Not a column: filled only by getDate and getDateBycode, and left null on rows loaded any
     * other way.
     */
    public Polling_table table;

    public static List<Poing_point> getall(){
        return select.from(Poing_point.class).execute();
    }

    /**
     * Loads every row and deletes them one by one through Model.delete.
     */
    public static void deleteall(){
        List<Poing_point> poing_points = getall();
        for (Poing_point poing:poing_points ) {
            poing.delete();
        }
    }

    /**
     * Called reflectively by CacheClean_activity: removes every stored point.
     */
    public static void cacheclean() {
        deleteall();
    }

    public static Poing_point getByid(int Poing_point_id){
        return select.from(Poing_point.class).where("Poing_point_id= ?",Poing_point_id).executeSingle();
    }

    public static Poing_point getDate(String NFC_code){

        // The select yields the first live match; exists repeats the same filter to choose between
        // attaching the table and returning null.
        Poing_point poing_point = select.from(Poing_point.class).where("nfc_code= ? AND is_delete= ?",NFC_code,0 ).executeSingle();
        boolean have = select.from(Poing_point.class).where("nfc_code= ? AND is_delete= ?",NFC_code,0 ).exists();
        if(have){
            // Going through Polling_table.getByid means the point arrives with its table, devices
            // and items; a table_id with no row leaves table null.
            Polling_table table = Polling_table.getByid(poing_point.table_id);
            poing_point.table = table;
        }else {
            poing_point = null;
        }
        return poing_point;
    }

   public static Poing_point getDateBycode(String TWO_BAR_CODE){

      // Same flow as getDate, keyed by qr_code instead of nfc_code.
      Poing_point poing_point = select.from(Poing_point.class).where("qr_code= ? AND is_delete= ?",TWO_BAR_CODE,0 ).executeSingle();
      boolean have = select.from(Poing_point.class).where("qr_code= ? AND is_delete= ?",TWO_BAR_CODE,0 ).exists();

      if(have){
         Polling_table table = Polling_table.getByid(poing_point.table_id);
         poing_point.table = table;
      }else {
         poing_point = null;
      }
      return poing_point;
   }


    /**
     * Replaces any stored row with this id: delete first, then save.
     */
    public void saveone(){
        Poing_point poing_point = getByid(this.id);
        if(poing_point == null){
            this.save();
        }else {
            poing_point.delete();
            this.save();
        }
    }
}
