package com.selvolio.ifiremaintenance.bean;

import java.util.List;

/**
 * Plan list response. The sample shows success as 1.
 */
public class PayoutRespone {


    /**
     * "message": "success",
     * "success": 1,
     * "plan_list": [
     * {
     * "id": 计划ID,
     * "start_time": "开始时间",
     * "visit_time": 上门时间,
     * "end_time": "结束时间",
     * "keep_person_list": [
     * 维保人员
     * ],
     * "can_update": 能否更新 1 为可以 0 为不能更新
     * }
     * ]
     */

    public String message;
    public int success;
    public List<PayoutTask> plan_list;

    /**
     * Non-static inner class, so each instance needs an enclosing PayoutRespone. The three times
     * are longs.
     */
    public class PayoutTask {
        public int id;
        public long start_time;
        public long visit_time;
        public long end_time;
        public List<Person> keep_person_list;
        public int can_update;
    }

}
