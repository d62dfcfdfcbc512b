/*
 * ActiveAndroid model for a device used in polling tables, keyed by Polling_devices_id. getdevices
 * turns a comma-separated id string into a parameterised IN query and gives each device found its
 * live Polling_index rows for the given table. Maxtime reports the newest mod_time or -1 when
 * empty, and saveone replaces a row with the same id.
 */
package com.selvolio.ifiremaintenance.bean.polling;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.selvolio.ifiremaintenance.bean.Request_OffLine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "Polling_devices")
public class Polling_devices extends Model implements Serializable {

    private static Delete delete = new Delete();
    private static Select select = new Select();

    @Column(name = "Polling_devices_id", notNull = true,  unique = true)
    public int id;

    @Column(name = "is_delete")
    public int is_delete;

    @Column(name = "delete_time")
    public int delete_time;

    @Column(name = "mod_time")
    public long mod_time;

    @Column(name = "maintain_name")
    public String maintain_name;

    /**
     * Not a column; filled by getdevices with the items for one table.
     */
    public List<Polling_index> indexs;

    public Request_OffLine offilen;

    public static long Maxtime(){
        Polling_devices devices = select.from(Polling_devices.class).orderBy("mod_time DESC").executeSingle();
        if(devices != null){
            return devices.mod_time;
        }
        return -1;
    }

    /**
     * Not a column; starts false on every instance, including loaded rows.
     */
    public boolean overs = false;

    public static List<Polling_devices> getall(){
        return select.from(Polling_devices.class).execute();
    }

    public static void deleteall(){
        List<Polling_devices> devices = getall();
        for (Polling_devices polling_devices:devices ) {
            polling_devices.delete();
        }
    }

    /**
     * Used by Polling_table.getByid with the table's maintain_ids and its id.
     */
    public static List<Polling_devices> getdevices(String device_ids,int table_id){
        StringBuilder placeholders = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        if (device_ids != null) {
            // Each comma-separated part becomes one placeholder: " 3, 5,,7" gives "?,?,?" bound to
            // "3", "5", "7"; blank parts are skipped, so stray commas add nothing.
            for (String part : device_ids.split(",")) {
                String idValue = part.trim();
                if (idValue.isEmpty()) {
                    continue;
                }
                // A comma goes before every placeholder except the first.
                if (placeholders.length() > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
                args.add(idValue);
            }
        }
        // Ids are bound as arguments, not pasted into the SQL; a null or blank id string leaves
        // the list empty and yields IN ().
        List<Polling_devices> devices = select.from(Polling_devices.class).where("Polling_devices_id IN (" + placeholders + ")", args.toArray()).execute();
        if(devices != null){
            for (Polling_devices device:devices ) {
                // Items are filtered by both table id and device id, so the same device can carry
                // different items in different tables.
                List<Polling_index> indexs = Polling_index.getPolling_indexs(table_id,device.id);
                device.indexs = indexs;
            }
        }

        return devices;
    }

    /**
     * First row with this id, or null.
     */
    public static Polling_devices getByid(int Polling_devices_id){
        return select.from(Polling_devices.class).where("Polling_devices_id= ?",Polling_devices_id).executeSingle();
    }

    /**
     * Deletes the stored row with this id, then saves this one, so the unique id column never
     * holds two rows.
     */
    public void saveone(){
        Polling_devices polling_devices = Polling_devices.getByid(this.id);
        if(polling_devices == null){
            this.save();
        }else {
            polling_devices.delete();
            this.save();
        }
    }

}
