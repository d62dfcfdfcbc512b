package com.selvolio.ifiremaintenance.bean;

import java.util.List;

/**
 * Response listing the points of one floor as Point items. The sample shows success as 1.
 */
public class Point_ByFloorResponse {

    /**
     * "message": "success",
     * "success": 1,
     * "point_list": [
     * {
     * "point_id": 点位ID,
     * "point_name": 点位名称,
     * "nfc_code": "nfc_id",
     * "floor_id": 楼层id,
     * "equip_ids": [], 该点位上的设备id集合
     * "equip_num": 设备数量
     * }
     * ]
     */

    public String message;
    public int success;
    public List<Point> point_list;
}
