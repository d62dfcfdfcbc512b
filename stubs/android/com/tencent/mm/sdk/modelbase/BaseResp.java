/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.modelbase): response fields the app reads.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
	public String errStr;
}
