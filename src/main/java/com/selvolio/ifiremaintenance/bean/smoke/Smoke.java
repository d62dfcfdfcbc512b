/*
 * Plain data for one smoke detector entry; status is held as text, not a number.
 */
package com.selvolio.ifiremaintenance.bean.smoke;

public class Smoke {
	public int id;
	public String type;
	public String building_name;
	public String position;
	public String status;
}
