/*
 * Static checks that return true only when the whole string fits its pattern, and false for null.
 */
package com.selvolio.ifiremaintenance.util;

import java.util.regex.Pattern;

/**
 * 输入格式验证
 */
public class Format_Validation {
	/**
	 * 手机号: 1 开头的 11 位数字
	 */
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	/**
	 * 用户名: 6-16 位英文字母
	 */
	private static final Pattern USERNAME = Pattern.compile("^[A-Za-z]{6,16}$");

	/**
	 * matches() needs the entire string, so "13900041234 " with a trailing space fails.
	 */
	public static boolean isMobileNum(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	public static boolean checkUserName(String username) {
		return username != null && USERNAME.matcher(username).matches();
	}
}
