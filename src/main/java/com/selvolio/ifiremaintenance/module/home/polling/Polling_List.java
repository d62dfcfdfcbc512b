/*
 * Lists the check tables for one polling type and opens them. The type's long "id" and its "name"
 * come in the launching bundle. onCreateActivity and onResume each post that id as type_id to the
 * template-list endpoint, and mListener either binds the returned maintain_type_list or shows the
 * empty view. Tapping a row opens Check_Table_Polling with that row's table id and name, and the
 * add button opens Add_Polling for the same type.
 */
package com.selvolio.ifiremaintenance.module.home.polling;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.Polling_List_Adapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.Polling_List_bean;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.util.HashMap;
import java.util.Map;

public class Polling_List extends BaseFragmentActivity {

	private ListView lv_polling;
	private LinearLayout ll_nomore_polling;
	private Bundle bundle;
	Polling_List_Adapter polling_list_adapter;
	Polling_List_bean repair_respone;
	ParamStringResquest repairrequest;
	private Map<String, String> mMap;
	private LinearLayout add_polling;
	/**
	 * The type key read from the "id" extra; it is forwarded to later screens under the key
	 * "type_id".
	 */
	private long id;
	private TextView title_polling;
	private String name;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_polling:
			bundle = new Bundle();
			bundle.putString("polling_type", name);
			// Passed as a long, matching the long value read in onCreateActivity.
			bundle.putLong("type_id", id);
			ChangeActivity(Power.base, Add_Polling.class, bundle);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_polling_list);
		lv_polling = (ListView) findViewById(R.id.lv_polling);
		ll_nomore_polling = (LinearLayout) findViewById(R.id.ll_nomore_polling);
		add_polling = (LinearLayout) findViewById(R.id.add_polling);
		title_polling = (TextView) findViewById(R.id.title_polling);
		lv_polling.setOnItemClickListener(itemlist);
		id = getbundle().getLong("id");
		name = getbundle().getString("name");
		// Appending "" turns a missing name into the text "null".
		title_polling.setText(name + "");
		setOnclick(add_polling);
		mMap = new HashMap<String, String>();
		mMap.put("type_id", id + "");
		repairrequest = new ParamStringResquest(BaseUrl.templatelist, mMap,
				mListener, errorListener);
		IFireApplication.rq.add(repairrequest);
		showProgressDialog("数据加载中...", null);
	}

	@Override
	protected void onResume() {
		mMap = new HashMap<String, String>();
		mMap.put("type_id", id + "");
		repairrequest = new ParamStringResquest(BaseUrl.templatelist, mMap,
				mListener, errorListener);
		IFireApplication.rq.add(repairrequest);
		showProgressDialog("数据加载中...", null);
		super.onResume();
	}

	Response.Listener<String> mListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			repair_respone = IFireApplication.gson.fromJson(response,
					Polling_List_bean.class);
			// A success value of 1 means the list was delivered; any other value clears the rows
			// and shows the empty view.
			if (repair_respone.success == 1) {
				// On success with a null list, the empty view is shown and the rows are cleared.
				if (repair_respone.maintain_type_list != null) {
					ll_nomore_polling.setVisibility(View.GONE);
					polling_list_adapter = new Polling_List_Adapter(
							repair_respone.maintain_type_list);
					lv_polling.setAdapter(polling_list_adapter);
				} else {
					polling_list_adapter = new Polling_List_Adapter(null);
					lv_polling.setAdapter(polling_list_adapter);
					ll_nomore_polling.setVisibility(View.VISIBLE);
				}
			} else {
				polling_list_adapter = new Polling_List_Adapter(null);
				lv_polling.setAdapter(polling_list_adapter);
				// Only a success value of -1 shows the server message and attempts the login
				// redirect.
				if (repair_respone.success == -1) {
					toast(repair_respone.message);
					UserLoader.TurnToLogin(repair_respone.success,
							Polling_List.this);
				}
				ll_nomore_polling.setVisibility(View.VISIBLE);
			}
			dismissProgressDialog();
		}
	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
			toast("请检查网络");
		}
	};

	AdapterView.OnItemClickListener itemlist = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			bundle = new Bundle();
			bundle.putString("polling_type", name);
			// position indexes the same maintain_type_list that the adapter was built from, so the
			// tapped row and the table id match.
			bundle.putInt("table_id",
					repair_respone.maintain_type_list.get(position).table_id);
			bundle.putLong("type_id", id);
			bundle.putString("title",
					repair_respone.maintain_type_list.get(position).table_name);
			ChangeActivity(Power.base, Check_Table_Polling.class, bundle);
		}
	};

}
