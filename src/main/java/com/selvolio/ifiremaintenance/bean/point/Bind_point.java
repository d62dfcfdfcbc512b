package com.selvolio.ifiremaintenance.bean.point;

/**
 * One point with its equipment total and NFC point id.
 */
public class Bind_point {

    public int id;
    public String name;
    public int total_equip; //总共设备数量
    public boolean checked; //是否被选中
    public String nfc_id; //NFC 点位 ID
}
