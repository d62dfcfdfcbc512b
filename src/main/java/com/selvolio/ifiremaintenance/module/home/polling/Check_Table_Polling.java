/*
 * Shows one inspection template, picked by table_id, and links to the screens that edit it or bind
 * NFC tags to it. table_id, the polling-type label and type_id come from the launching bundle in
 * onCreateActivity. The id is posted to the template-info endpoint there and again in onStart. A
 * successful reply fills an expandable list with the template's maintain list and sets the name
 * and remark. The two controls forward the same id to the binding and editing screens.
 */
package com.selvolio.ifiremaintenance.module.home.polling;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.Polling_ExAdapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.Polling_List_info_bean;
import com.selvolio.ifiremaintenance.dialog.Polling_Adddevices_Dialog;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.util.HashMap;
import java.util.Map;

public class Check_Table_Polling extends BaseFragmentActivity {
	private Bundle bundle;
	private Button table_bind_nfcs;
	private LinearLayout change_check_table;
	private TextView tv_polling_name;
	private TextView check_table_name;
	private TextView tv_remark;
	private TextView polling_type;
	private ExpandableListView el_index;
	private Polling_ExAdapter polling_exadapter;
	ParamStringResquest repairrequest;
	Polling_Adddevices_Dialog polling_adddevices_dialog;
	Polling_List_info_bean repair_respone;
	private Map<String, String> mMap;
	private String name;
	/**
	 * Static, so onStart and every instance read the value last stored by onCreateActivity; it is
	 * also the only request parameter, sent as decimal text.
	 */
	public  static int table_id;
	private long type_id;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.table_bind_nfcs:
			bundle = new Bundle();
			bundle.putInt("table_id", table_id);
			ChangeActivity(Power.base, Table_Bind_NFC.class, bundle);
			break;
		case R.id.change_check_table:
			bundle = new Bundle();
			bundle.putInt("table_id", table_id);
			// Only the edit screen is also given type_id.
			bundle.putLong("type_id", type_id);
			ChangeActivity(Power.base, Add_Polling.class, bundle);
			break;
		default:
			break;
		}
	}
	Response.Listener<String> mListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			repair_respone = IFireApplication.gson.fromJson(response,
					Polling_List_info_bean.class);
			// A code of 1 rebuilds the adapter and headers from template_info; any other code
			// shows the server message and hands the code to UserLoader.TurnToLogin. The dialog is
			// dismissed on both paths.
			if (repair_respone.success == 1) {
				polling_exadapter=new Polling_ExAdapter(repair_respone.template_info.table_maintain_list);
				el_index.setAdapter(polling_exadapter);
				tv_polling_name.setText(repair_respone.template_info.table_name);
				tv_remark.setText(repair_respone.template_info.remark);
				// Concatenating with "" turns a missing polling_type extra into the text "null"
				// rather than passing null to setText.
				polling_type.setText(name+"");
			} else {
				toast(repair_respone.message);
				UserLoader.TurnToLogin(repair_respone.success, Check_Table_Polling.this);
			}
			dismissProgressDialog();
		}
	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// A network or HTTP failure only closes the dialog and shows a connectivity toast; the
			// list keeps whatever adapter it already had.
			dismissProgressDialog();
			toast("请检查网络");			
		}
	};

	@Override
	protected void onStart() {
		// Runs after onCreateActivity on first launch and again each time the activity becomes
		// visible, for example on return from the screens opened in onClick, so the template is
		// fetched anew each time.
		mMap = new HashMap<String, String>();
		mMap.put("table_id", table_id + "");
		repairrequest = new ParamStringResquest(BaseUrl.templateinfo, mMap,
				mListener, errorListener);
		IFireApplication.rq.add(repairrequest);
		showProgressDialog("数据加载中...", null);
		super.onStart();
	}
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_check_table);
		init();		
		// Removes the default expand arrow from the group rows.
		el_index.setGroupIndicator(null); 
		// table_id must be read before the request map below is built, because the map copies its
		// current value.
		table_id=getbundle().getInt("table_id");
		name=getbundle().getString("polling_type");
		type_id = getbundle().getLong("type_id");
		check_table_name.setText(getbundle().getString("title"));
		setOnclick(table_bind_nfcs,change_check_table);
		mMap = new HashMap<String, String>();
		mMap.put("table_id", table_id + "");
		repairrequest = new ParamStringResquest(BaseUrl.templateinfo, mMap,
				mListener, errorListener);
		IFireApplication.rq.add(repairrequest);
		showProgressDialog("数据加载中...", null);
	}

	/**
	 * Binds the view fields; it must run after setContentView and before any of these fields is
	 * used.
	 */
	private void init() {
		table_bind_nfcs=(Button) findViewById(R.id.table_bind_nfcs);
		change_check_table=(LinearLayout) findViewById(R.id.change_check_table);
		tv_polling_name=(TextView) findViewById(R.id.tv_polling_name);
		check_table_name=(TextView) findViewById(R.id.check_table_name);
		tv_remark=(TextView) findViewById(R.id.tv_remark);
		polling_type=(TextView) findViewById(R.id.polling_type);
		el_index=(ExpandableListView) findViewById(R.id.el_index);
	}

}
