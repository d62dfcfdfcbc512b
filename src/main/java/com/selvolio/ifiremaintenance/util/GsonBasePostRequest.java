/*
 * Volley POST request that sends a map as form parameters and parses the JSON reply into the given
 * class with Gson. Volley's default body encoding reads getParams, headers come from
 * Header.getheader, and the parsed object reaches the listener on delivery.
 */
package com.selvolio.ifiremaintenance.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GsonBasePostRequest<T> extends Request<T> {   
    private Gson gson = new Gson();
    private Class<T> mClass;                   
    private Map<String,String> mMap;// 请求的参数
    private final Response.Listener<T> mListener;   
    /*** 
     *  GSON构造函数 
     * @param url 
     * @param clazz 
     * @param listener 
     * @param errorListener 
     */  
    public GsonBasePostRequest(String url, Class<T> clazz,Map<String, String> map, Response.Listener<T> listener, Response.ErrorListener errorListener) {  
        super(Method.POST, url, errorListener);  
        this.mListener = listener;  
        this.mClass = clazz;  
        this.mMap = map;
        }  
    /**  
         * 对返回byte转换成string 然后再对string进行解析，反回对象  
         */  
    @Override  
    protected Response<T> parseNetworkResponse(NetworkResponse response){  
            
            Response<T> responseString = null;  
            String data;  
            try {  
                 
            // The charset comes from the Content-Type header through HttpHeaderParser. Only an
            // unsupported charset becomes a ParseError here; a Gson parsing exception is not
            // caught in this method.
            data = new String(response.data, HttpHeaderParser.parseCharset(response.headers));  
            //Gson 转换成Object对象 
            responseString = Response.success( gson.fromJson(data, mClass),HttpHeaderParser.parseCacheHeaders(response));  
                
            }  
                 catch (UnsupportedEncodingException e) {  
                         responseString = Response.error(new ParseError(e));  
                     }  
            return responseString;  
                }  
    @Override  
        protected void deliverResponse(T response) {  
            mListener.onResponse(response);  
            
        }

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {

		return Header.getheader();
	}
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		
		// Volley URL-encodes this map into the request body, and a null or empty map yields no
		// body.
		return mMap;
	}

    
    
}
