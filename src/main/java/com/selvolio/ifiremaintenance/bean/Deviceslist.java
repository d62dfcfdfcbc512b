/*
 * Plain device record with its ids, lower and upper limits, water height, position text and the
 * ischenk boolean.
 */
package com.selvolio.ifiremaintenance.bean;

public class Deviceslist {

    public int device_id;
    public int yjkj_equipment_id;
    public int yjkj_building_id;
    public float lower_limit;
    public float upper_limit;
    public float water_height;
    public String yjkj_equipment_position;
    public boolean ischenk;
}
