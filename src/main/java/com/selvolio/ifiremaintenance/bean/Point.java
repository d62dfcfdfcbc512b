package com.selvolio.ifiremaintenance.bean;

/**
 * Point from a per-floor list. equip_ids is kept as one String, and checked and maintenance have
 * no sample key.
 */
public class Point {

    /**
     * "point_id": 点位ID,
     * "point_name": 点位名称,
     * "nfc_code": "nfcId",
     * "floor_id": 楼层id,
     * "equip_ids": [], 该点位上的设备id集合
     * "is_finish": 是否维保完成 0未完成 1已完成
     * "equip_num": 设备数量
     * "add_time": 添加时间
     */

    public int point_id;
    public String point_name;
    public String nfc_code;
    public int floor_id;
    public String equip_ids;
    public int is_finish;
    public int equip_num;
    public long add_time;

    public boolean checked;
    public boolean maintenance;
}
