/*
 * Lists the maintenance tasks found for a point identified by an NFC tag (type 0) or a QR code
 * (any other type), both taken from the launching bundle. Tapping a row passes the chosen task,
 * type and code to SubmitWork_activity. When the activity comes back into view, onResume reloads
 * the tasks into the same list the adapter holds.
 */
package com.selvolio.ifiremaintenance.module.maintenance;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.maintenance.Maintenance_worklist_adapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.maintenance.Keep;
import com.selvolio.ifiremaintenance.bean.maintenance.Maintenance_Point;

import java.util.List;

public class Maintenance_worklist_activity extends BaseFragmentActivity {
	private Maintenance_worklist_adapter adapter;
	private int type;
	private String code;
	private List<Keep> listkeep;
	private ListView worklist;
	private Bundle bundle;
	/**
	 * Set to false on the first onResume, so the reload there is skipped while later resumes
	 * refresh the list.
	 */
	private boolean first = true;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_maintenance_worklist);
		worklist = (ListView) findViewById(R.id.worklist);
		type = getbundle().getInt("type");
		code = getbundle().getString("code");
		if (code == null) {
			finish();
		}
		if (type == 0) {
			// Type 0 looks up working ids by NFC code. Any other type looks them up by QR code.
			// The second argument is 1 in both branches.
			listkeep = Keep.findByWorkingids(Maintenance_Point
					.getIdsByNFC(code, 1));
		} else {
			listkeep = Keep.findByWorkingids(Maintenance_Point.getIdsByQR(code,
					1));
		}
		// A null or empty result shows a toast and closes the screen.
		if (listkeep == null || listkeep.size() == 0) {
			toast("暂无任务");
			finish();
			return;
		}
		// A single task opens directly without showing the list
		if (listkeep.size() == 1) {
			subwork(0);
			finish();
		}
		// The adapter holds listkeep itself, and onResume changes this list in place.
		adapter = new Maintenance_worklist_adapter(listkeep);
		worklist.setAdapter(adapter);
		worklist.setOnItemClickListener(onitem);
	}

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			subwork(position);
		}

	};

	@Override
	protected void onResume() {
		if (!first) {
			// Clearing and refilling the existing list keeps the adapter's reference valid, so
			// notifyDataSetChanged is enough. A null result leaves the list empty.
			listkeep.clear();
			List<Keep> found;
			if (type == 0) {
				found = Keep.findByWorkingids(Maintenance_Point
						.getIdsByNFC(code, 1));
			} else {
				found = Keep.findByWorkingids(Maintenance_Point
						.getIdsByQR(code, 1));
			}
			if (found != null) {
				listkeep.addAll(found);
			}
			adapter.notifyDataSetChanged();
		}
		first = false;
		super.onResume();
	}

	@Override
	public void onClick(View v) {

	}

	private void subwork(int position) {
		// Tasks with status 3 are ignored and open nothing.
		if (listkeep.get(position).status == 3) {
			return;
		}
		bundle = new Bundle();
		// SubmitWork_activity needs the Keep, the type and the code together to find the matching
		// point.
		bundle.putSerializable("keep", listkeep.get(position));
		bundle.putInt("type", type);
		bundle.putString("code", code);
		ChangeActivity(Power.base, SubmitWork_activity.class, bundle);
	}

}
