/*
 * Location reply with an int errcode; address, radius, lat and lon are all strings.
 */
package com.selvolio.ifiremaintenance.bean.weather;

public class BaseLocation {
	public int errcode;
	public String address;
	public String radius;
	public String lat;
	public String lon;
}
