/*
 * Fetches maintenance tasks newer than the last stored one and reports the outcome through a
 * two-method callback. The constructor fixes the last_time parameter from Keep.last_time() and
 * builds the request, so each fresh query needs a new instance; start queues it. A reply with code
 * 200 is saved before onsuess fires. Any other code, or a network error, fires onerror.
 */
package com.selvolio.ifiremaintenance.module.maintenance;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.maintenance.Keep;
import com.selvolio.ifiremaintenance.bean.maintenance.KeepResponse;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;

import java.util.HashMap;
import java.util.Map;

public class Maintenace_requset {
    private ParamStringResquest keepresquest;
    private Map<String, String> mMap = new HashMap<String, String>();
    private OnResponselistenner onresponselistenner;
    private KeepResponse keepresponse;

    Response.Listener<String> keeplistener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            keepresponse = IFireApplication.gson.fromJson(response, KeepResponse.class);
            if (keepresponse.code == 200) {
                // Saving happens before onsuess, so a listener that reads stored tasks sees the
                // new ones.
                keepresponse.save();
                response(1);
            } else {
                response(0);
            }


        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError arg0) {
            response(0);
        }
    };


    public Maintenace_requset(OnResponselistenner onresponselistenner) {
        this.onresponselistenner = onresponselistenner;
        mMap.put("last_time",Keep.last_time()+"");
        keepresquest = new ParamStringResquest(BaseUrl.tasks, mMap, keeplistener, errorListener);
    }

    public void start() {
        IFireApplication.rq.add(keepresquest);
    }

    /**
     * 1 maps to onsuess and 0 maps to onerror; with no listener, or any other value, nothing is
     * called.
     */
    private void response(int type) {
        if (onresponselistenner != null && type==1) {
            onresponselistenner.onsuess();
        }else if(onresponselistenner != null && type==0) {
            onresponselistenner.onerror();
        }
    }

    public static interface OnResponselistenner {
        void onerror();
        void onsuess();
    }
}
