/*
 * Sends JSON requests through Volley. Each method builds a JsonObjectRequest and queues it on the
 * shared IFireApplication.rq queue, and Volley delivers the result to the caller's listeners.
 */
package com.selvolio.ifiremaintenance.util;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selvolio.ifiremaintenance.IFireApplication;

import java.util.Map;

import org.json.JSONObject;

public class VolleyHttpUtil {

    public static void sendHttpGet(Context context,String url, Response.Listener<JSONObject> listener,Response.ErrorListener errorlistener) {
        // A GET with a null JSON body.
        JsonObjectRequest jsonobRequest = new JsonObjectRequest(
                    com.android.volley.Request.Method.GET, url, (JSONObject) null,
                    listener, errorlistener);
            IFireApplication.rq.add(jsonobRequest);
    }
    public static void sendHttpPost(Context context,String url,Map<String, String> params,Response.Listener<JSONObject> listener,Response.ErrorListener errorlistener) {
        // The params map becomes the JSON request body, so {id=7} is sent as {"id":"7"}, with
        // values kept as strings.
        JsonObjectRequest jsonobRequest=new JsonObjectRequest(com.android.volley.Request.Method.POST, url, new JSONObject(params),listener, errorlistener);
        IFireApplication.rq.add(jsonobRequest);
    }

}
