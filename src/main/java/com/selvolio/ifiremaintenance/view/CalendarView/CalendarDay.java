package com.selvolio.ifiremaintenance.view.CalendarView;

/**
 * 日期实体类
 * 
 */
public class CalendarDay {

	/**
	 * Plain holder with public fields; nothing here checks that day is a real date.
	 */
	public int day;// 号
	public boolean choose;// 是否选中
	public boolean enable;// 是否可用
	public boolean message;// 是否带消息(如果是有信息则显示一个小原点)

}
