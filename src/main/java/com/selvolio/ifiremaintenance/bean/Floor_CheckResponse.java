package com.selvolio.ifiremaintenance.bean;

import java.util.List;

/**
 * Floor check list response with its own success and message fields.
 */
public class Floor_CheckResponse {
	public int success;
	public String message;
	public List<Floor_Check> floor_list;

}
