package com.selvolio.ifiremaintenance.util;

import com.selvolio.ifiremaintenance.IFireApplication;

import java.util.HashMap;
import java.util.Map;

public class Header {
	/**
	 * Returns a new map filled on every call, so each caller gets its own copy.
	 * An empty token triggers UserLoader.initUser first; the token is put even if
	 * it is still null.
	 */
	public static Map<String, String> getheader() {
		HashMap<String, String> headers = new HashMap<String, String>();
		if (IFireApplication.Access_Token == null
				|| IFireApplication.Access_Token.equals("")) {//如果是空
			UserLoader.initUser(IFireApplication.instance);
			headers.put("token",IFireApplication.Access_Token);
		} else {
			headers.put("token", IFireApplication.Access_Token);
		}
		return headers;

	}
}
