/*
 * One measured series: type name, unit, current value, float bounds value_upper and value_limit,
 * and its timed points.
 */
package com.selvolio.ifiremaintenance.bean.watersys;

import java.util.List;

public class NodeInfo_Record {
	public String type_name;
	public String unit;
	public float current_value;
	public float value_upper;
	public float value_limit;
	public List<NodeInfo_Record_data> data;
}
