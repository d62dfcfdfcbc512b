/*
 * Response with a success code, a message and one keep plan: its id, start, end and visit times as
 * longs, its people and its Equip list.
 */
package com.selvolio.ifiremaintenance.bean;

import java.util.List;

public class KeepInfoRequest {
    public class KeepInfo{
        public int id;
        public long start_time;
        public long end_time;
        public long visit_time;
        public List<Person> keep_person_list;
        public List<Equip> equip_list;
    }
    public int success;
    public String message;
    public KeepInfo keep_plan_info;
}
