/*
 * Shows live water-level readings for the current project's monitoring devices, grouped by
 * building. init queues a device-list request. Its listener builds the building picker and
 * requests the first device's reading. That reply's listener fills the list with the first
 * building and requests the reading again through the live-reading listener. Choosing a building
 * in the dialog or a device in the list updates the selection and requests that device's reading
 * the same way. The selected device's id, height and limits live in public static fields, and a
 * broadcast is sent after each successful reading.
 */
package com.selvolio.ifiremaintenance.module.actual.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.Acutor_FloorAdapter;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Base_Fragment;
import com.selvolio.ifiremaintenance.bean.Deviceinfo_Find_Bean;
import com.selvolio.ifiremaintenance.bean.Devicelist_Bean;
import com.selvolio.ifiremaintenance.dialog.Acutor_Building_Dialog;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UserLoader;
import com.selvolio.ifiremaintenance.view.WaterHightView;

import java.util.HashMap;
import java.util.Map;

public class NowFragment extends Base_Fragment {

	private LinearLayout rg;
	private TextView building_names,text_1,text_2,text_3,voltage;
	/**
	 * Sent as a broadcast after readings load; its action is set in init, so it must not be sent
	 * before init has run.
	 */
	private Intent broadcast = new Intent();
	private ListView lv_position;
	private Acutor_FloorAdapter deviceAdapter;
	private LinearLayout ll_voltage;
	private WaterHightView waterhight;
	Acutor_Building_Dialog acutor_building_dialog;
	/**
	 * Parsed device list that the dialog and item listeners index into; it stays null until the
	 * first list response, which onClick checks before showing the dialog.
	 */
	Devicelist_Bean repair_respone;
	/**
	 * Last parsed reading; each reading response overwrites it.
	 */
	Deviceinfo_Find_Bean repair_respones;
	ParamStringResquest repairrequest;
	/**
	 * One parameter map reused for every request; it is cleared before each device reading so the
	 * device_type and project_id keys from the list request are not sent along.
	 */
	private  Map<String, String> mMap;
	/**
	 * Index of the building whose devices the list shows; the item listener reads devices from
	 * this building, so it must match the adapter in use.
	 */
	private int positions;
	
