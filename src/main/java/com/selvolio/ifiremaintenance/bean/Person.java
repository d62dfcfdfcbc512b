package com.selvolio.ifiremaintenance.bean;

import java.io.Serializable;

/**
 * Staff member. The check and sign_num fields have no key in the sample above.
 */
public class Person implements Serializable {

    /**
     * "keep_person_list": [
     * {
     * "id": 人员ID,
     * "nickname": "人员姓名",
     * "tel": "人员电话",
     * "head_portrait": "头像"
     * }
     * ],
     */
    public int id;
    public String nickname;
    public String tel;
    public String head_portrait;
    public boolean check;
    public int sign_num;
}
