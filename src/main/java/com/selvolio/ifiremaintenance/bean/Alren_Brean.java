/*
 * Response holder with code, message, device name and a list of Record_List_Bean records.
 */
package com.selvolio.ifiremaintenance.bean;

import java.util.List;

public class Alren_Brean {
	public int code;
	public String msg, device_name;
	public List<Record_List_Bean> record;
}
