/*
 * Base response carrying a list of Smoke entries in node_hash.
 */
package com.selvolio.ifiremaintenance.bean.smoke;

import com.selvolio.ifiremaintenance.bean.BaseResponse;

import java.util.List;

public class SmokeResponse extends BaseResponse {
	public List<Smoke> node_hash;
}
