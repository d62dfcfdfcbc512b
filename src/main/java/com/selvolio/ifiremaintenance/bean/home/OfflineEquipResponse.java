/*
 * Server response that adds an OfflineEquipData payload to the common BaseResponse fields.
 */
package com.selvolio.ifiremaintenance.bean.home;

import com.selvolio.ifiremaintenance.bean.BaseResponse;

public class OfflineEquipResponse extends BaseResponse {
	public OfflineEquipData data;
}
