package com.selvolio.ifiremaintenance.bean;

/**
 * Point summary: id and name, plus the floor and building names.
 */
public class Point_Info {

    /**
     * "id": 点位id,
     * "point_name": "点位名称",
     * "floor_name": "楼层名称",
     * "building_name": "楼宇名称"
     */
    public int id;
    public String point_name;
    public String floor_name;
    public String building_name;


}
