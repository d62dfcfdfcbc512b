package com.selvolio.ifiremaintenance.bean;

/**
 * Response wrapping a single reading with success and message; code comes from BaseResponse.
 */
public class Deviceinfo_Find_Bean extends BaseResponse {
	public int success;
	public Deviceinfo_Find device_info;
	public String message;
}
