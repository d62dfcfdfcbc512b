/*
 * Plain data holder for one maintenance entry: building and floor names, description, date,
 * location, device ids, state, id and NFC id.
 */
package com.selvolio.ifiremaintenance.bean;

import java.util.List;

public class Maintenance {
    public int building_id;
    public String building_name;
    public String floor_name;
    public String describe;
    public String date;
    public String location;
    public List<Integer> devices;
    public int maintenance_state;
    public int maintenance_id;
    public String nfc_id;

}
