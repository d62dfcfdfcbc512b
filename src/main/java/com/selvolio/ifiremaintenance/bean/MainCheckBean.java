/*
 * Home alarm summary: fire alarm and fault counts, each paired with its own list of
 * MainCheckTimeBean entries.
 */
package com.selvolio.ifiremaintenance.bean;

import java.util.List;

/**
 * 主页检查报警信息
 *
 */
public class MainCheckBean {
    public int code;
    public String msg;
    public int fire_alarm_count;
    public int fault_count;
    public List<MainCheckTimeBean> fault_data;
    public List<MainCheckTimeBean> fire_alarm_data;
}
