/*
 * Shows smoke sensor nodes grouped by concentrator. On creation it requests the concentrator list.
 * When that list arrives, it builds a dropdown popup from it and selects the first entry, which
 * sends a second request for that concentrator's nodes. Tapping the name label reopens the popup
 * so another concentrator can be picked. Both requests reuse one parameter map, and each request
 * shows a progress dialog that its listener dismisses.
 */
package com.selvolio.ifiremaintenance.module.actual.smoke;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.smoke.SmokeAdapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.smoke.SmokeNetResponse;
import com.selvolio.ifiremaintenance.bean.smoke.SmokeResponse;
import com.selvolio.ifiremaintenance.bean.smoke.Smoke_Net;
import com.selvolio.ifiremaintenance.util.ListViewAnimUtil;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;

import java.util.HashMap;
import java.util.Map;

public class SmokeNetList_Activity extends BaseFragmentActivity {
	/**
	 * Holds the latest concentrator-list response; onClick checks it before opening the popup.
	 */
	private SmokeNetResponse smokenetresponse;
	/**
	 * Built only inside netlistener after a successful concentrator list arrives, so it stays null
	 * until then.
	 */
	private SmokeNetPopupWindow smokenetpopupwindow;
	private TextView net_name;
	/**
	 * Request parameters: empty for the concentrator list, then only concentrator_id for a node
	 * request.
	 */
	private Map<String, String> mMap = new HashMap<String, String>();
	private ParamStringResquest smokerequest;
	private SmokeResponse smokeresponse;
	private ListView lv_somke;
	private SmokeAdapter smokeadapter;
	private Smoke_Net tempnet;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_smokenetlist);
		net_name = (TextView) findViewById(R.id.net_name);
		lv_somke = (ListView) findViewById(R.id.lv_somke);
		setOnclick(net_name);

		// The first request sends the map while it is still empty.
		smokerequest = new ParamStringResquest(BaseUrl.smoke_netlist, mMap, netlistener, errorListener);

		IFireApplication.rq.add(smokerequest);
		// Each request shows the dialog, and the success and error listeners both dismiss it.
		showProgressDialog(null, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.net_name:
			// The popup opens only after a non-empty concentrator list has loaded, offset 2 pixels
			// below the label.
			if (smokenetresponse != null && smokenetresponse.concentrator_hash != null && smokenetresponse.concentrator_hash.size() > 0)
				smokenetpopupwindow.showAsDropDown(net_name, 0, 2);
			break;

		}
	}

	/**
	 * Called both by popup item taps and by netlistener for the first entry; it records the
	 * choice, shows its position text and requests that concentrator's nodes.
	 */
	SmokeNetPopupWindow.OnPopNetListenner onpopuserlistenner = new SmokeNetPopupWindow.OnPopNetListenner() {

		@Override
		public void getNet(Smoke_Net tempnet) {
			SmokeNetList_Activity.this.tempnet = tempnet;
			net_name.setText(tempnet.position);
			// Cleared first so that only concentrator_id is sent.
			mMap.clear();
			mMap.put("concentrator_id", tempnet.id + "");
			smokerequest = new ParamStringResquest(BaseUrl.smoke_list, mMap, somkelistener, errorListener);
			IFireApplication.rq.add(smokerequest);
			showProgressDialog(null, null);
		}
	};

	Response.Listener<String> somkelistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			smokeresponse = IFireApplication.gson.fromJson(response, SmokeResponse.class);
			// Only code 200 swaps in a new adapter over node_hash and replays the row animation;
			// other codes keep the previous rows.
			if (smokeresponse.code == 200) {
				smokeadapter = new SmokeAdapter(smokeresponse.node_hash);
				lv_somke.setAdapter(smokeadapter);
				startanimation();
			}
			dismissProgressDialog();
		}
	};

	Response.Listener<String> netlistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			smokenetresponse = IFireApplication.gson.fromJson(response, SmokeNetResponse.class);
			if (smokenetresponse.code == 200 && smokenetresponse.concentrator_hash != null) {
				// The popup is as wide as the label's measured width.
				smokenetpopupwindow = new SmokeNetPopupWindow(SmokeNetList_Activity.this, smokenetresponse.concentrator_hash, net_name.getMeasuredWidth(), onpopuserlistenner);
				// select the first concentrator by default, if there is one
				if (smokenetresponse.concentrator_hash.size() > 0)
					onpopuserlistenner.getNet(smokenetresponse.concentrator_hash.get(0));
			} else {
				toast(smokenetresponse.msg);
			}
			dismissProgressDialog();
		}
	};

	/**
	 * Shared by both requests: a network failure shows a toast and dismisses the dialog.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			toast("网络异常");
			dismissProgressDialog();
		}
	};

	/**
	 * Re-attaches the layout animation and starts it, so rows animate in each time a new adapter
	 * is set.
	 */
	public void startanimation() {
		ListViewAnimUtil.listview_addAnimation(lv_somke, R.anim.anim_3dscale);
		lv_somke.startLayoutAnimation();
	}
}
