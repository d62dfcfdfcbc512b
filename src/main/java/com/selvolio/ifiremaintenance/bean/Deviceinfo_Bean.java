/*
 * Response holder with code, msg and a list of Deviceinfo_List readings.
 */
package com.selvolio.ifiremaintenance.bean;

import java.util.List;

public class Deviceinfo_Bean {

	public int code;
	public List<Deviceinfo_List> device_info;
	public String msg;

}
