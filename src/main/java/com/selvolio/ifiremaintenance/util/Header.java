package com.selvolio.ifiremaintenance.util;

import com.selvolio.ifiremaintenance.IFireApplication;

import java.util.HashMap;
import java.util.Map;

public class Header {
	private static HashMap<String, String> Headers = new HashMap<String, String>();
	
	/**
	 * Returns one shared map that is cleared and refilled on every call, so a caller must not keep
	 * it across calls. An empty token triggers UserLoader.initUser first; the token is put even if
	 * it is still null.
	 */
	public static Map<String, String> getheader() {
		Headers.clear();
		if (IFireApplication.Access_Token == null
				|| IFireApplication.Access_Token.equals("")) {//如果是空
			UserLoader.initUser(IFireApplication.instance);
			Headers.put("token",IFireApplication.Access_Token);
		} else {
			Headers.put("token", IFireApplication.Access_Token);
		}
		return Headers;

	}
}
