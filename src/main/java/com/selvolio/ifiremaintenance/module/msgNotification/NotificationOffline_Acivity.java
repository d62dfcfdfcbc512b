/*
 * Lists offline equipment. onCreateActivity sets up the list and sends one request to off_line
 * with no parameters. On code 200 the success listener builds the adapter from data.equip_hash and
 * shows the no-data panel when that list is null or empty. A network error only shows the panel,
 * and a non-200 code changes nothing. Tapping a row passes that entry, as a Parcelable under
 * "offline", to Activity_Notification.
 */
package com.selvolio.ifiremaintenance.module.msgNotification;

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
import com.selvolio.ifiremaintenance.adapter.msgNotification.MsgNotification_Off_adapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.home.OfflineEquipResponse;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;

import java.util.HashMap;
import java.util.Map;

public class NotificationOffline_Acivity extends BaseFragmentActivity {
	/**
	 * Never filled, so the request carries no parameters.
	 */
	private Map<String, String> mMap = new HashMap<String, String>();
	private ListView notification_list;
	private TextView title;
	private Bundle bundle;
	private MsgNotification_Off_adapter messageadapter;
	private ParamStringResquest offlineequest;
	/**
	 * Shared by the response listener and the row click handler; taps index into its equip_hash.
	 */
	private OfflineEquipResponse offlineEquipResponse;
	private LinearLayout has_nodate;

	Response.Listener<String> offlistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			offlineEquipResponse = IFireApplication.gson.fromJson(response,
					OfflineEquipResponse.class);
			if (offlineEquipResponse.code == 200) {
				messageadapter = new MsgNotification_Off_adapter(offlineEquipResponse.data.equip_hash);
				// Example: an equip_hash of size 0 gives VISIBLE, and one of size 3 gives GONE;
				// the null check comes first so size() is never called on null.
				has_nodate.setVisibility(offlineEquipResponse.data.equip_hash==null||offlineEquipResponse.data.equip_hash.size()==0?View.VISIBLE:View.GONE);
				notification_list.setAdapter(messageadapter);
			}
		}

	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			has_nodate.setVisibility(View.VISIBLE);
		}
	};

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_notification_off);
		title = (TextView) findViewById(R.id.title);
		has_nodate=(LinearLayout) findViewById(R.id.has_no_data);
		notification_list = (ListView) findViewById(R.id.notification_list);
		title.setText("离线");
		// getDimension returns pixels as a float; the cast drops any fraction.
		notification_list.setDividerHeight((int) (getResources()
				.getDimension(R.dimen.notification_list_dividerheight)));
		notification_list.setOnItemClickListener(onitem);
		offlineequest = new ParamStringResquest(BaseUrl.off_line, mMap,
				offlistener, errorListener);
		IFireApplication.rq.add(offlineequest);
	}

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			bundle = new Bundle();
			// This plain ListView has no header row, so position indexes equip_hash directly.
			bundle.putParcelable("offline", offlineEquipResponse.data.equip_hash.get(position));
			ChangeActivity(Power.base, Activity_Notification.class, bundle);
		}
	};

	@Override
	public void onClick(View v) {

	}

}
