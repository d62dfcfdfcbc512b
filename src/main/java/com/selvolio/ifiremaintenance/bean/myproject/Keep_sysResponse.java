/*
 * Response wrapper listing equipment systems with their maintenance counts and rates.
 */
package com.selvolio.ifiremaintenance.bean.myproject;

import com.selvolio.ifiremaintenance.bean.BaseResponse;

import java.util.List;

public class Keep_sysResponse extends BaseResponse {
    public List<Equip_sys> equip_system_hash;
}
