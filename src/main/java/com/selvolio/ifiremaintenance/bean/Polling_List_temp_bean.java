package com.selvolio.ifiremaintenance.bean;

/**
 * One report table entry: a numeric table_id and its name.
 */
public class Polling_List_temp_bean {
    /**
     * "table_id": ID,
     * "table_name": "报表名称"
     */
    public int table_id;
    public String table_name;
}
