/*
 * Alarm entry whose time is a long and whose alarm type is a string, unlike Fault_Data.
 */
package com.selvolio.ifiremaintenance.bean;

/**
 * 主界面上报警信息
 */
public class MainCheckTimeBean {
    public long acquisition_time;
    public String alarm_source_desc; // 报警点
    public String alarm_where_desc; //报警位置
    public String device_type_name;
    public String alarm_type;
}
