/*
 * Response body extending BaseResponse with a list of trajectory locations, each carrying its
 * signed-in users.
 */
package com.selvolio.ifiremaintenance.bean.map;

import com.selvolio.ifiremaintenance.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class TrajectoryResponse extends BaseResponse implements Serializable {
    public List<Trajectory> trajectory;
}
