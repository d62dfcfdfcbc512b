/*
 * ActiveAndroid model for one check item in a polling table, tied to a table by table_id and to a
 * device by maintain_id. Each item stores up to two comparison rules, each made of a sign, a
 * standard type and a threshold. The fields without Column hold what is entered or chosen during
 * an inspection. Devices load their items through getPolling_indexs, and saveone replaces a row
 * with the same Polling_index_id.
 */
package com.selvolio.ifiremaintenance.bean.polling;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.List;

@Table(name = "Polling_index")
public class Polling_index extends Model implements Serializable {

    private static Delete delete = new Delete();
    private static Select select = new Select();

    @Column(name = "Polling_index_id", notNull = true,  unique = true)
    public int id;


    @Column(name = "is_delete")
    public int is_delete;

    @Column(name = "mod_time")
    public long mod_time;

    @Column(name = "table_id")
    public int table_id;

    /**
     * Device id this item belongs to; getPolling_indexs compares it with Polling_devices_id
     * values.
     */
    @Column(name = "maintain_id")
    public int maintain_id;

    @Column(name = "item_title")
    public String item_title;

    @Column(name = "maintain_unit")
    public String maintain_unit;

    @Column(name = "error_message")
    public String error_message;

    @Column(name = "select_type")
    public int select_type; // 0 手动输入 1 按钮选择 2 点位选择

    @Column(name = "sign_1")
    public int sign_1;

    @Column(name = "standard_type_1")
    public int standard_type_1;// 0 等于  1 大于 2 大于等于 3 小于 4 小于等于

    /**
     * Threshold used with standard_type_1.
     */
    @Column(name = "standard_1")
    public float standard_1;

    @Column(name = "sign_2")
    public int sign_2;

    @Column(name = "standard_type_2")
    public int standard_type_2;// 0 等于  1 大于 2 大于等于 3 小于 4 小于等于

    /**
     * Threshold used with standard_type_2.
     */
    @Column(name = "standard_2")
    public float standard_2;

    /**
     * This field and the two below are not columns, so they are lost when the row is reloaded.
     */
    public String selection; // 保养选项
    public String input_value; // 输入值
    public int   radio_value; // 按钮选择

    /**
     * Newest mod_time stored, or -1 when the table is empty.
     */
    public static long Maxtime(){
        Polling_index index = select.from(Polling_index.class).orderBy("mod_time DESC").executeSingle();
        if(index != null){
            return index.mod_time;
        }
        return -1;
    }

    public static List<Polling_index> getall(){
        return select.from(Polling_index.class).execute();
    }

    /**
     * Loads every row and deletes them one by one.
     */
    public static void deleteall(){
        List<Polling_index> indexs = getall();
        for (Polling_index index:indexs ) {
            index.delete();
        }
    }

    /**
     * Only live items (is_delete 0) for this table and device; device_id is compared with
     * maintain_id.
     */
    public static List<Polling_index> getPolling_indexs(int table_id, int device_id){
        return select.from(Polling_index.class).where("table_id = ? AND maintain_id = ? AND is_delete = ?",table_id,device_id,0).execute();
    }

    public static Polling_index getByid(int Polling_index_id){
        return select.from(Polling_index.class).where("Polling_index_id= ?",Polling_index_id).executeSingle();
    }

    /**
     * Deletes the stored row with this id, then saves this one, keeping the unique id column free
     * of duplicates.
     */
    public void saveone(){
        Polling_index polling_index = Polling_index.getByid(this.id);
        if(polling_index == null){
            this.save();
        }else {
            polling_index.delete();
            this.save();
        }
    }
}
