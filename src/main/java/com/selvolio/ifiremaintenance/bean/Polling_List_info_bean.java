package com.selvolio.ifiremaintenance.bean;

/**
 * Response wrapping one template under template_info. The cycle_unit codes are listed in
 * Polling_template_info_bean.
 */
public class Polling_List_info_bean {
    /**
     * "template_info": {
     *   "cycle": 循环次数,
     *   "cycle_unit": 循环周期单位, 0天 1周 2月 3季 4半年 5年 6天（工作日）
     *   "remarv": 备注,
     *   "maintain_type_id": 维保类型,
     *   "table_maintain_list": []  表信息
     * },
     * "message": "success",
     * "success": 1
     */
    public Polling_template_info_bean template_info;
    public String message;
    public int success;

}
