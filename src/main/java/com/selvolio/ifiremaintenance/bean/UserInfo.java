package com.selvolio.ifiremaintenance.bean;

public class UserInfo {

	
	/**
	 * username : 用户名
	 * mobile : 手机号
	 * fire_certificate : 111111
	 * head_portrait : null
	 * nickname : 999999999
	 */

	public String username;
	public String mobile;
	public String fire_certificate;
	public String head_portrait;
	public String nickname;
	/**
	 * Not in the sample; an int, so it cannot be null like the strings.
	 */
	public int certificate_type;
}
