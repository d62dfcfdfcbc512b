/*
 * Task reply for a point: per-equipment work lists plus who last maintained it and when.
 */
package com.selvolio.ifiremaintenance.bean.point;

import com.selvolio.ifiremaintenance.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class Point_TaskonfoResponse extends BaseResponse implements Serializable{
    public List<Point_Taskonfo> task_info;

    public String add_user_name;//最后一次保养人
    public long visited_at;//最后一次保养时间
}
