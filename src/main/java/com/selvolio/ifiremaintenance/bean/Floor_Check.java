package com.selvolio.ifiremaintenance.bean;

import java.util.List;

/**
 * Floor with its points; floor_point_num is a separate field, not taken from point_list.
 */
public class Floor_Check {
	public int floor_id;
	public String floor_name;
	public int floor_point_num;
	public List<Point> point_list;

}
