/*
 * Response wrapper listing points with their equipment totals and selection flags.
 */
package com.selvolio.ifiremaintenance.bean.point;

import com.selvolio.ifiremaintenance.bean.BaseResponse;

import java.util.List;

public class Response_BindPoint extends BaseResponse {
    public List<Bind_point> point_hash;
}
