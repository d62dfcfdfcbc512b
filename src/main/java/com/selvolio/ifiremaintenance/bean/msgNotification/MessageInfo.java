package com.selvolio.ifiremaintenance.bean.msgNotification;

/**
 * Detail of one message, carried by Reponse_NotificationInfo. Times are long values. Photo urls
 * appear both as three flat fields and inside img_list.
 */
public class MessageInfo {
    public int info_id;//消息id
    public long acquisition_time;//采集时间
    public String value;//采集的数值
    public int cycle_type;//检查周期 1初检 2复检
    public String unit;//单位
    public String describe;//描述
    public String remark;//备注
    public long release_date;//发布时间
    public String img_url_1;//照片1
    public String img_url_2;//照片2
    public String img_url_3;//照片3
    public String sensor_name;//部件名称
    public String maintain_name;//保养表名称
    public int task_tp_id;//任务id
    public int brand_type;
    public String equip_name;//设备名称
    public int fire_type;//设备类型
    public String device_name;//生产厂家
    public String position;//安装位置
    public int project_id;//项目号
    public String project_name;//项目名称
    public String building_name;//楼栋
    public String floor_name;//楼层
    public long created_at;
    public int is_handle;//0未处理，1已处理
    public long started_at, past_at, collect_at, end_at;
    public long scrap_at;
    public String user_name;
    public int task_id;
    public String alarm_where_desc;
    public String device_type_name;
    public int lifetime;
    public Img_list img_list;

    /**
     * Inner non-static class, so an instance needs an enclosing MessageInfo.
     */
    public class Img_list {
        public String img_url_1;
        public String img_url_2;
        public String img_url_3;
    }
}
