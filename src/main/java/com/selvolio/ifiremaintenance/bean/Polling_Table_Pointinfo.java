package com.selvolio.ifiremaintenance.bean;

import java.io.Serializable;

/**
 * Point bound to a maintenance table, with building and floor ids and names. template_info carries
 * the table template and must stay serializable for this object to serialize.
 */
public class Polling_Table_Pointinfo  implements Serializable {
    /**
     * "building_name": 楼宇名称,
     * "floor_name": 楼层名称,
     * "position": "位置",
     * "building_id": 楼宇ID,
     * "table_name": "表名",
     * "floor_id": 楼层ID,
     * "table_id": "表id",
     * "id": ID,
     * "nfc_id": "nfc编号",
     * "nfc_code": "ternam"
     *  "template_info": 表模板
     */

    public String building_name;
    public String floor_name;
    public String position;
    public int building_id;
    public String table_name;
    public int floor_id;
    public int table_id;
    public int id;
    public int nfc_id;
    public String nfc_code;

    public Polling_template_info_bean template_info;
}
