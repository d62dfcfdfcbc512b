/*
 * Login reply with a code, a message, a token string and the User record.
 */
package com.selvolio.ifiremaintenance.bean;

public class LoginResponse {
	public int code;
	public String msg;
	public String token;
	public User user;
}
