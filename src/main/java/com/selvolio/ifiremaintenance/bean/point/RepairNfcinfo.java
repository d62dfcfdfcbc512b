/*
 * One point with the ids and names of its project, building and floor, plus the equipment listed
 * at it.
 */
package com.selvolio.ifiremaintenance.bean.point;

import com.selvolio.ifiremaintenance.bean.Equip;

import java.util.List;

public class RepairNfcinfo {

    public int point_id;
    public  String   point_name;
    public  int   project_id;
    public  String project_name;
    public  int   building_id;
    public  String  building_name;
    public  int   floor_id;
    public  String  floor_name;

    public List<Equip> equip_hash;

}
