/*
 * One day's weather entry: date, day and night picture addresses, wind, temperature and weather,
 * all strings.
 */
package com.selvolio.ifiremaintenance.bean.weather;

public class BaiduWeather_Data {
	public String date;
	public String dayPictureUrl;
	public String nightPictureUrl;
	public String wind;
	public String temperature;
	public String weather;
}
