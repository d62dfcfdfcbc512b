/*
 * Plain message holder of IDs, status, title, content and times kept as strings.
 */
package com.selvolio.ifiremaintenance.bean;

public class Auto_Bean {

    public int xfb_msg_type, id, status;
    public String push_param_id, title, content, view_time, send_time;



}
