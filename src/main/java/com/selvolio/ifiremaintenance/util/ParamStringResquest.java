package com.selvolio.ifiremaintenance.util;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * POST with form parameters and the token header; the listener gets the raw response string.
 * The parameters are copied here, because callers reuse and clear their map right after rq.add.
 * A null map sends no parameters.
 */
public class ParamStringResquest<T> extends StringRequest {
	private Map<String, String> mMap = new HashMap<String, String>();// 请求的参数

	public ParamStringResquest(String url, Map<String, String> map,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		if (map != null) {
			mMap.putAll(map);
		}
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return Header.getheader();
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mMap;
	}
}
