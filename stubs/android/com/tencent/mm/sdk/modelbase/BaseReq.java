/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.modelbase): request fields the app reads.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
	public String openId;
}
