/*
 * One reading where voltage and pressure are strings, add_time is a long and water_level is a
 * float.
 */
package com.selvolio.ifiremaintenance.bean;

public class Deviceinfo_List {

	public String voltage, water_pressure;
	public long add_time;
	public float water_level;

}
