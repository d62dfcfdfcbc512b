/*
 * Shows one user's sign-in history. onCreateActivity reads "uid" from the bundle, posts it as
 * "user_id" to BaseUrl.sign_list on the shared Volley queue and opens a progress dialog.
 * signlistlistener parses the reply with the application's Gson and binds sign_in_hash to the
 * ListView; both listeners close the dialog.
 */
package com.selvolio.ifiremaintenance.module.person;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.maintenance.Sign_histroy_Adapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.aintenancesign.Maintenance_history;
import com.selvolio.ifiremaintenance.bean.aintenancesign.SignhirstroyResponse;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignPersonList_activity extends BaseFragmentActivity {

	private ListView lv_history;
	private Sign_histroy_Adapter histroy_Adapter;
	private SignhirstroyResponse signhirstroyresponse;
	private List<Maintenance_history> listhishory = new ArrayList<Maintenance_history>();
	private int uid;
	private ParamStringResquest usersignresquest;
	private Map<String, String> mMap = new HashMap<>();
	Response.Listener<String> signlistlistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {

			signhirstroyresponse = IFireApplication.gson.fromJson(response,
					SignhirstroyResponse.class);

			// 200 is the success code; any other code shows the server's msg and leaves the list
			// empty.
			if (signhirstroyresponse.code == 200) {

				// The list reference is replaced, not appended to, and a fresh adapter is built
				// around it.
				listhishory = signhirstroyresponse.sign_in_hash;

				histroy_Adapter = new Sign_histroy_Adapter(listhishory);

				lv_history.setAdapter(histroy_Adapter);

			} else {
				toast(signhirstroyresponse.msg);
			}
			// Runs on both branches, so the dialog opened in onCreateActivity closes whatever code
			// comes back.
			dismissProgressDialog();
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			toast("网络错误");
			dismissProgressDialog();
		}
	};

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_signpersinlist);

		lv_history = (ListView) findViewById(R.id.lv_history);

		uid = getbundle().getInt("uid");

		// A uid of 0 closes the screen without sending a request.
		if (uid != 0) {

			mMap.clear();
			// The id is sent as text; for example, uid 15 is posted as user_id=15.
			mMap.put("user_id", uid + "");

			usersignresquest = new ParamStringResquest(BaseUrl.sign_list, mMap,
					signlistlistener, errorListener);

			IFireApplication.rq.add(usersignresquest);

			// Opened after queueing; each listener dismisses it.
			showProgressDialog(null, null);
		} else {
			finish();
		}

	}
}
