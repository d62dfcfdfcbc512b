package com.selvolio.ifiremaintenance.bean;

import java.util.List;

/**
 * Response listing staff as Person items. The sample shows success as 1.
 */
public class PersonListRespone {

    /**
     * "message": "success",
     * "success": 1,
     * "person_list": [
     * {
     * "id": 人员ID,
     * "nickname": "人员姓名",
     * "tel": "人员电话",
     * "head_portrait": "头像"
     * }
     * ]
     */

    public String message;
    public int success;
    public List<Person> person_list;
}
