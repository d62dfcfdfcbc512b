package com.selvolio.ifiremaintenance.bean.aintenancesign;

import com.selvolio.ifiremaintenance.bean.BaseResponse;

import java.util.List;

/**
 * msg and code in the sample are not declared here but come from BaseResponse.
 */
public class SignhirstroyResponse extends BaseResponse{

	/**
	 * In the sample, records run newest first by created_at.
	 */
	public List<Maintenance_history> sign_in_hash;
	/**
	 *
	 msg : 签到记录
	 sign_in_hash : [{"project_name":"111","created_at":"2017-10-21 14:19","remark":"555"},
	 {"project_name":"222","created_at":"2017-10-21 14:18","remark":"333"},
	 {"project_name":"111","created_at":"2017-10-21 14:18","remark":""},{"project_name":"333","created_at":"2017-10-21 14:04","remark":""},{"project_name":"333","created_at":"2017-10-21 11:05","remark":"222"}]
	 code : 200
	 */
}
