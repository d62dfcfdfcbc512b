/*
 * Top-level weather reply: an int error, status and date text, and a list of BaiduResults.
 */
package com.selvolio.ifiremaintenance.bean.weather;

import java.util.List;

public class Baidu_Weather {
	public int error;
	public String status;
	public String date;
	public List<BaiduResults> results;
}
