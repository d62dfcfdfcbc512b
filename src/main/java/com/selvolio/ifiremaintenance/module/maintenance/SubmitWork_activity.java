package com.selvolio.ifiremaintenance.module.maintenance;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.umeng.analytics.MobclickAgent;
import com.selvolio.ifiremaintenance.MainActivity;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.maintenance.Submitwork_adapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.Parameter;
import com.selvolio.ifiremaintenance.bean.Request_OffLine;
import com.selvolio.ifiremaintenance.bean.maintenance.Keep;
import com.selvolio.ifiremaintenance.bean.maintenance.Maintenance_Equip;
import com.selvolio.ifiremaintenance.bean.maintenance.Maintenance_Point;
import com.selvolio.ifiremaintenance.bean.maintenance.Standard_Equip_work;
import com.selvolio.ifiremaintenance.util.CheckInPutStandard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubmitWork_activity extends BaseFragmentActivity {
	private ExpandableListView worklist;
	private Map<String, String> mMap = new HashMap<String, String>();
	private int type;
	private String code;
	private Maintenance_Point point;
	private Keep keep;
	private JSONArray wroklist;
	private Submitwork_adapter adapter;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_submitwork);
		worklist = (ExpandableListView) findViewById(R.id.worklist);
		// Removes the group arrow and dividers. Together with the click listener below and the
		// expand loop, this keeps every equipment group open.
		worklist.setGroupIndicator(null);
		worklist.setDivider(null);
		worklist.setOnGroupClickListener(ongroupclicklistener);
		type = getbundle().getInt("type");
		code = getbundle().getString("code");
		if (code == null) {
			finish();
		}
		// Without a task there is no id to look up the point, so the screen closes.
		keep = (Keep) getbundle().getSerializable("keep");
		if (keep == null) {
			finish();
			return;
		}
		// Type 0 matches the code as an NFC code; other types match it as a QR code.
		if (type == 0) {
			point = Maintenance_Point.getPointByKeepNFC(keep.id, code);
		} else {
			point = Maintenance_Point.getPointByKeepQR(keep.id, code);
		}
		if (point == null) {
			finish();
			return;
		}
		// Point already maintained
		if (point.is_keep == 2) {
			finish();
			return;
		}
		for (Maintenance_Equip equip : point.equip_hash) {
			// Equipment with no explicit work ids gets the standards for its equipment type.
			// Otherwise only the listed works are loaded.
			if (equip.work_ids==null) {
				equip.equipworks = Standard_Equip_work.getStandardByequip_work_id(equip.equip_type_id);
			}else {
				equip.equipworks = Standard_Equip_work.getStandardByeworkids(equip.work_ids);
			}
			
			// Every standard starts checked with empty input. The adapter edits these fields, and
			// submit reads them back.
			for (Standard_Equip_work standard_work : equip.equipworks) {
				standard_work.check1 = true;
				standard_work.inputvalues = "";
			}
		}
		adapter = new Submitwork_adapter(point.equip_hash);
		worklist.setAdapter(adapter);
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			worklist.expandGroup(i);

		}
		// Records a "Maintenance" analytics event each time a point's work sheet opens.
		MobclickAgent.onEvent(getApplicationContext(), "Maintenance");
	}
    ExpandableListView.OnGroupClickListener ongroupclicklistener = new ExpandableListView.OnGroupClickListener() {
		
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			
			// Returning true consumes group clicks, so groups cannot be collapsed.
			return true;
		}
	};
	@Override
	public void onClick(View v) {

	}

	public void submit(View v) {
		wroklist = new JSONArray();
		for (Maintenance_Equip equip : point.equip_hash) {
			for (Standard_Equip_work standard_work : equip.equipworks) {
				// Each standard is checked against its equipment's full standard list and may
				// return several JSON objects or null. A null result adds nothing to the batch.
				List<JSONObject> json = CheckInPutStandard.checkvalues(keep.id,
						equip.equip_id, standard_work, equip.equipworks,point.id);
				if (json!=null) {
					for (JSONObject jsonobject : json) {
						wroklist.put(jsonobject);
					}
					
				}
			}
		}
		// Queued as an offline request and uploaded in the background
		Request_OffLine signoffline = new Request_OffLine();
		// The queue timestamp is in milliseconds, while visited_at below is in seconds.
		signoffline.date = System.currentTimeMillis();
		signoffline.request_type = "维保";
		signoffline.request_url = BaseUrl.tasks_commit;
		signoffline.Parameters = new ArrayList<Parameter>();
		signoffline.Parameters.add(new Parameter(0, "work_data", wroklist
				.toString()));
		// The task id comes from the point's keep_id.
		signoffline.Parameters.add(new Parameter(0, "task_id", point.keep_id+""));
		// Milliseconds divided by 1000 give whole seconds, so 12345678 ms is sent as "12345".
		signoffline.Parameters
				.add(new Parameter(0, "visited_at", System.currentTimeMillis()
						/ 1000 + ""));
		// The parameter name follows the scan type: nfc_code for type 0, qr_code otherwise.
		if (type == 0) {
			signoffline.Parameters.add(new Parameter(0, "nfc_code", code));
		} else {
			signoffline.Parameters.add(new Parameter(0, "qr_code", code));
		}
		// The request is stored first and then the background uploader is started, so the upload
		// happens after this screen closes.
		signoffline.saveone();
		MainActivity.upfilebinder.start();
		// Saving is_keep as 2 makes a later visit to this point close at the already-maintained
		// check in onCreateActivity.
		point.is_keep = 2;
		point.save();
		toast("后台提交中……");
		finish();

	}
}
