/*
 * Converts between epoch timestamps, calendar fields and display strings using shared
 * SimpleDateFormat patterns in the default time zone. Methods that multiply by 1000 take seconds
 * and the others take milliseconds, so the caller's unit must match the method. Each conversion
 * writes the shared static date field before formatting or reading it.
 */
package com.selvolio.ifiremaintenance.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {
	public static SimpleDateFormat sdfdate = new SimpleDateFormat("yyyy-MM-dd");
	public static SimpleDateFormat sdfday = new SimpleDateFormat("yyyy年MM月dd日");
	public static SimpleDateFormat sdfMonthAndDay = new SimpleDateFormat("MM月dd日");
	public static SimpleDateFormat sdfDay = new SimpleDateFormat("dd日");
	public static SimpleDateFormat sdftime = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
	public static SimpleDateFormat sdftimes = new SimpleDateFormat("HH:mm:ss");
	public static SimpleDateFormat djstime = new SimpleDateFormat(":mm:ss");
	public static SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat Alrmyear = new SimpleDateFormat("yyyy");
	public static SimpleDateFormat Alrmmonth = new SimpleDateFormat("MM");
	public static SimpleDateFormat Alrmday = new SimpleDateFormat("dd");
	/**
	 * A scratch field overwritten by each call. No result depends on its earlier value.
	 */
	private static Date date;

	/**
	 * 根据时间戳获取时间
	 *
	 * @param current
	 * @return
	 */
	public static String getdateBycurrent(long current) {
		// current is in seconds, so it is multiplied by 1000 to build the Date.
		date = new Date(current * 1000);
		return sdfday.format(date);
	}
	public static String getsdfMonthAndDay(long current){
		date = new Date(current * 1000);
		return sdfMonthAndDay.format(date);
	}
	public static String getdateDay(long current) {
		date = new Date(current * 1000);
		return sdfdate.format(date);
	}

	/**
	 * 根据时间戳获取时间
	 *
	 * @param current
	 * @return
	 */
	public static String getdate_Bycurrent(long current) {
		date = new Date(current * 1000);
		return sdftime.format(date);
	}

	/**
	 * 根据时间戳获取时间
	 *
	 * @param current
	 * @return
	 */
	public static String gettimeBycurrent(long current) {
		// Unlike getdate_Bycurrent, current is already in milliseconds here.
		date = new Date(current);
		return sdftime.format(date);
	}

	/**
	 * 根据时间戳获取时间
	 *
	 * @param current
	 * @return
	 */
	public static String gettimeBycurrents(long current) {
		date = new Date(current);
		return sdftimes.format(date);
	}

	/**
	 * 根据时间戳获取月份
	 *
	 * @param current
	 * @return
	 */
	public static String getmongth(long current) {
		date = new Date(current);
		// Splits the yyyy-MM-dd text, so index 1 is the two-digit month here and index 2 is the
		// day in getday.
		return sdfdate.format(date).split("-")[1];

	}

	/**
	 * 根据时间戳获取日
	 *
	 * @param current
	 * @return
	 */
	public static String getday(long current) {
		date = new Date(current);
		return sdfdate.format(date).split("-")[2];
	}

	/**
	 * 根据输入的形式的时间计算时间戳
	 *
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static long getcurrent(int year, int month, int day) {
		try {
			// month is 1-based here, as written in the text. A parse failure returns 0.
			date = sdfday.parse(year + "年" + month + "月" + day + "日");
		} catch (ParseException e) {
			return 0;
		}
		return date.getTime();

	}

	/**
	 * 根据输入的形式的时间计算时间戳
	 *
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static long getsecond(int year, int month, int day) {
		try {
			// Parses local midnight of that day and returns epoch seconds.
			date = sdftime.parse(year + "年" + month + "月" + day + "日" + "0时0分0秒");
		} catch (ParseException e) {
			return 0;
		}
		return date.getTime() / 1000;

	}

	/**
	 * 转换成00:00:00的形式(输入单位为秒)
	 *
	 * @param miss
	 * @return
	 */
	public static String FormatMiss(long miss) {
		// Each part is zero-padded to two digits, so 3725 seconds gives 01:02:05. Hours above 99
		// simply take more digits.
		String hh = miss / 3600 > 9 ? miss / 3600 + "" : "0" + miss / 3600;
		String mm = (miss % 3600) / 60 > 9 ? (miss % 3600) / 60 + "" : "0"
				+ (miss % 3600) / 60;
		String ss = (miss % 3600) % 60 > 9 ? (miss % 3600) % 60 + "" : "0"
				+ (miss % 3600) % 60;
		return hh + ":" + mm + ":" + ss;
	}

	/**
	 * 计算出从1970以来到指定日期的毫秒数
	 *
	 * @param strdate
	 * @return
	 */
	public static long getcurrent(String strdate) {
		try {
			date = sdfdate.parse(strdate);
			return date.getTime();
		} catch (ParseException e) {
			// A string that does not parse yields the current time rather than 0.
			return System.currentTimeMillis();
		}
	}

	/**
	 * 计算出从1970以来到指定中文日期的毫秒数
	 *
	 * @param strdate
	 * @return
	 */
	public static long getcncurrent(String strdate) {
		try {
			date = sdfday.parse(strdate);
		} catch (ParseException e) {
			return 0;
		}
		return date.getTime();
	}

	/**
	 * 获的系统时间
	 *
	 * @return 返回秒数
	 */
	public static long getsyscuurent() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * 计算倒数时间
	 *
	 * @param time
	 * @return
	 */
	public static String getdjs(long time) {
		date = new Date(time);
		String strdjs = djstime.format(date);
		// Hours come from the whole duration, while minutes and seconds come from the local-time
		// format. So 3725000 ms gives "1:02:05" in a zone offset by whole hours.
		return time / (1000 * 60 * 60) + strdjs;

	}

	/**
	 * 根据毫秒数计算小时数(对24取余)
	 *
	 * @param time
	 * @return
	 */
	public static int getcday(long time) {

		// For example, 90000000 ms is 25 hours, which gives 1.
		return (int) (((time / 1000) / 60 / 60) % 24);

	}

	public static String gettime(long times) {
		// times is in milliseconds.
		return time.format(times);
	}

	/**
	 * 根据时间戳获取时间
	 *
	 * @param current
	 * @return
	 */
	public static String getdate_Bycurrents(long current) {
		date = new Date(current * 1000);
		return sdftimes.format(date);
	}
	/**
	 * 获取完整日期_无月份_无年份 如:18日
	 * @param current
	 * @return
	 */
	public static String getdate_day(long current){
		date = new Date(current * 1000);
		return sdfDay.format(date);
	}
/**
 * 获取告警_年
 * @param current
 * @return
 */
	public static String getdate_Alrmyear(long current) {
		date = new Date(current * 1000);
        return Alrmyear.format(date);
	}

	/**
	 * 获取告警_月份
	 * @param current
	 * @return
	 */
	public static String getdate_Alrmmonth(long current) {
		date = new Date(current * 1000);
		return Alrmmonth.format(date);
	}
    /**
	 * 获取告警_日
	 * @param current
	 * @return
	 */
	public static String getdate_Alrmday(long current) {
		date = new Date(current * 1000);
		return Alrmday.format(date);
	}


	/**
	 * 根据时间戳获取时间
	 *
	 * @param current
	 * @return
	 */
	public static String getdate_newWay(long current) {
			// current is a duration in milliseconds, with months counted as 30 days and years as
			// 12 such months. So 45 days gives "1月" and 400 days gives "1年". Under one day it
			// shows total hours plus ":mm:ss", as getdjs does.
			if ((current / 1000 / 60 / 60 / 24)<1){//不足1天:显示倒计时
					date = new Date(current);
					String strdjs = djstime.format(date);
					return current / (1000 * 60 * 60) + strdjs;
			}else if ((current / 1000 / 60 / 60 / 24)<30){//1-30天:显示xx天
					return current / 1000 / 60 / 60 / 24 + "天";
			}else if ((current / 1000 / 60 / 60 / 24 / 30)<12){//1-12个月:显示xx月
					return current / 1000 / 60 / 60 / 24 / 30 + "月";
			}else if ((current / 1000 / 60 / 60 / 24 / 30)>=12){//不少于12个月:显示xx年
					return current / 1000 / 60 / 60 / 24 / 30 / 12 + "年";
			}

		return "null";
	}

	/**
	 * 获取最新的日期
	 * @param current 基本日期
	 * @param num  加几天或减几天如/负几天
	 * @param checkout_today 如果计算结果大于当前日期返回当前日期
	 * @return
	 */
	public static String getdateByday(long current,int num,boolean checkout_today) {
		Calendar cld = Calendar.getInstance();
		cld.setTime(new Date(current));
		cld.add(Calendar.DAY_OF_MONTH, num);
		// When checkout_today is set, a result later than now is replaced by today's date.
		boolean no_after_today = (cld.getTime().getTime()>System.currentTimeMillis())&&checkout_today;
		return no_after_today ? sdfdate.format(System.currentTimeMillis()) : sdfdate.format(cld.getTime());
	}
	/**
	 * 获取指定年月1日加上若干月后的日期
	 * @param year 年
	 * @param month 月
	 * @param monthNum 要增加的月数
	 * @return 单位秒
	 */
	public static long addMonth(int year,int month,int monthNum) {
		Calendar cld = Calendar.getInstance();
		// month is the 0-based Calendar month. The unset hour, minute and second keep the current
		// time of day, so the result is not midnight.
		cld.set(year,month,1);
		cld.add(Calendar.MONTH, monthNum);
		return cld.getTimeInMillis()/1000;
	}
}
