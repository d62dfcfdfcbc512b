/*
 * Plain holder for repair data grouped by building: device count, state, time, building name and
 * address, and project name.
 */
package com.selvolio.ifiremaintenance.bean;

public class Repair_BuildingGroup {

    public int devices_num;
    public int state;
    public long time;
    public String Building_name;
    public String Building_address;
    public String project_name;
}
