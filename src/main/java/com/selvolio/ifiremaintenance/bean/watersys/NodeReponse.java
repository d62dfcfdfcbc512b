/*
 * Base response carrying a list of Node readings in node_list.
 */
package com.selvolio.ifiremaintenance.bean.watersys;

import com.selvolio.ifiremaintenance.bean.BaseResponse;

import java.util.List;

public class NodeReponse extends BaseResponse {
	public List<Node> node_list;
}
