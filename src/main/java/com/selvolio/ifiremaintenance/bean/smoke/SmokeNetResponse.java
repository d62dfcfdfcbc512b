/*
 * Base response carrying a list of Smoke_Net entries in concentrator_hash.
 */
package com.selvolio.ifiremaintenance.bean.smoke;

import com.selvolio.ifiremaintenance.bean.BaseResponse;

import java.util.List;

/**
 * 烟感列表返回数据
 */
public class SmokeNetResponse extends BaseResponse {
	public List<Smoke_Net> concentrator_hash;

}
