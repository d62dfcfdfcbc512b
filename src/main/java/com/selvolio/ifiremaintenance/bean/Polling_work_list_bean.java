package com.selvolio.ifiremaintenance.bean;

import java.io.Serializable;

/**
 * One check item in a template section. The only constructor takes status.
 */
public class Polling_work_list_bean implements Serializable {
    /**
     * "selection": "是选项",
     * "maintain_unit": 维保单位,
     * "sign_1": 所属故障索引1,
     * "error_message": "故障信息", 0有或无 1有无 2是否
     * "radio_value0": "选项0",
     * "radio_value": "选项1",
     * "radio_value2": "选项2",
     * "input_value": "选项3",
     * "item_title": "是否正常",
     * "maintain_check_item_type": 是否必填 0必填 1可选填
     * "id": NFC_ID
     * "radio_value": 选中某一项
     * String select_type; // 报表中无单选 为1 0  1 用于判定
     */
    public int id;
    public int select_type;
    public String selection;
    public String maintain_unit;
    public int sign_1;
    public String error_message;
    public String input_value;
    public String item_title;
    public String status;
    public int radio_value;
    public float standard_1;
    public float standard_2;
    public int standard_type_1;
    public int standard_type_2;
    public int sign_2;
    public int inputtype;
    public String unit_type;
    public String unit_left;
    public String unit_right;
    public String list_polling_index;

    /**
     * Sets status and leaves every other field at its default (0, 0.0 or null) until something
     * fills it.
     */
    public Polling_work_list_bean(String status){
        this.status=status;
    }
}
