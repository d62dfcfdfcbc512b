/*
 * A single maintenance item name and result pair, keyed by work_id.
 */
package com.selvolio.ifiremaintenance.bean.point;

public class Equip_workinfo {
    public long work_id;
    public String key; // 保养项名称
    public String value; // 保养结果
}
