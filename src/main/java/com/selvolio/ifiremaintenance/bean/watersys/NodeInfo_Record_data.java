/*
 * One point of a NodeInfo_Record series: end_value taken at add_time.
 */
package com.selvolio.ifiremaintenance.bean.watersys;

public class NodeInfo_Record_data {
	public float end_value;
	public long add_time;
}
