/*
 * ActiveAndroid model for a polling table: cycle settings, two reference times and the
 * comma-separated device ids in maintain_ids. getByid loads the row, then its devices through
 * Polling_devices.getdevices, which in turn loads each device's items, so one call returns the
 * whole table tree. saveone replaces a stored row with the same Polling_table_id, and Maxtime
 * gives the newest mod_time or -1.
 */
package com.selvolio.ifiremaintenance.bean.polling;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.List;

@Table(name = "Polling_table")
public class Polling_table extends Model implements Serializable {

    private static Delete delete = new Delete();
    private static Select select = new Select();

    @Column(name = "Polling_table_id", notNull = true,  unique = true)
    public int id;

    @Column(name = "is_delete")
    public int is_delete;

    @Column(name = "delete_time")
    public int delete_time;

    @Column(name = "mod_time")
    public long mod_time;

    @Column(name = "remark")
    public String remark;

    @Column(name = "cycle_unit")
    public int cycle_unit;

    @Column(name = "type_id")
    public int type_id;

    @Column(name = "cycle")
    public int cycle;

    /**
     * Comma-separated Polling_devices ids such as "3,5,7", parsed by getdevices.
     */
    @Column(name = "maintain_ids")
    public String maintain_ids;

    @Column(name = "reference_time_1")
    public long reference_time_1;

    @Column(name = "reference_time_2")
    public long reference_time_2;

   /**
    * Not a column; filled only by getByid.
    */
   public List<Polling_devices> devices;


    /**
     * Rows returned here have devices left null.
     */
    public static List<Polling_table> getall(){
        return select.from(Polling_table.class).execute();
    }

    public static void deleteall(){
        List<Polling_table> tables = getall();
        for (Polling_table table:tables ) {
            table.delete();
        }
    }

    /**
     * A missing row returns null without loading any devices.
     */
    public static Polling_table getByid(int Polling_table_id){
        Polling_table polling_table = select.from(Polling_table.class).where("Polling_table_id= ?",Polling_table_id).executeSingle();
        if(polling_table != null){
            // Passing this table's id makes each device carry only the items defined for this
            // table.
            List<Polling_devices> devices = Polling_devices.getdevices(polling_table.maintain_ids,polling_table.id);
            polling_table.devices = devices;
        }
        return polling_table;
    }

    public static long Maxtime(){
        Polling_table polling_table = select.from(Polling_table.class).orderBy("mod_time DESC").executeSingle();
        if(polling_table != null){
            return polling_table.mod_time;
        }
        return -1;
    }

    /**
     * The existence check goes through getByid, so it also loads that row's devices and items
     * before deleting it.
     */
    public void saveone(){
        Polling_table polling_table = Polling_table.getByid(this.id);
        if(polling_table == null){
            this.save();
        }else {
            polling_table.delete();
            this.save();
        }
    }
}
