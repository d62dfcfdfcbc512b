/*
 * Serializable sensor entry. Unlike NodeInfo_Sensor, its value, open and close fields are all
 * strings.
 */
package com.selvolio.ifiremaintenance.bean.watersys;

import java.io.Serializable;

public class Node_Sensor implements Serializable {
	public int sensor_id;
	public String position;
	public int id;
	public String type_name;
	public String unit;
	public String value;
	public String open; 
	public String close; 
}
