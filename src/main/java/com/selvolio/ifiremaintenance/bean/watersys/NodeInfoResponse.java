/*
 * Base response carrying a list of NodeInfo_Record series in record.
 */
package com.selvolio.ifiremaintenance.bean.watersys;

import com.selvolio.ifiremaintenance.bean.BaseResponse;

import java.util.List;

public class NodeInfoResponse extends BaseResponse {
	public List<NodeInfo_Record> record;
}
