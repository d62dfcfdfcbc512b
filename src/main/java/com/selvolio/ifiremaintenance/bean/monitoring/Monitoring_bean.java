/*
 * Plain record of one camera's network address, port, credentials and device details, plus the
 * package and activity names stored with it.
 */
package com.selvolio.ifiremaintenance.bean.monitoring;

public class Monitoring_bean {
    public String password;
    public String netaddress;
    public int port;
    public String position;
    public int type;
    public String download;

    public String model;
    public String brand;

    public int equipment_id;//设备id
    public String user_name;//安防监控用户名
    public String packagename;
    public String activityname;
    
}
