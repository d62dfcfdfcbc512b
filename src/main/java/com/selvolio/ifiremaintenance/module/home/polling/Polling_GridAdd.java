/*
 * Lets the user pick maintenance types from a list fetched from the server and submit the picks.
 * Creating the activity requests the type list. Its listener pads the list, builds a grid adapter
 * in choose mode, and only then attaches the item-click listener, so picking can start only after
 * loading. Saving collects each chosen entry into a JSON array and posts it, and a 200 reply opens
 * Polling_Gridtype and finishes this screen. All requests share one parameter map, cleared before
 * each use, and one network error listener.
 */
package com.selvolio.ifiremaintenance.module.home.polling;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.Polling_grid_Adapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.BaseResponse;
import com.selvolio.ifiremaintenance.bean.polling.Polling_type;
import com.selvolio.ifiremaintenance.bean.polling.Pollinglist_Res;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Polling_GridAdd extends BaseFragmentActivity {

	private GridView				polling_grid;
	private Polling_grid_Adapter	polling_grid_adapter;
	private Button					save;
	private Pollinglist_Res			pollinglist_res;
	private BaseResponse			baseresponse;
	private JSONArray				jsons;
	private ParamStringResquest		submitsquest;
	private TextView				title;
	private ParamStringResquest		addtyperesquest;
	/**
	 * Parameters shared by both requests; each send clears the map first so keys from the earlier
	 * request are not carried over.
	 */
	private Map<String, String>		mMap	= new HashMap<String, String>();

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_polling_gridtype);
		polling_grid = (GridView) findViewById(R.id.polling_grid);
		save = (Button) findViewById(R.id.save);
		save.setVisibility(View.VISIBLE);
		setOnclick(save);
		title = (TextView) findViewById(R.id.title);
		title.setText("添加");
		mMap.clear();
		// The type list is requested with an empty parameter map; the progress dialog shown next
		// is dismissed by syslistener or errorListener.
		addtyperesquest = new ParamStringResquest(BaseUrl.systemmaintaintypelist, mMap, syslistener, errorListener);
		IFireApplication.rq.add(addtyperesquest);
		showProgressDialog(null, null);
	}

	// 点击监听
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			// the type list has not been loaded yet
			if (pollinglist_res == null || pollinglist_res.system_maintain_type_list == null)
				break;
			// A fresh array is built on every save tap, so entries from an earlier tap are not
			// sent again.
			jsons = new JSONArray();
			for (Polling_type polling_type : pollinglist_res.system_maintain_type_list) {
				// Null entries are the padding cells added in syslistener and are skipped; only
				// entries whose ischoose flag is set go into the array.
				if (polling_type != null)
					if (polling_type.ischoose) {
						try {
							JSONObject jsonobject = new JSONObject();
							jsonobject.put("maintain_type_name", polling_type.maintain_type_name);
							jsonobject.put("maintain_type_img", polling_type.maintain_type_img);
							jsonobject.put("sort_order", polling_type.sort_order);
							jsonobject.put("system_maintain_type_id", polling_type.system_maintain_type_id);
							jsons.put(jsonobject);
						} catch (JSONException e) {
						}
					}
			}
			mMap.clear();
			// The chosen types travel as one form field holding the array's JSON text; with
			// nothing chosen this is an empty array.
			mMap.put("maintain_type_list", jsons.toString());
			submitsquest = new ParamStringResquest(BaseUrl.addmaintaitype, mMap, sublistener, errorListener);
			IFireApplication.rq.add(submitsquest);
			break;
		}
	}

	Response.Listener<String> sublistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			baseresponse = IFireApplication.gson.fromJson(response, BaseResponse.class);
			// On 200 the type grid screen opens and this one finishes; any other code goes to
			// UserLoader.TurnToLogin. The server message is toasted on both paths.
			if (baseresponse.code == 200) {
				ChangeActivity(Power.base, Polling_Gridtype.class);
				finish();
			} else {
				UserLoader.TurnToLogin(baseresponse.code, Polling_GridAdd.this);
			}
			toast(baseresponse.msg);
		}
	};

	AdapterView.OnItemClickListener	onitem	= new AdapterView.OnItemClickListener() {

												@Override
												public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
													try {
														// Hands the tapped position to the adapter's
														// chooseitem; any exception it throws is caught and
														// dropped.
														polling_grid_adapter.chooseitem(position);
													} catch (Exception e) {

													}

												}
											};

	Response.Listener<String> syslistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			pollinglist_res = IFireApplication.gson.fromJson(response, Pollinglist_Res.class);
			if (pollinglist_res.code == 1) {
				if (pollinglist_res.system_maintain_type_list != null) {
					// Pads the list with nulls up to a multiple of three: 7 types give 7 % 3 = 1,
					// so 3 - 1 = 2 nulls and 9 cells; 6 types give 0 and no padding.
					int addlength = pollinglist_res.system_maintain_type_list.size() % 3;
					if (addlength != 0)
						addlength = 3 - addlength;
					for (int i = 0; i < addlength; i++) {
						pollinglist_res.system_maintain_type_list.add(null);
					}
				}
				// Built in CHOOSE mode with the reply's image domain; the click listener is
				// attached only now, after the adapter exists.
				polling_grid_adapter = new Polling_grid_Adapter(Polling_grid_Adapter.Mode.CHOOSE, pollinglist_res.system_maintain_type_list, pollinglist_res.img_domain);
				polling_grid.setAdapter(polling_grid_adapter);
				polling_grid.setOnItemClickListener(onitem);
			} else {
				// On any code other than 1 the message is shown and the code handed to
				// UserLoader.TurnToLogin; the dialog is dismissed on both paths.
				toast(pollinglist_res.msg);
				UserLoader.TurnToLogin(pollinglist_res.code, Polling_GridAdd.this);
			}
			dismissProgressDialog();
		}
	};

	Response.ErrorListener	errorListener	= new Response.ErrorListener() {

												@Override
												public void onErrorResponse(VolleyError error) {
													// Shared by both requests: closes the progress
													// dialog and asks the user to check the network.
													dismissProgressDialog();
													toast("请检查网络");
												}
											};

}
