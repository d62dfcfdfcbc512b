/*
 * Serializable sensor reading with a type name, a unit and a float value.
 */
package com.selvolio.ifiremaintenance.bean.watersys;

import java.io.Serializable;

public class NodeInfo_Sensor implements Serializable {
	public String type_name;
	public String unit;
	public float value;
}
