/*
 * Response holder with a success flag plus cycle_time and message strings.
 */
package com.selvolio.ifiremaintenance.bean;

/**
 * 维保合同实体类
 */
public class Contract_Bean {
	public int success ;
	public String cycle_time,message;
}
