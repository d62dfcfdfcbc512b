/*
 * Shows the inspection point a scanned code is bound to and lets the user remove that binding.
 * onCreateActivity reads NFCID and scanornfc from the launching bundle and picks nfc_code or
 * qr_code as the request key. It then queues a pointinfo request, and mListener writes the reply
 * into three text views. Pressing remove_check rebuilds the same single-key map and sends it to
 * unwrap, and mmListener closes the screen on success. Both replies are parsed into the shared
 * repair_respone field.
 */
package com.selvolio.ifiremaintenance.module.home.polling;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.Polling_Table_Point_Resquest;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.util.HashMap;
import java.util.Map;

public class Table_Unbind_NFC extends BaseFragmentActivity {
	private Map<String, String> mMap;
	Polling_Table_Point_Resquest repair_respone;
	ParamStringResquest repairrequest;
	private TextView doing_polling_name;
	private TextView doing_building_floor;
	private TextView doing_posiion;
	Button remove_check;
	String NFCID;
	/**
	 * 0 selects the nfc_code key and any other value selects qr_code; Bundle.getInt yields 0 when
	 * the key is absent, so a missing value is treated as NFC.
	 */
	private int scanornfc;

	Response.Listener<String> mListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			repair_respone = IFireApplication.gson.fromJson(response, Polling_Table_Point_Resquest.class);
			if (repair_respone.success == 1) {
				doing_polling_name.setText(repair_respone.table_point_info.table_name);
				// Building and floor share one view joined by a hyphen; for example, building A
				// and floor 3 show as A-3.
				doing_building_floor.setText(repair_respone.table_point_info.building_name + "-"
						+ repair_respone.table_point_info.floor_name);
				doing_posiion.setText(repair_respone.table_point_info.position);
			} else {
				// On failure the view texts are left as they were and only the server message is
				// shown.
				toast(repair_respone.message);
			}
			dismissProgressDialog();
		}
	};
	Response.Listener<String> mmListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			repair_respone = IFireApplication.gson.fromJson(response, Polling_Table_Point_Resquest.class);
			if (repair_respone.success == 1) {
				toast(repair_respone.message);

				// On success the screen closes right after the server message is shown.
				finish();
			} else {
				toast(repair_respone.message);
				// Failures show the message and pass the success code with this activity to
				// UserLoader.TurnToLogin, as Table_Check_Nfc does.
				UserLoader.TurnToLogin(repair_respone.success, Table_Unbind_NFC.this);
			}
			dismissProgressDialog();
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			dismissProgressDialog();
			toast("请检查网络");
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.remove_check:
				// The map was already filled in onCreateActivity; clearing and refilling keeps
				// exactly one code key in the unwrap request.
				mMap.clear();
				if (scanornfc == 0) {
					mMap.put("nfc_code", NFCID);
				} else {
					mMap.put("qr_code", NFCID);
				}
				repairrequest = new ParamStringResquest(BaseUrl.unwrap, mMap, mmListener, errorListener);
				IFireApplication.rq.add(repairrequest);
				showProgressDialog("数据加载中...", null);
				break;
		}
	}

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_unbind_nfc);
		doing_polling_name = (TextView) findViewById(R.id.doing_polling_name);
		doing_building_floor = (TextView) findViewById(R.id.doing_building_floor);
		doing_posiion = (TextView) findViewById(R.id.doing_posiion);
		remove_check = (Button) findViewById(R.id.remove_check);
		mMap = new HashMap<String, String>();
		NFCID = getbundle().getString("NFCID");
		scanornfc = getbundle().getInt("scanornfc");

		if (scanornfc == 0) {
			mMap.put("nfc_code", NFCID);
		} else {
			mMap.put("qr_code", NFCID);
		}
		repairrequest = new ParamStringResquest(BaseUrl.pointinfo, mMap, mListener, errorListener);
		IFireApplication.rq.add(repairrequest);
		showProgressDialog("数据加载中...", null);
		setOnclick(remove_check);
	}

}
