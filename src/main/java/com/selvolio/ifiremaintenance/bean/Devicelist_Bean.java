/*
 * Response body that adds a building_list of Devicelist entries to the BaseResponse fields.
 */
package com.selvolio.ifiremaintenance.bean;

import java.util.List;

public class Devicelist_Bean extends BaseResponse {

    public List<Devicelist> building_list;

}
