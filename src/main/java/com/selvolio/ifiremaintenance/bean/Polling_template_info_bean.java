package com.selvolio.ifiremaintenance.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Table template: timing fields plus sections in table_maintain_list. It is serializable, so every
 * nested bean must be as well.
 */
public class Polling_template_info_bean implements Serializable {
    /**
     * "cycle": 0,
     * "cycle_unit": 循环周期单位, 0天 1周 2月 3季 4半年 5年 6天（工作日）7 8 9 10 11 12个月
     * "remark": "备注",
     * "table_maintain_list": [
     * {
     * "name": "名称",
     * "id": ID,
     * "level": 级别
     * "work_list": [
     * {
     * "selection": "是选项"
     * "maintain_unit": 维保单位
     * "sign_1": 所属故障索引1,
     * "error_message": "故障信息", 0有或无 1有无 2是否
     * "sign_2": 所输故障索引2,
     * "input_value": "选项2",
     * "maintain_item_id": 保养项ID,
     * "item_title": "是否正常",
     * "type": 是否必填 0必填 1可选填
     * "id": NFC_ID
     * "radio_value": "选项
     * }
     * ]
     * }
     * ],
     * "reference_time_1": 初次维保时间,
     * "reference_time_2": 第二次维保时间,
     * "table_id": ID,
     * "type_id": 维保表类型,
     * "table_name": "表名"
     */
    public String remark;
    public int cycle_unit;
    /**
     * Counts units of cycle_unit. For example, cycle 2 with cycle_unit 1 (week) reads as every two
     * weeks.
     */
    public int cycle;
    public int reference_time_1;
    public int reference_time_2;
    public int table_id;
    public long type_id;
    public String table_name;
    public List<Polling_table_main_list> table_maintain_list;
}
