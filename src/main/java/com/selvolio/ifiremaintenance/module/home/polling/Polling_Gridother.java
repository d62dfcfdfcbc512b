/*
 * Shows the user's maintenance types in a grid and keeps them in step with the server. The grid
 * first shows what Polling_type.userpolling() returns. refreshlist then asks the server for the
 * list, passing Polling_type.getlasttime(), and a 200 reply is saved and the grid rebuilt from
 * userpolling. Tapping a normal type opens Polling_List for it, while the entry with id -2 opens a
 * dialog whose value is posted as a new type and followed by another refresh. A long press puts
 * the adapter into delete mode, and the save button returns it to normal.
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
import com.selvolio.ifiremaintenance.dialog.InputPollingDialog;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Polling_Gridother extends BaseFragmentActivity {
	private GridView				polling_grid;
	private Polling_grid_Adapter	polling_grid_adapter;
	private ParamStringResquest		getpollinglist;
	private Map<String, String>		mMap	= new HashMap<String, String>();
	private Pollinglist_Res			pollinglist_res;
	private Button					save;
	private Bundle					bundle;
	private TextView				title;
	private InputPollingDialog		inputvalue;
	private BaseResponse			baseresponse;
	/**
	 * The list read by the click handler and handed to every adapter; refreshes clear and refill
	 * it in place, so types.get(position) follows the grid's positions.
	 */
	private List<Polling_type>		types;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_polling_gridtype);
		polling_grid = (GridView) findViewById(R.id.polling_grid);
		save = (Button) findViewById(R.id.save);
		title = (TextView) findViewById(R.id.title);
		polling_grid.setOnItemClickListener(onitem);
		setOnclick(save);
		polling_grid.setOnItemLongClickListener(onlongitem);
		types = Polling_type.userpolling();
		// Shows the userpolling result at once, with an empty image domain, before any server
		// reply arrives.
		polling_grid_adapter = new Polling_grid_Adapter(Polling_grid_Adapter.Mode.NONE, types, "");
		polling_grid.setAdapter(polling_grid_adapter);
		title.setText("其他");
		refreshlist();
	}

	public void refreshlist() {
		mMap.clear();
		// Sends Polling_type.getlasttime() as the last_time text parameter; the progress dialog is
		// closed by pollinglistlistener or errorListener.
		mMap.put("last_time", Polling_type.getlasttime() + "");
		getpollinglist = new ParamStringResquest(BaseUrl.maintaintypelist, mMap, pollinglistlistener, errorListener);
		IFireApplication.rq.add(getpollinglist);
		showProgressDialog(null, null);
	}

	AdapterView.OnItemClickListener	onitem			= new AdapterView.OnItemClickListener() {

														@Override
														public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
															switch (polling_grid_adapter.mode) {
															case NONE:
																// The entry with system_maintain_type_id -2 opens
																// the input dialog for a custom type. Any other
																// entry passes its name, type id and id in a bundle
																// to Polling_List.
																if (types.get(position).system_maintain_type_id == -2) {
																	inputvalue = new InputPollingDialog(Polling_Gridother.this, ongetvalue);
																	inputvalue.show();
																} else {
																	bundle = new Bundle();
																	bundle.putString("name", types.get(position).maintain_type_name);
																	bundle.putInt("type_id", types.get(position).system_maintain_type_id);
																	bundle.putLong("id", types.get(position).id);
																	ChangeActivity(Power.base, Polling_List.class, bundle);
																}
																break;
															// CHOOSE passes the tap to chooseitem; in DELETE
															// mode, set by a long press, a tap does nothing
															// here.
															case CHOOSE:
																polling_grid_adapter.chooseitem(position);
																break;
															default:
																break;
															}
														}
													};
	AdapterView.OnItemLongClickListener	onlongitem	= new AdapterView.OnItemLongClickListener() {

														@Override
														public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
															// Switches the whole grid to DELETE mode and shows
															// the save button, which onClick uses to switch
															// back; returning true consumes the long press so no
															// item click follows it.
															polling_grid_adapter.setMode(Polling_grid_Adapter.Mode.DELETE);
															save.setVisibility(View.VISIBLE);
															return true;
														}
													};

	// 点击监听
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			// Save here only leaves delete mode: the adapter returns to NONE and the button is
			// hidden again.
			polling_grid_adapter.setMode(Polling_grid_Adapter.Mode.NONE);
			save.setVisibility(View.GONE);
			break;

		}
	}

	InputPollingDialog.OngetValue	ongetvalue	= new InputPollingDialog.OngetValue() {

								// 自定义类型的回调
								@Override
								public void getvalue(String value) {
									mMap.clear();
									try {
										JSONArray jsons = new JSONArray();
										JSONObject jsonobject = new JSONObject();
										jsonobject.put("maintain_type_name", value);
										// A custom type is posted as a one-element array in the
										// same maintain_type_list form used for adding types, with
										// system type id 0.
										jsonobject.put("system_maintain_type_id", 0);
										jsons.put(jsonobject);
										mMap.put("maintain_type_list", jsons.toString());
									} catch (JSONException e) {
									}
									// Reuses the getpollinglist field for the add request; its
									// reply goes to pollinglistener, not the list listener.
									getpollinglist = new ParamStringResquest(BaseUrl.addmaintaitype, mMap, pollinglistener, errorListener);
									IFireApplication.rq.add(getpollinglist);
									showProgressDialog(null, null);
								}
							};

	Response.Listener<String> pollinglistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			baseresponse = IFireApplication.gson.fromJson(response, BaseResponse.class);
			// On 200 the dialog stays up because refreshlist sends a new list request whose
			// listener dismisses it; on any other code it is closed here after the message and
			// login check.
			if (baseresponse.code == 200)
				refreshlist();
			else {
				toast(baseresponse.msg);
				UserLoader.TurnToLogin(baseresponse.code, Polling_Gridother.this);
				dismissProgressDialog();
			}
		}
	};

	Response.Listener<String> pollinglistlistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			pollinglist_res = IFireApplication.gson.fromJson(response, Pollinglist_Res.class);
			if (pollinglist_res.code == 200) {
				// The reply's save() runs first, then types is cleared and refilled from
				// userpolling in place, and a new NONE-mode adapter replaces the old one.
				pollinglist_res.save();
				types.clear();
				types.addAll(Polling_type.userpolling());
				polling_grid_adapter = new Polling_grid_Adapter(Polling_grid_Adapter.Mode.NONE, types, "");
				polling_grid.setAdapter(polling_grid_adapter);
			} else {
				toast(pollinglist_res.msg);
				UserLoader.TurnToLogin(pollinglist_res.code, Polling_Gridother.this);

			}
			dismissProgressDialog();
		}
	};

	Response.ErrorListener	errorListener	= new Response.ErrorListener() {

												@Override
												public void onErrorResponse(VolleyError error) {
													// Shared by the list and add requests: closes the
													// progress dialog and asks the user to check the
													// network.
													dismissProgressDialog();
													toast("请检查网络");
												}
											};

}
