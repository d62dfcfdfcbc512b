/*
 * Holds a year and month pair for the calendar views.
 */
package com.selvolio.ifiremaintenance.view.CalendarView;

/**
 * 日历日期的实体类
 * 
 */
public class Calendar_Month {

	public int year;
	public int month;

	public Calendar_Month(int year, int month) {
		this.year = year;
		this.month = month;
	}

}
