/*
 * Serializable reading of one monitored part: value and unit kept as text, equipment and part
 * fields, four int place fields, an int isopen and a long collect_at.
 */
package com.selvolio.ifiremaintenance.bean.watersys;

import java.io.Serializable;

public class Node implements Serializable {
	public String value;
	public String unit;
	public String type;
	public String position;
	public String equip_name;
	public int place0;
	public int place1;
	public int place2;
	public int place3;
	public String parts_name;
	public int parts_type;
	public int equip_id;
	public int isopen;
	public int equip_brand;
	public long collect_at;
	
}
