/*
 * Shows a paged list of water-system sensor nodes for the chosen building and floor in the current
 * project. The user picks a building in one dialog, then a floor in another, which is allowed only
 * after a building has been picked. Picking a floor reloads from page 1. Pull-down also refreshes,
 * and pull-up loads the next page. Both rebuild the shared parameter map with page_num, and
 * getNodelist then adds the building, floor and project ids. Responses replace the rows for page 1
 * or append them for later pages, and failures step page_num back. Tapping a row opens
 * WaterSys_Info for that node unless its type matches one literal.
 */
package com.selvolio.ifiremaintenance.module.actual.water_sys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.water_sys.Node_adapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.Building;
import com.selvolio.ifiremaintenance.bean.Floor;
import com.selvolio.ifiremaintenance.bean.watersys.ManagerResponse;
import com.selvolio.ifiremaintenance.bean.watersys.Node;
import com.selvolio.ifiremaintenance.bean.watersys.NodeReponse;
import com.selvolio.ifiremaintenance.dialog.Building_Choose;
import com.selvolio.ifiremaintenance.dialog.Floor_dialog;
import com.selvolio.ifiremaintenance.module.actual.fragment.ActualFragment;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaterSensor_NodeList extends BaseFragmentActivity {

	private LinearLayout layout_building, layout_floor;
	private TextView text_building, text_floor;
	private PullToRefreshListView node_list;
	private Building_Choose building_choosep;
	private Floor_dialog floor_dialog;
	private Bundle bundle;
	private Building tempbuilding;
	private Floor tempfloor;
	private ManagerResponse managerresponse;
	private Map<String, String> mMap = new HashMap<String, String>();
	private ParamStringResquest nodelistRequest;
	private NodeReponse nodereponse;
	/**
	 * One-based page of the latest request: loadmore raises it before sending, and the listeners
	 * lower it again when a later page fails.
	 */
	private int page_num = 1;
	/**
	 * Backing list shared with node_adapter; it is changed in place, then the adapter is notified.
	 */
	private List<Node> mode_list = new ArrayList<Node>();
	private Node_adapter node_adapter;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sensor_nodelist);
		layout_building = (LinearLayout) findViewById(R.id.layout_building);
		text_building = (TextView) findViewById(R.id.text_building);
		layout_floor = (LinearLayout) findViewById(R.id.layout_floor);
		text_floor = (TextView) findViewById(R.id.text_floor);

		node_list = (PullToRefreshListView) findViewById(R.id.node_list);
		setOnclick(layout_building, layout_floor);

		node_adapter = new Node_adapter(mode_list);
		// BOTH enables pull-down and pull-up, which onrefresh maps to refreshdata and loadmore.
		node_list.setMode(PullToRefreshBase.Mode.BOTH);
		node_list.setOnRefreshListener(onrefresh);
		node_list.getRefreshableView().setOnItemClickListener(onitem);
		node_list.getRefreshableView().setAdapter(node_adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_building:
			// Buildings are listed for the current project from the water-systems endpoint;
			// picking one only updates the label and does not load nodes.
			building_choosep = new Building_Choose(this, onbuildingchoose, ActualFragment.tempProject.id, BaseUrl.water_systems_buildings);
			building_choosep.show();
			break;

		case R.id.layout_floor:
			// The floor dialog is keyed by building_id, so it opens only after a building is
			// chosen.
			if (tempbuilding != null) {

				floor_dialog = new Floor_dialog(this, tempbuilding.building_id, onfloor,BaseUrl.water_systems_floors);
				floor_dialog.show();
			}
			break;

		}
	}

	Building_Choose.OnBuildingChooseListenner onbuildingchoose = new Building_Choose.OnBuildingChooseListenner() {

		@Override
		public void getBuilding(Building building) {
			tempbuilding = building;
			// Falls back to building_name when name is null.
			text_building.setText(building.name != null ? building.name : building.building_name);

		}
	};

	Floor_dialog.Floor_DialogListenner onfloor = new Floor_dialog.Floor_DialogListenner() {

		@Override
		public void getFloor(Floor floor) {
			tempfloor = floor;
			text_floor.setText(floor.floor_name);
			// Choosing a floor restarts the list at page 1.
			refreshdata();
		}
	};

	PullToRefreshBase.OnRefreshListener2<ListView> onrefresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshdata();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadmore();
		}
	};

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// the list view's header takes position 0
			to_node_info(mode_list.get(position - 1));
		}
	};

	private void to_node_info(Node node) {
		// Nodes whose type equals this literal do not open a detail screen; others are passed as a
		// Serializable under "node".
		if (!node.type.equals("开关")) {
			bundle = new Bundle();
			bundle.putSerializable("node", node);
			ChangeActivity(Power.time_mainframe, WaterSys_Info.class, bundle);
		}
	}

	Response.Listener<String> nodelistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			nodereponse = IFireApplication.gson.fromJson(response, NodeReponse.class);
			if (nodereponse.code == 200 && nodereponse.node_list != null) {
				// Page 1 replaces the rows and later pages append; for example, 10 rows plus a
				// second page of 10 gives 20.
				if (page_num == 1) {
					mode_list.clear();
				}

				mode_list.addAll(nodereponse.node_list);
			} else {
				// A non-200 code or a missing list clears the rows, steps back a later page, shows
				// the server message and passes the code to UserLoader.TurnToLogin.
				mode_list.clear();
				if (page_num > 1) {
					page_num--;
				}
				toast(nodereponse.msg);
				UserLoader.TurnToLogin(nodereponse.code, WaterSensor_NodeList.this);
			}
			node_adapter.notifyDataSetChanged();
			node_list.onRefreshComplete();
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// A network error keeps the current rows, steps back a failed page and stops the refresh indicator.
			if (page_num > 1) {
				page_num--;
			}
			node_list.onRefreshComplete();
		}
	};

	private void getNodelist() {
		// Without both a building and a floor no request is sent, but the refresh indicator is
		// still stopped so the pull gesture ends.
		if (tempbuilding == null || tempfloor == null) {
			node_list.onRefreshComplete();
			return;
		}
		// These puts add to a map that already holds page_num.
		mMap.put("building_id", tempbuilding.building_id + "");
		mMap.put("floor_id", tempfloor.floor_id + "");
		mMap.put("project_id", ActualFragment.tempProject.id + "");

		nodelistRequest = new ParamStringResquest(BaseUrl.nodelist, mMap, nodelistener, errorListener);
		IFireApplication.rq.add(nodelistRequest);
	}

	/**
	 * 刷新
	 */
	private void refreshdata() {
		// The map is cleared so that no parameters from the previous request carry over, and the
		// rows are emptied before page 1 is fetched.
		mMap.clear();
		mode_list.clear();
		node_adapter.notifyDataSetChanged();
		page_num = 1;
		mMap.put("page_num", page_num + "");
		getNodelist();
	}

	/**
	 * 加载更多
	 */
	private void loadmore() {
		// Example: after page 1, this sends page_num "2"; if that request fails, a listener sets
		// it back to 1.
		mMap.clear();
		page_num++;
		mMap.put("page_num", page_num + "");
		getNodelist();
	}

}
