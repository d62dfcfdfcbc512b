package com.selvolio.ifiremaintenance.bean;

import java.io.Serializable;

/**
 * One progress step. add_time is a formatted date string here, not a number.
 */
public class Repair_ProgressInfo implements Serializable {

    /**
     "add_time": "2021-11-16 12:54:27",
     "sender_user_name": "张三",
     "sendee_user_name": "张三",
     "remark": "101010",
     "time_type": 1 (1 提交申报 2 响应申报 3 报修处理中 4 完成维修  5 拒绝报修)
     */
    public String add_time;
    public String sender_user_name;
    public String sendee_user_name;
    public String remark;
    public int time_type;

}
