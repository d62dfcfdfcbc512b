/*
 * Shows the details of one patrol task passed in the launching bundle under key task: the visit
 * date, the user who added it, and its task_info list in an expandable list. Every group is
 * expanded on open and group clicks are consumed, so the list stays fully open. Without a task in
 * the bundle the views stay empty.
 */
package com.selvolio.ifiremaintenance.module.checkpointwatch;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.point.CheckPoint_info_adapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.bean.point.Point_TaskonfoResponse;
import com.selvolio.ifiremaintenance.util.DateUtil;

import java.util.Date;

/**
 * 巡更的基本信息
 */
public class CheckPoint_maintenanceinfo extends BaseFragmentActivity {

	private ExpandableListView point_listinfo;
	private CheckPoint_info_adapter adapter;
	private TextView person_name,date;
	private Point_TaskonfoResponse response;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_checkpointinfo);
		person_name = (TextView) findViewById(R.id.person_name);
		date = (TextView) findViewById(R.id.date);
		point_listinfo = (ExpandableListView) findViewById(R.id.point_listinfo);
		point_listinfo.setGroupIndicator(null);
		point_listinfo.setDivider(null);

		response = (Point_TaskonfoResponse) getbundle().get("task");
		if (response != null) {
			// visited_at is in seconds, so it is multiplied by 1000 as a long before formatting;
			// 86400 becomes 86400000 ms.
			date.setText(DateUtil.sdfday.format(new Date(response.visited_at * 1000L)));
			person_name.setText(response.add_user_name);

			adapter = new CheckPoint_info_adapter(response.task_info);
			point_listinfo.setAdapter(adapter);

			point_listinfo.setOnGroupClickListener(ongroup);
			for (int i = 0; i < response.task_info.size(); i++) {
				point_listinfo.expandGroup(i);

			}

		}
	}

	@Override
	public void onClick(View v) {

	}
	/**
	 * 点击组时间之后不做任何操作
	 */
	ExpandableListView.OnGroupClickListener ongroup = new ExpandableListView.OnGroupClickListener() {

		// Returning true marks the click as handled, so groups cannot be collapsed.
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			return true;
		}
	};
}
