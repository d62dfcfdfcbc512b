package com.selvolio.ifiremaintenance.bean;

import com.selvolio.ifiremaintenance.bean.myproject.Equip_sys;

import java.util.List;

/**
 * Project progress given as equipment systems. project_success_rates is a String such as "0.2", so
 * parse it before doing arithmetic.
 */
public class ProjectEquipSystemResponse {


    /**
     * message : success
     * project_progress : [柴油发电机组, 单元室控制器, 消防启动后备电源, 防火门, 非消防电源集中电源]
     * project_success_rates : 0.2
     * success : 1
     */

    public String message;
    public List<Equip_sys> project_progress;
    public String project_success_rates;
    public int success;
}
