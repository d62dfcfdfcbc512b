/*
 * Response for the project list: a msg string, an int code, and the projects as Myproject entries
 * under project_hash.
 */
package com.selvolio.ifiremaintenance.bean;

import com.selvolio.ifiremaintenance.bean.myproject.Myproject;

import java.util.List;

public class ProjectRespone {


    /**
     * msg : success
     * code : 1
     * project_hash : [{"wl_style":"维保样式1","project_name":"项目A","id":安装单位id,"node_id":节点id,"can_single_maintenance":true}]
     */

    public String msg;
    public int code;
    public List<Myproject> project_hash;

}
