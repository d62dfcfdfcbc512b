/*
 * Fetches a project's buildings over HTTP with Volley, shows them in a list dialog and hands the
 * tapped Building to an OnBuildingChooseListenner. Every constructor ends in initdoalog, which
 * queues the request only when a user is logged in. A good reply fills the list and saves it,
 * while a failed request falls back to buildings cached under project_id. show() and the reply can
 * arrive in either order, so choose_buildings and loadend together decide whether show() leaves
 * the spinner running or loads the cache itself.
 */
package com.selvolio.ifiremaintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.BuildingAdapter;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.Building;
import com.selvolio.ifiremaintenance.bean.Choose_Buildings;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;

import java.util.HashMap;
import java.util.Map;

public class Building_Choose extends Dialog {
	private ListView building_list;
	private ImageView back;
	private BuildingAdapter buildingAdapter;
	private ParamStringResquest choose_building_request;
	private Map<String, String> mMap = new HashMap<String, String>();
	private int project_id;
	private ProgressBar progress;
	private Choose_Buildings choose_buildings;
	Toast t;

	public Building_Choose(Context context,
			OnBuildingChooseListenner onbuildingchoose) {
		super(context, R.style.building_Dialog);
		this.onbuildingchoose = onbuildingchoose;
		// project_id is still 0 here, so the request goes out without a project_id parameter and
		// any cache lookup uses id 0.
		initdoalog(context, project_id, BaseUrl.building_list);
	}

	public Building_Choose(Context context,
			OnBuildingChooseListenner onbuildingchoose, int project_id) {
		super(context, R.style.building_Dialog);
		this.onbuildingchoose = onbuildingchoose;
		this.project_id = project_id;
		initdoalog(context, project_id, BaseUrl.building_list);
	}

	public Building_Choose(Context context,
			OnBuildingChooseListenner onbuildingchoose, int project_id,
			String url) {
		super(context, R.style.building_Dialog);
		this.onbuildingchoose = onbuildingchoose;
		this.project_id = project_id;
		initdoalog(context, project_id, url);
	}

	public Building_Choose(Context context,
			OnBuildingChooseListenner onbuildingchoose, String url) {
		super(context, R.style.building_Dialog);
		this.onbuildingchoose = onbuildingchoose;
		initdoalog(context, project_id, url);
	}

	/**
	 * The request only goes out when a user is logged in. Otherwise a toast is shown and show()
	 * falls back to the cache. A project_id of 0 leaves the parameter out.
	 */
	public void initdoalog(Context context, int project_id, String url) {
		setContentView(R.layout.dialog_building_select);
		building_list = (ListView) findViewById(R.id.building_list);
		progress = (ProgressBar) findViewById(R.id.progress);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(onclick);
		building_list.setOnItemClickListener(onitem);
		if (IFireApplication.user != null) {
			if (project_id != 0) {

				mMap.put("project_id", project_id + "");
			}
			choose_building_request = new ParamStringResquest(url, mMap,
					chage_buildinglistenner, errorListener);
			IFireApplication.rq.add(choose_building_request);
			progress.setVisibility(View.VISIBLE);
		} else {
			t = Toast.makeText(context.getApplicationContext(), "未登录后查看",
					Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
			// No request is made, so loading is already over. loadend is declared further down,
			// but its initializer runs before the constructor body, so this true is not
			// overwritten.
			loadend = true;
		}
	}

	Response.Listener<String> chage_buildinglistenner = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {

			progress.setVisibility(View.GONE);

			// A null result, such as Gson gives for an empty body, falls to the else branch and
			// closes the dialog without a toast.
			choose_buildings = IFireApplication.gson.fromJson(response,
					Choose_Buildings.class);

			if (choose_buildings != null && choose_buildings.code == 200
					&& choose_buildings.building_hash != null) {
				buildingAdapter = new BuildingAdapter(
						choose_buildings.building_hash);
				building_list.setAdapter(buildingAdapter);
				// Tags each building with this dialog's project_id before saving, so they carry
				// the id that loadcache later passes to Building.getBuildingByProject_id.
				for (Building b : choose_buildings.building_hash) {
					b.project_id = project_id;
				}

				choose_buildings.save();

			} else {
				if (choose_buildings != null) {
					t = Toast.makeText(getContext().getApplicationContext(),
							choose_buildings.msg, Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
				dismiss();
			}
			loadend = true;
		}
	};

	private boolean load_first = true;
	private boolean loadend = false;

	@Override
	public void show() {
		// Nothing is loaded yet. If the request is still pending, the spinner stays until
		// onResponse hides it; if loading already ended without data, for example when no user is
		// logged in, the cache is loaded now.
		if (choose_buildings == null || choose_buildings.building_hash == null) {
			progress.setVisibility(View.VISIBLE);
			if (loadend) {
				loadcache();
				progress.setVisibility(View.GONE);
			}
		}

		super.show();
	}

	/**
	 * Replaces choose_buildings with a fresh holder whose list comes from
	 * Building.getBuildingByProject_id. The adapter is only replaced when that list is non-empty,
	 * so an empty cache leaves the list view as it was.
	 */
	public void loadcache() {
		choose_buildings = new Choose_Buildings();
		choose_buildings.building_hash = Building
				.getBuildingByProject_id(project_id);
		if (choose_buildings.building_hash != null
				&& choose_buildings.building_hash.size() > 0) {
			buildingAdapter = new BuildingAdapter(
					choose_buildings.building_hash);
			building_list.setAdapter(buildingAdapter);
		}
	}

	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// The cached buildings are loaded before dismissing, so a later show() of this dialog
			// already has them in choose_buildings.
			loadcache();
			progress.setVisibility(View.GONE);
			t = Toast.makeText(getContext().getApplicationContext(), "网络异常",
					Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
			loadend = true;
			dismiss();
		}
	};
	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (onbuildingchoose != null) {
				// Reads from choose_buildings.building_hash, the same list given to the current
				// adapter in both onResponse and loadcache, so the position matches the tapped
				// row.
				onbuildingchoose
						.getBuilding(choose_buildings.building_hash.get(position));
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

	private OnBuildingChooseListenner onbuildingchoose;

	public interface OnBuildingChooseListenner {
		void getBuilding(Building building);
	}

}
