/*
 * Counts of total and maintained equipment for one equipment system, plus a success-rate string.
 */
package com.selvolio.ifiremaintenance.bean.myproject;

public class Equip_sys {
    public int id;
    public int equip_count;
    public int keep_equip_count;
    public String name;
    public String success_rates;
}
