/*
 * Builds a multipart/form-data POST for Volley. The constructor copies the fields and files,
 * getBody writes every part into one in-memory byte array, and getBodyContentType names the same
 * boundary that the body uses. parseNetworkResponse decodes the reply bytes, and deliverResponse
 * hands them unchanged to the listener.
 */
package com.selvolio.ifiremaintenance.util;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Multipart POST: the form fields first, then one part per file entry, named by the entry's key
 * ("imageFile", "images[0]"...). Both maps are copied here, since callers reuse them. The raw
 * response string goes to the listener, read as UTF-8 unless the reply names a charset.
 */
public class StringFilePostRequest extends Request<String> {
	/**
	 * getBody marks each part with this constant and getBodyContentType names it, so the two
	 * always agree and the server can split the body.
	 */
	private static final String BOUNDARY = "zOyHGKAa6PDWM44ny0vPsEO37f7dGN5fl_9gLF";
	private Map<String, String> mMap = new LinkedHashMap<String, String>();// 请求的参数
	private Map<String, File> files = new LinkedHashMap<String, File>();// 上传的文件
	private final Response.Listener<String> mListener;
	/**
	 * 20 s timeout and zero retries, so an upload is not sent a second time.
	 */
	private static RetryPolicy retryPolicy = new DefaultRetryPolicy(20 * 1000, 0, 0);

	public StringFilePostRequest(String url, Map<String, String> map, Map<String, File> files,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		this.mListener = listener;
		if (map != null) {
			this.mMap.putAll(map);
		}
		if (files != null) {
			this.files.putAll(files);
		}
		this.setRetryPolicy(retryPolicy);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// parseCharset falls back to UTF-8 only when Content-Type names no charset, so a reply
			// of "text/html; charset=GBK" is decoded as GBK.
			String data = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name becomes a ParseError, so the error listener is called
			// instead of the listener.
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(String response) {
		// The listener must not be null; Volley calls this on its delivery thread, which is the
		// main thread for a default queue.
		mListener.onResponse(response);
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			// 普通字段
			for (Entry<String, String> entry : mMap.entrySet()) {
				StringBuffer sb = new StringBuffer();
				// A field part is the boundary line, the Content-Disposition with the key, a blank
				// line, the value and CRLF; for the field id=5 the value line is "5".
				sb.append("--" + BOUNDARY + "\r\n");
				sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
				sb.append(entry.getValue());
				sb.append("\r\n");
				bos.write(sb.toString().getBytes("UTF-8"));
			}
			// 文件, 字段名为 key; 不存在的文件跳过
			byte[] bt = new byte[1024];
			for (Entry<String, File> entry : files.entrySet()) {
				File file = entry.getValue();
				// A directory fails isFile too and is left out. If every file is skipped, the body
				// holds just the fields and the closing line; with both maps empty, it holds only
				// the closing line.
				if (file == null || !file.isFile()) {
					continue;
				}
				StringBuffer sb = new StringBuffer();
				sb.append("--" + BOUNDARY + "\r\n");
				sb.append("Content-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"; filename=\"" + file.getName() + "\"\r\n");
				sb.append("Content-Type: application/octet-stream\r\n\r\n");
				bos.write(sb.toString().getBytes("UTF-8"));
				// The whole file is copied into memory 1 KB at a time, and the finally closes the
				// stream even when a read fails.
				FileInputStream fis = new FileInputStream(file);
				try {
					int c;
					while ((c = fis.read(bt)) != -1) {
						bos.write(bt, 0, c);
					}
				} finally {
					fis.close();
				}
				bos.write("\r\n".getBytes("UTF-8"));
			}
			// 结束行
			bos.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		} catch (IOException e) {
			// getBody may only declare AuthFailureError, so a read failure is wrapped in one and
			// the request fails through Volley's error path.
			throw new AuthFailureError("multipart body", e);
		}
		return bos.toByteArray();
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return Header.getheader();
	}
}
