/*
 * Response carrying a list of Repair rows; saveall writes them to the local table and replaces any
 * stored row that has the same repair_id.
 */
package com.selvolio.ifiremaintenance.bean;

import com.activeandroid.ActiveAndroid;

import java.util.List;

public class Repair_Respone {

    /**重复保存时覆盖
     * "repair_list": [],
     * "success": 1,
     * "message": "success"
     */


    public String message;
    public int success;
    public List<Repair> repair_list;

    public void saveall() {
        // A null or empty list skips the transaction entirely.
        if (repair_list != null && repair_list.size() > 0) {
            // One transaction covers every save, so an exception from any overrideSave rolls back
            // all rows.
            ActiveAndroid.beginTransaction();
            try {
                    for (Repair repair : repair_list) {
                        repair.overrideSave();
                    }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }
}
