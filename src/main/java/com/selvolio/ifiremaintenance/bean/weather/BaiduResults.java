/*
 * Weather result for one city: name, pm25 text, index entries and daily weather entries.
 */
package com.selvolio.ifiremaintenance.bean.weather;

import java.util.List;

public class BaiduResults {
	public String currentCity;
	public String pm25;
	public List<Baidu_Index> index;
	public List<BaiduWeather_Data> weather_data;
}
