/*
 * Plain data for one Smoke_Net entry: its id, building id and position text.
 */
package com.selvolio.ifiremaintenance.bean.smoke;

public class Smoke_Net {
	public int id;
	public int building_id;
	public String position;
}
