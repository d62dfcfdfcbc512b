/*
 * Groups one building's device list; the constructor sets only building_name from the given title.
 */
package com.selvolio.ifiremaintenance.bean;

import java.util.List;

public class Devicelist {
	public Devicelist(String title) {
		this.building_name = title;
	}

	public String building_name;
	public int building_id;
	public List<Deviceslist> device_list;
}
