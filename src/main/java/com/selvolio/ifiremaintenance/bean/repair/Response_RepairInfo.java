/*
 * Base response carrying one Repair_info, Serializable like the object it wraps.
 */
package com.selvolio.ifiremaintenance.bean.repair;

import com.selvolio.ifiremaintenance.bean.BaseResponse;

import java.io.Serializable;

public class Response_RepairInfo extends BaseResponse implements Serializable {
    public Repair_info repair_info;
}
