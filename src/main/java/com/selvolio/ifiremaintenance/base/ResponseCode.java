package com.selvolio.ifiremaintenance.base;

/**
 * Response code values matching HTTP statuses 200, 400, 401 and 500.
 */
public class ResponseCode {

	public static final int
			ok = 200,			//请求成功
			error = 400,		//不正确的请求,用户名或密码错误
			losstoken = 401,	//缺少凭证
			servererror =500;	//服务器错误
}