	/**
	 * Selection of the shown device, shared through static fields; device_id goes back to 0 when
	 * the first reading fails.
	 */
	public static int device_id=0;
	public static float water_height=0;
	public static float upper_limit=0;
	public static float lower_limit=0;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rg:
			if(repair_respone!=null){
				// The dialog is built in mListener right after repair_respone is set, so it exists
				// whenever this branch runs.
				acutor_building_dialog.show();
			}else{
				toast("请检测网络");
			}
			break;

		}
	}

	Response.Listener<String> mListener=new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			repair_respone = IFireApplication.gson.fromJson(response,
					Devicelist_Bean.class);
			dismissProgressDialog();
			 // Created before the code check, so the picker can open even when the list call
			 // returned a non-200 code.
			 acutor_building_dialog = new Acutor_Building_Dialog(
						getActivity(), repair_respone.building_list,
						onacutorListenner);
			
			if (repair_respone.code == 200) {
				mMap.clear();
				// Uses the first device of the first building; the reply goes to mmmListener,
				// which then fills the list.
				mMap.put("device_id", repair_respone.building_list.get(0).device_list.get(0).device_id+"");   
				mMap.put("is_now", "1");   
				repairrequest = new ParamStringResquest(BaseUrl.deviceinfo,
						mMap, mmmListener, errorListener);
				IFireApplication.rq.add(repairrequest);
				showProgressDialog("数据加载中...", null);
			} else {
				toast(repair_respone.msg);
				UserLoader.TurnToLogin(repair_respone.code,getActivity());
			}
		}
	};
	Response.ErrorListener errorListener=new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
			toast("请检测网络");
		}
	};
	Acutor_Building_Dialog.OnAcutorListenner onacutorListenner=new Acutor_Building_Dialog.OnAcutorListenner() {

		@Override
		public void GetAcutor_building(int position) {
			// Saved first so the item listener reads devices from the building just chosen.
			positions=position;
			building_names.setText(repair_respone.building_list.get(position).building_name);
			deviceAdapter = new Acutor_FloorAdapter(
					repair_respone.building_list.get(position).device_list);
			lv_position.setAdapter(deviceAdapter);
				// Exactly one device is marked ischenk. A null or empty list is skipped.
				if(repair_respone.building_list.get(positions).device_list!=null&&repair_respone.building_list.get(positions).device_list.size()>0){
					for (int i = 0; i < repair_respone.building_list.get(positions).device_list.size(); i++) {
						repair_respone.building_list.get(positions).device_list.get(i).ischenk=false;
					}
					repair_respone.building_list.get(positions).device_list.get(0).ischenk=true;
					deviceAdapter.notifyDataSetChanged();
					// Shows the stored height scaled by 100 and rounded, e.g. 2.35 gives
					// Math.round(235.0) = 235; the live reading later replaces it.
					text_2.setText(Math.round(repair_respone.building_list.get(positions).device_list.get(0).water_height*100)+"");
					// The gauge maximum uses the same scale as the setPress values sent by the
					// reading listener.
					waterhight.setMax(Math.round(repair_respone.building_list.get(positions).device_list.get(0).water_height*100));
					// The limits follow the building's first device, as History marks against them.
					upper_limit=repair_respone.building_list.get(positions).device_list.get(0).upper_limit;
					lower_limit=repair_respone.building_list.get(positions).device_list.get(0).lower_limit;
					device_id=repair_respone.building_list.get(positions).device_list.get(0).device_id;
					water_height=repair_respone.building_list.get(positions).device_list.get(0).water_height;
					mMap.clear();
					mMap.put("device_id", repair_respone.building_list.get(positions).device_list.get(0).device_id+"");  
					mMap.put("is_now", "1");   
					// The reply goes to mmListener, which only shows the reading and does not
					// rebuild the list.
					repairrequest = new ParamStringResquest(BaseUrl.deviceinfo,
							mMap, mmListener, errorListener);
					IFireApplication.rq.add(repairrequest);
					showProgressDialog("数据加载中...", null);
			}
		}
	};
	
	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes the device list of building positions, which is the list the
			// current adapter shows.
			device_id=repair_respone.building_list.get(positions).device_list.get(position).device_id;
			water_height=repair_respone.building_list.get(positions).device_list.get(position).water_height;
			// A stored height of 0 falls back to a gauge maximum of 300 and keeps upper_limit and
			// lower_limit from the previous device.
			if(repair_respone.building_list.get(positions).device_list.get(position).water_height!=0){
			waterhight.setMax(Math.round(repair_respone.building_list.get(positions).device_list.get(position).water_height*100));
			upper_limit=repair_respone.building_list.get(positions).device_list.get(position).upper_limit;
			lower_limit=repair_respone.building_list.get(positions).device_list.get(position).lower_limit;
			}else{
				waterhight.setMax(300);
			}
			
			// Marks only the tapped row, e.g. tapping position 2 of 4 sets ischenk true at index 2
			// and false at 0, 1 and 3.
			for (int i = 0; i < repair_respone.building_list.get(positions).device_list.size(); i++) {
				if(position==i){
					repair_respone.building_list.get(positions).device_list.get(i).ischenk=true;
				}else{
				repair_respone.building_list.get(positions).device_list.get(i).ischenk=false;
				}
			}
			deviceAdapter.notifyDataSetChanged();
			mMap.clear();
			mMap.put("device_id", repair_respone.building_list.get(positions).device_list.get(position).device_id+"");  
			mMap.put("is_now", "1");   
			repairrequest = new ParamStringResquest(BaseUrl.deviceinfo,
					mMap, mmListener, errorListener);
			IFireApplication.rq.add(repairrequest);
			showProgressDialog("数据加载中...", null);
		}
	};
	
	// Shows the live reading of the selected device
	Response.Listener<String> mmListener=new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			repair_respones = IFireApplication.gson.fromJson(response,
					Deviceinfo_Find_Bean.class);
			// Only success 1 shows the reading; any other value resets the gauge and text to 0.
			if(repair_respones.success==1){
				text_1.setVisibility(View.VISIBLE);
				text_2.setVisibility(View.VISIBLE);
				text_3.setVisibility(View.VISIBLE);
				ll_voltage.setVisibility(View.VISIBLE);
				voltage.setText(repair_respones.device_info.voltage+"V");
				// Readings under 3 V show red; others the layout's colour, also after a low one.
				if(repair_respones.device_info.voltage<3){
					voltage.setTextColor(Color.parseColor("#FA4352"));
				}else{
					voltage.setTextColor(Color.parseColor("#333333"));
				}
			// Level scaled by 100 and rounded, e.g. 1.234 gives Math.round(123.4) = 123, on the
			// same scale as the gauge maximum.
			text_2.setText(Math.round(repair_respones.device_info.water_level*100)+"");
			waterhight.setPress(Math.round(repair_respones.device_info.water_level*100));
			// Sent only after a successful reading, when the static fields already hold the
			// selected device.
			getActivity().sendBroadcast(broadcast);
			}else{
				// Resets the gauge to a 300 maximum and zero level and hides the voltage row.
				waterhight.setMax(300);
				waterhight.setPress(0);
				text_2.setText("0");
				ll_voltage.setVisibility(View.GONE);
				toast(repair_respones.message);
				UserLoader.TurnToLogin(repair_respones.code,getActivity());
			}
			dismissProgressDialog();
		}
	};
	// First load: fills in the first building, then requests its first device's reading
	Response.Listener<String> mmmListener=new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			repair_respones = IFireApplication.gson.fromJson(response,
					Deviceinfo_Find_Bean.class);
			if(repair_respones.success==1){
					// The first building goes into the list only once this first reading succeeds;
					// on failure the list is left without an adapter.
					building_names.setText(repair_respone.building_list.get(0).building_name);
					deviceAdapter = new Acutor_FloorAdapter(
							repair_respone.building_list.get(0).device_list);
					lv_position.setAdapter(deviceAdapter);
					if(repair_respone.building_list.get(0).device_list!=null){
						for (int i = 0; i < repair_respone.building_list.get(0).device_list.size(); i++) {
							repair_respone.building_list.get(0).device_list.get(i).ischenk=false;
						}
						repair_respone.building_list.get(0).device_list.get(0).ischenk=true;
						deviceAdapter.notifyDataSetChanged();
						upper_limit=repair_respone.building_list.get(0).device_list.get(0).upper_limit;
						lower_limit=repair_respone.building_list.get(0).device_list.get(0).lower_limit;
						text_2.setText(Math.round(repair_respone.building_list.get(0).device_list.get(0).water_height*100)+"");
						waterhight.setMax(Math.round(repair_respone.building_list.get(0).device_list.get(0).water_height*100));
						device_id=repair_respone.building_list.get(0).device_list.get(0).device_id;
						water_height=repair_respone.building_list.get(0).device_list.get(0).water_height;
						mMap.clear();
						mMap.put("device_id", repair_respone.building_list.get(0).device_list.get(0).device_id+"");   
						mMap.put("is_now", "1");   
						// A second reading request for the same device, answered by mmListener,
						// which shows voltage and level.
						repairrequest = new ParamStringResquest(BaseUrl.deviceinfo,
								mMap, mmListener, errorListener);
						IFireApplication.rq.add(repairrequest);
						showProgressDialog("数据加载中...", null);
						// Goes out right after the statics are set, before the second reading
						// arrives.
						getActivity().sendBroadcast(broadcast);
			}
			}else{
				device_id=0;
				waterhight.setMax(300);
				waterhight.setPress(0);
				text_2.setText("0");
				toast(repair_respones.message);
				UserLoader.TurnToLogin(repair_respones.code,getActivity());
			}
			dismissProgressDialog();
		}
	};

	@Override
	protected int getFragmentid() {
		return R.layout.now_fragment;
	}

	@Override
	protected void init() {
		// Only queues the list request; Volley delivers its listeners later on the main thread,
		// after the view lookups below have run.
		getDate();
		rg = (LinearLayout) findView(R.id.rg);
		building_names = (TextView) findView(R.id.building_names);
		lv_position = (ListView) findView(R.id.lv_position);
		text_1 = (TextView) findView(R.id.text_1);
		text_2 = (TextView) findView(R.id.text_2);
		text_3 = (TextView) findView(R.id.text_3);
		voltage = (TextView) findView(R.id.voltage);
		ll_voltage = (LinearLayout) findView(R.id.ll_voltage);
		lv_position.setOnItemClickListener(onitem);
		waterhight = (WaterHightView) findView(R.id.waterHightView1);
		waterhight.setPress(0);
		broadcast.setAction("cn.abel.action.broadcast");
		setOnclick(rg);

	}
	
	/**
	 * Requests devices of type 1 for the project chosen in ActualFragment; mListener handles the
	 * reply.
	 */
	private void getDate() {
		mMap = new HashMap<String, String>();
		mMap.put("device_type", "1");   
		mMap.put("project_id", ActualFragment.tempProject.id+"");  
		repairrequest = new ParamStringResquest(BaseUrl.devicelist,
				mMap, mListener, errorListener);
		IFireApplication.rq.add(repairrequest);
		showProgressDialog("数据加载中...", null);

	}



}
