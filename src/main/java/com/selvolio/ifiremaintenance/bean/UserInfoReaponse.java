/*
 * Plain data holder for a profile reply: a code, a message and the UserInfo record under
 * user_profile.
 */
package com.selvolio.ifiremaintenance.bean;

public class UserInfoReaponse {

	/**
	 * msg : 获取个人检讨
	 * user_profile : {"username":"...","mobile":"...","fire_certificate":"111111","head_portrait":null,"nickname":"999999999"}
	 * code : 200
	 */

	public String msg;
	public UserInfo user_profile;
	public int code;
}
