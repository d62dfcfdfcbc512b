/*
 * One index entry of a weather result, with text fields title, zs, tipt and des.
 */
package com.selvolio.ifiremaintenance.bean.weather;

public class Baidu_Index {
	public String title;
	public String zs;
	public String tipt;
	public String des;
}
