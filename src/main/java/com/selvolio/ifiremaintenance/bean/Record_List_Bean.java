/*
 * Plain holder for one alarm record: device type name, alarm location and source descriptions,
 * alarm type code, and acquisition time as a long.
 */
package com.selvolio.ifiremaintenance.bean;

public class Record_List_Bean {


    /**
     * "device_type_name": "报警阀组\压力开关\监测器件",
     * "alarm_where_desc": "报警位置描述",
     * "acquisition_time": 1634655129,
     * "alarm_type": 1,
     * "alarm_source_desc": "输出继电器态:已启动"
     */

    public String device_type_name;
    public String alarm_where_desc;
    public long acquisition_time;
    public int alarm_type;
    public String alarm_source_desc;


}
