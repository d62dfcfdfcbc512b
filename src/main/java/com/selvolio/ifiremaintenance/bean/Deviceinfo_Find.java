/*
 * One reading: an add_time string plus voltage, water level and pressure as floats.
 */
package com.selvolio.ifiremaintenance.bean;

public class Deviceinfo_Find {
	public String add_time;
	public float voltage, water_level, water_pressure;

}
