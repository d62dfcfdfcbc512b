/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize.common): holds the app key.
 */
package com.umeng.socialize.common;

public class SocializeConstants {
	public static String APPKEY;
}
