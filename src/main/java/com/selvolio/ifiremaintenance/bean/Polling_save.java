package com.selvolio.ifiremaintenance.bean;

/**
 * Reply to a save. table_id is the id of the saved table.
 */
public class Polling_save {
    /**
     * "message": "success",
     * "success": 1,
     * "table_id": ID
     */
    public String message;
    public int success;
    public int table_id;
}
