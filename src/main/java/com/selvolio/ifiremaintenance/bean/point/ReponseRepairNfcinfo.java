/*
 * Response wrapper carrying a single point's location and equipment details.
 */
package com.selvolio.ifiremaintenance.bean.point;

import com.selvolio.ifiremaintenance.bean.BaseResponse;

public class ReponseRepairNfcinfo extends BaseResponse {
    public RepairNfcinfo point_info;
}
