/*
 * Lets the user pick a monitored building for the current project. The constructor posts a request
 * to the camera-list endpoint with the project id and shows a progress dialog while it runs. The
 * success listener parses the reply into a Monitoring_response kept in a field and fills the list
 * from its building_list. The item listener later reads that same list by position, so a tap maps
 * to a building only after a successful reply. A missing list or a network error shows a toast and
 * closes the dialog.
 */
package com.selvolio.ifiremaintenance.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.MonitoringBuildingAdapter;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.monitoring.MonitoringBuilding;
import com.selvolio.ifiremaintenance.bean.monitoring.Monitoring_response;
import com.selvolio.ifiremaintenance.module.actual.fragment.ActualFragment;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.ProgressdialogStyleUtil;

import java.util.HashMap;
import java.util.Map;

public class MonitoringBuilding_Choose extends Dialog {
	private OnBuildingChooseListenner onbuildingchoose;
	private ListView building_list;
	public static interface OnBuildingChooseListenner {
		public void getBuilding(MonitoringBuilding building);
	}
	
	private MonitoringBuildingAdapter buildingAdapter;
	private ImageView back;
	
	private ProgressDialog progressdialog;
	private Map<String, String> mMap = new HashMap<String, String>();
	private ParamStringResquest choose_building_request;
	private Monitoring_response monitoring_response;
	public MonitoringBuilding_Choose(Context context, OnBuildingChooseListenner onbuildingchoose) {
		super(context, R.style.building_Dialog);
		this.onbuildingchoose = onbuildingchoose;
		setContentView(R.layout.dialog_building_select);
		building_list = (ListView) findViewById(R.id.building_list);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(onclick);
		building_list.setOnItemClickListener(onitem);
		// Without a logged-in user no request is sent and the list stays empty; a fixed toast
		// appears instead.
		if (IFireApplication.user != null) {
			progressdialog = ProgressdialogStyleUtil.getdialog(context, null);
			mMap.clear();
			mMap.put("project_id", ""+ActualFragment.tempProject.id);
			// The listener fields passed here are already set, since Java runs field initializers
			// after super() and before the rest of the constructor body.
			choose_building_request = new ParamStringResquest(BaseUrl.cameralist, mMap, chage_buildinglistenner, errorListener);
			IFireApplication.rq.add(choose_building_request);
			progressdialog.show();
		} else {
			t = Toast.makeText(context.getApplicationContext(), "未登录后查看", Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}
	}
	
	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (onbuildingchoose != null) {
				// The adapter is built from monitoring_response.building_list itself, so the row
				// position indexes the same element that is handed to the listener.
				onbuildingchoose.getBuilding(monitoring_response.building_list.get(position));
			}
			dismiss();
		}
	};
	
	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	

	/**
	 * Every toast in this dialog uses this field, and each new message replaces the reference.
	 */
	Toast t;
	Response.Listener<String> chage_buildinglistenner = new Response.Listener<String>() {

		@SuppressWarnings("deprecation")
		@Override
		public void onResponse(String response) {
			// The progress dialog is dismissed before parsing, so it closes whatever the reply
			// holds.
			progressdialog.dismiss();
			monitoring_response = IFireApplication.gson.fromJson(response, Monitoring_response.class);
			// A null building_list is treated as the failure case: the server's msg is shown
			// centered and the dialog closes.
			if (monitoring_response.building_list != null) {
				buildingAdapter = new MonitoringBuildingAdapter(monitoring_response.building_list);
				building_list.setAdapter(buildingAdapter);
			} else {
				t = Toast.makeText(getContext().getApplicationContext(), monitoring_response.msg, Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
				dismiss();
			}
		}
	};
	
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			progressdialog.dismiss();
			t = Toast.makeText(getContext().getApplicationContext(), "网络异常", Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
			dismiss();
		}
	};

}
