/*
 * Serializable holder for a reply with a success code, a message and one Info_List record under
 * repair_info.
 */
package com.selvolio.ifiremaintenance.bean;

import java.io.Serializable;

public class Ture_Info_Bean implements Serializable{

	/**
	 * 
		success : 1
		message : 操作成功
		repair_info : {"create_time":"2017-07-20 12:06:46","repair_content":"业主瞎呼叫","repair_name":"","push_time":"","repairman_mobile":"","rc_id":0,"repairman_name":"","repair_status":"0"}
	 */

	public int success;
	public String message;
	/**
	 * Serializing this object also serializes this field, so Info_List must be serializable too.
	 */
	public Info_List repair_info;

}
