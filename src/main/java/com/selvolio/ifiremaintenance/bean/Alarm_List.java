/*
 * Plain holder of one unit_id and position string pair.
 */
package com.selvolio.ifiremaintenance.bean;

public class Alarm_List {
	public String unit_id,position;
}
