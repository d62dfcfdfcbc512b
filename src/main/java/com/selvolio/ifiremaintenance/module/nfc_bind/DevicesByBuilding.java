/*
 * Lets the user pick a building and shows its floor check data in an expandable list.
 * onCreateActivity prepares the building dialog, and the build_choose click opens it. Choosing a
 * building posts that building's id to buildingcheck_list behind a progress dialog. The reply
 * fills the list whether it reports success or not. A non-success reply also shows its message and
 * hands its status to UserLoader.TurnToLogin.
 */
package com.selvolio.ifiremaintenance.module.nfc_bind;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.Floor_CheckAdapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.Building;
import com.selvolio.ifiremaintenance.bean.Floor_CheckResponse;
import com.selvolio.ifiremaintenance.dialog.Building_Choose;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class DevicesByBuilding extends BaseFragmentActivity {
	private ParamStringResquest buildingcheck_list;
	private Map<String, String> mMap=new HashMap<String, String>();
	private LinearLayout build_choose;
	private ExpandableListView devices_list;
	private Building_Choose building_choose;
	
	private TextView title;
	private TextView buildingname;
	private Floor_CheckResponse Floor_Checks;
	private Floor_CheckAdapter floor_checkadapter;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_nfc_budevices);
		
		title=(TextView) findViewById(R.id.title);
		buildingname=(TextView) findViewById(R.id.buildingname);
		build_choose=(LinearLayout) findViewById(R.id.build_choose);
		devices_list=(ExpandableListView) findViewById(R.id.devices_list);
		// Removes the default expand arrow from the group rows.
		devices_list.setGroupIndicator(null);
		building_choose=new Building_Choose(this, onbuildingchoose,-1);
				
		setOnclick(build_choose);
	}
	
	// 楼宇选择完成
	Building_Choose.OnBuildingChooseListenner onbuildingchoose = new Building_Choose.OnBuildingChooseListenner() {
		@Override
		public void getBuilding(Building building) {
			 buildingname.setText(building.name);
			 
			 // Cleared so that each request carries only the newly chosen building's id.
			 mMap.clear();
			 mMap.put("building_id", building.id+"");
			 buildingcheck_list=new  ParamStringResquest(BaseUrl.buildingcheck_list,mMap , buildinglistenner, errorListener);
			 IFireApplication.rq.add(buildingcheck_list);
			 // Closed by buildinglistenner in both of its branches, or by errorListener.
			 showProgressDialog("正在提交", null);
		}
	};
	Response.Listener<String> buildinglistenner=new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			Floor_Checks=IFireApplication.gson.fromJson(response, Floor_CheckResponse.class);
			// Both branches replace the adapter with floor_list. A failure also shows message and
			// passes the success value to UserLoader.TurnToLogin.
			if (Floor_Checks.success==1) {
				floor_checkadapter=new Floor_CheckAdapter(Floor_Checks.floor_list);
				devices_list.setAdapter(floor_checkadapter);
				dismissProgressDialog();
			}else {
				floor_checkadapter=new Floor_CheckAdapter(Floor_Checks.floor_list);
				devices_list.setAdapter(floor_checkadapter);
				toast(Floor_Checks.message);
				UserLoader.TurnToLogin(Floor_Checks.success, DevicesByBuilding.this);
				dismissProgressDialog();
			}		
		}
	};
	
	//请求错误
	Response.ErrorListener errorListener=new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// On a network failure the list keeps its previous contents.
			dismissProgressDialog();
			toast("请检查网络");
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.build_choose:
			building_choose.show();			
			break;
			
		default:
			break;
		}
		
	}

	
	
	
	
}
