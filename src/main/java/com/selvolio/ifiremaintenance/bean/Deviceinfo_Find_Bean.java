package com.selvolio.ifiremaintenance.bean;

/**
 * Response wrapping a single reading with success and message.
 */
public class Deviceinfo_Find_Bean {
	public int success;
	public Deviceinfo_Find device_info;
	public String message;
}
