/*
 * Response holder with code, message, alarm details and a list of Alarm_List entries.
 */
package com.selvolio.ifiremaintenance.bean;

import java.util.List;

public class AlarmMainBean {
	public int code;
	public String msg;
	public String type,devices,time,position;
	public List<Alarm_List> alarm_list;
}
