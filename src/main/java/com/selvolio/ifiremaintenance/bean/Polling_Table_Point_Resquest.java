package com.selvolio.ifiremaintenance.bean;

import java.io.Serializable;

/**
 * Response for a table point. It is serializable, so Polling_Table_Pointinfo and everything inside
 * it must be too.
 */
public class Polling_Table_Point_Resquest  implements Serializable {
    /**
     * "table_point_info": {
     *   "building_name": 楼宇名称,
     *   "floor_name": 楼层名称,
     *   "position": "位置",
     *   "building_id": 楼宇ID,
     *   "table_name": "表名",
     *   "floor_id": 楼层ID,
     *   "table_id": "表id",
     *   "id": ID,
     *   "nfc_id": "nfc编号",
     *   "nfc_code": "ternam"
     * },
     * "message": "success",
     * "success": 1
     */
    public Polling_Table_Pointinfo table_point_info;
    public String message;
    public int success;
}
