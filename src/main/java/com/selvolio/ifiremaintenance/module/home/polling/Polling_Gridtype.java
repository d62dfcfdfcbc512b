/*
 * Shows the polling types as a three-column grid that is kept in step with the server. updatetype
 * posts the last sync time, and listlistener saves the reply locally and calls inittype. inittype
 * re-seeds the two fixed cells through Polling_load, reads the chosen types back from Polling_type
 * and binds them to the grid. Tapping the "add" cell (id -2) opens Polling_GridAdd, and tapping
 * the "other" cell (id -1) asks for a name that ongetvalue posts to the server before refreshing;
 * any other cell opens Polling_List. A long press puts the adapter into delete mode until Save is
 * pressed, which returns it to normal mode and fetches the list again.
 */
package com.selvolio.ifiremaintenance.module.home.polling;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.Polling_grid_Adapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.BaseResponse;
import com.selvolio.ifiremaintenance.bean.db.Permission;
import com.selvolio.ifiremaintenance.bean.polling.Polling_type;
import com.selvolio.ifiremaintenance.bean.polling.Pollinglist_Res;
import com.selvolio.ifiremaintenance.dialog.InputPollingDialog;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Polling_Gridtype extends BaseFragmentActivity {

	private GridView polling_grid;
	private Polling_grid_Adapter polling_grid_adapter;

	private List<Polling_type> types;
	private Button save, add_device;

	/**
	 * Request parameters shared by the type-list request and the add-type request; each sender
	 * clears the map first, so keys from the other request are not sent along.
	 */
	private Map<String, String> mMap;

	private ParamStringResquest getpollinglist;
	private BaseResponse baseresponse;
	private Bundle bundle;
	private Pollinglist_Res pollinglist_res;
	private ParamStringResquest maintaintypelist;

	public Polling_Gridtype() {
		types = new ArrayList<Polling_type>();
		mMap = new HashMap<String, String>();
	}

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_polling_gridtype);
		// Seeds the fixed cells before the first network reply arrives, so they are stored locally
		// from the start.
		Polling_load.initdate(0);
		polling_grid = (GridView) findViewById(R.id.polling_grid);
		save = (Button) findViewById(R.id.save);
		add_device = (Button) findViewById(R.id.add_device);
		// The add-device button appears only with the polling_devices permission; the same check
		// runs again when delete mode ends.
		if (Permission.ishaspermission(Power.polling_devices)) {
			add_device.setVisibility(View.VISIBLE);
		} else {
			add_device.setVisibility(View.GONE);
		}
		setOnclick(save, add_device);
		updatetype();
		MobclickAgent.onEvent(getApplicationContext(), "Polling_Gridtype");
	}

	/**
	 * Sends only the last sync time from Polling_type.getlasttime(). The reply goes to
	 * listlistener, which rebuilds the grid and closes the progress dialog opened here; a failure
	 * goes to errorListener.
	 */
	public void updatetype() {
		mMap.clear();
		mMap.put("last_time", "" + Polling_type.getlasttime());
		maintaintypelist = new ParamStringResquest(BaseUrl.maintaintypelist,
				mMap, listlistener, errorListener);
		IFireApplication.rq.add(maintaintypelist);
		showProgressDialog(null, null);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Reloads the grid whenever the activity is brought back with a new intent.
		updatetype();
		super.onNewIntent(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			polling_grid_adapter.setMode(Polling_grid_Adapter.Mode.NONE);
			save.setVisibility(View.GONE);
			if (Permission.ishaspermission(Power.polling_devices)) {
				add_device.setVisibility(View.VISIBLE);
			} else {
				add_device.setVisibility(View.GONE);
			}
			updatetype();
			break;
		case R.id.add_device:
			// Add_PollingDevices opens only when the user has chosen at least one polling type;
			// otherwise a toast asks for a type to be added first.
			List<Polling_type> userenchoose = Polling_type.userenchoose();
			if (userenchoose != null && userenchoose.size() > 0) {
				ChangeActivity(Power.polling_devices, Add_PollingDevices.class);
			} else {
				toast("当前没有巡检分类,请添加巡检分类");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The delete argument is passed to Polling_load.initdate, which stores it as the "add" cell's
	 * is_delete flag.
	 */
	public void inittype(int delete) {
		Polling_load.initdate(delete);
		types = Polling_type.enchoose();
		if (types != null) {
			// pad the list with empty cells so the last grid row is full
			int addlength = 3 - types.size() % 3;
			// A full list such as 6 would get 3 - 0 = 3 extra cells, so the count is set back to
			// 0.
			if (types.size() % 3 == 0) {
				addlength = 0;
			}
			for (int i = 0; i < addlength; i++) {
				types.add(null);
			}
		}
		// A fresh adapter always starts in NONE mode, so every refresh also leaves delete mode.
		polling_grid_adapter = new Polling_grid_Adapter(Polling_grid_Adapter.Mode.NONE, types, "");
		polling_grid.setAdapter(polling_grid_adapter);
		polling_grid.setOnItemClickListener(onitem);
		polling_grid.setOnItemLongClickListener(onlongitem);
	}

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {
		private InputPollingDialog inputvalue;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A tap on a null padding cell throws when its fields are read, and this try ignores
			// the exception, so such taps do nothing.
			try {
				switch (polling_grid_adapter.mode) {
				case NONE:
					// -2 and -1 are the system ids that Polling_load gives the fixed "add" and
					// "other" cells; any other value is a real type.
					switch (types.get(position).system_maintain_type_id) {
					case -2:
						ChangeActivity(Power.base, Polling_GridAdd.class);
						break;
					case -1:
						inputvalue = new InputPollingDialog(
								Polling_Gridtype.this, ongetvalue);
						inputvalue.show();
						break;

					default:
						bundle = new Bundle();
						bundle.putString("name", types.get(position).maintain_type_name);
						bundle.putInt("type_id", types.get(position).system_maintain_type_id);
						// Polling_List reads this long "id" as its type key, while "type_id"
						// carries the system id.
						bundle.putLong("id", types.get(position).id);
						ChangeActivity(Power.base, Polling_List.class, bundle);
						break;
					}

					break;
				case DELETE:
					// While the adapter is still deleting an item, further taps only show a
					// progress toast.
					if (polling_grid_adapter.delete) {
						toast("删除任务进行中......");
					} else {
						polling_grid_adapter.deleteitem(view, position);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	InputPollingDialog.OngetValue ongetvalue = new InputPollingDialog.OngetValue() {

		@Override
		public void getvalue(String value) {
			mMap.clear();
			try {
				// Sends a one-element array such as
				// [{"maintain_type_name":"Pumps","system_maintain_type_id":0}] to the add-type
				// endpoint.
				JSONArray jsons = new JSONArray();
				JSONObject jsonobject = new JSONObject();
				jsonobject.put("maintain_type_name", value);
				jsonobject.put("system_maintain_type_id", 0);
				jsons.put(jsonobject);
				mMap.put("maintain_type_list", jsons.toString());
			} catch (JSONException e) {
			}
			getpollinglist = new ParamStringResquest(BaseUrl.addmaintaitype,
					mMap, pollinglistener, errorListener);
			IFireApplication.rq.add(getpollinglist);
			showProgressDialog(null, null);
		}
	};

	AdapterView.OnItemLongClickListener onlongitem = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			polling_grid_adapter.setMode(Polling_grid_Adapter.Mode.DELETE);
			add_device.setVisibility(View.GONE);
			save.setVisibility(View.VISIBLE);
			return true;
		}
	};

	Response.Listener<String> pollinglistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			baseresponse = IFireApplication.gson.fromJson(response,
					BaseResponse.class);
			// On code 200 the progress dialog stays open, because updatetype shows it again and
			// listlistener closes it once the refreshed list arrives.
			if (baseresponse.code == 200) {
				updatetype();
			} else {
				toast(baseresponse.msg);
				UserLoader.TurnToLogin(baseresponse.code,Polling_Gridtype.this);
				dismissProgressDialog();
			}
		}
	};

	Response.Listener<String> listlistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			pollinglist_res = IFireApplication.gson.fromJson(response,Pollinglist_Res.class);
			// The reply is saved before inittype runs, so that Polling_type.enchoose() reads the
			// newly stored types.
			pollinglist_res.save();
			// When did_not_add_num is 0, the "add" cell is seeded with is_delete 1; otherwise it
			// gets 0.
			if (pollinglist_res.did_not_add_num == 0) {
				inittype(1);
			} else {
				inittype(0);
			}
			// The grid is rebuilt from local data even when code is -1; only in that case is the
			// message shown and the login redirect attempted.
			if (pollinglist_res.code==-1) {
				toast(pollinglist_res.msg);
				UserLoader.TurnToLogin(pollinglist_res.code,Polling_Gridtype.this);
			}
			dismissProgressDialog();
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// On a network failure the grid is still built from the locally stored types.
			inittype(0);
			dismissProgressDialog();
			toast("请检查网络");
		}
	};

}
