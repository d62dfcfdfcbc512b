/*
 * Plain fire alarm record: time text, source and location text, device type and an int alarm type.
 */
package com.selvolio.ifiremaintenance.bean;

public class Fire_Alarm_Data {
		public String acquisition_time;
		public String alarm_source_desc; // 报警点
		public String alarm_where_desc; //报警位置
		public String device_type_name;
		public int alarm_type;
}
