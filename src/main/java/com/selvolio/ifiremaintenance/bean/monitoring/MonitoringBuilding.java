/*
 * One building and the cameras listed under it in a monitoring response.
 */
package com.selvolio.ifiremaintenance.bean.monitoring;

import java.util.List;

public class MonitoringBuilding {

    public int building_id;
    public String building_name;
    public List<Monitoring_bean> camera_list;
}
