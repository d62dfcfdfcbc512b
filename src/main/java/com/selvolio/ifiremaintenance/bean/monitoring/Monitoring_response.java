/*
 * Monitoring reply carrying a status code, a message and buildings with their cameras.
 */
package com.selvolio.ifiremaintenance.bean.monitoring;

import java.util.List;

public class Monitoring_response {
    public int code;
    public String msg;

    public List<MonitoringBuilding> building_list;
}
