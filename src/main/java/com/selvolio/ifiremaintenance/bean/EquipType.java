/*
 * Serializable equipment-type record that also carries floor, building, position and equipment ids
 * plus a check flag.
 */
package com.selvolio.ifiremaintenance.bean;

import java.io.Serializable;

public class EquipType implements Serializable {

    public int equip_type_id;

    public String equip_type_name;

    public int status;

    public String floor_name;

    public int building_id;

    public int floor;

    public String position;

    public int equip_id;

    public boolean check;
}
