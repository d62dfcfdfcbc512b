/*
 * Lists the points of one maintenance task with their progress, taken from the Keep in the
 * fragment arguments, with no network call. Tapping a point opens the maintenance scan page for
 * that point and its task, but only after the point has been maintained.
 */
package com.selvolio.ifiremaintenance.module.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.myproject.PointWorkProgress_adapter;
import com.selvolio.ifiremaintenance.base.Base_Fragment;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.maintenance.Keep;
import com.selvolio.ifiremaintenance.bean.maintenance.Maintenance_Point;
import com.selvolio.ifiremaintenance.module.maintenance.Maintenance_workscan_activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 点位统计fragment
 */
public class Point_statistics_fragment extends Base_Fragment {
	private Keep keep;
	private TextView state_name;
	private LinearLayout layout_state;
	private ListView listview_progress;
	/**
	 * Replaced in init by keep.point_hash, so the adapter and the click handler read the same
	 * list.
	 */
	private List<Maintenance_Point> listpoint=new ArrayList<Maintenance_Point>();
	private PointWorkProgress_adapter adapter;
	private Bundle bundle;//数据传递
	public Point_statistics_fragment(){
	}
	/**
	 * keep also goes into the arguments, which the system hands back to a fragment it re-creates
	 * with the constructor above.
	 */
	public Point_statistics_fragment(Keep keep){
		this.keep=keep;
		Bundle arguments=new Bundle();
		arguments.putSerializable("keep", keep);
		setArguments(arguments);
	}
	@Override
	public void onClick(View v) {
	}

	@Override
	protected void init() {
		// Taken from the arguments, which survive the fragment being re-created through the empty
		// constructor, where the field would stay unset.
		keep=(Keep)getArguments().getSerializable("keep");
		state_name=(TextView)findView(R.id.state_name);
		layout_state=(LinearLayout)findView(R.id.layout_state);
		listview_progress=(ListView)findView(R.id.listview_progress);
		
		listpoint=keep.point_hash;
		adapter=new PointWorkProgress_adapter(listpoint);
		listview_progress.setAdapter(adapter);
		listview_progress.setOnItemClickListener(onitem);
	}
	/**
	 * 点击事件
	 */
	AdapterView.OnItemClickListener onitem=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// is_keep equal to 1 marks a maintained point; for any other value the tap does
			// nothing.
			if(keep.point_hash.get(position).is_keep==1){//仅当当前的点位已经被维保的时候，可点击
				bundle=new Bundle();
				bundle.putSerializable("point", keep.point_hash.get(position));
				bundle.putSerializable("keep", keep);
				// The tapped point and its whole task go in the bundle under "point" and "keep".
				ChangeActivity(Power.maintenance_tsak, Maintenance_workscan_activity.class,bundle);
			}	
		}
	};

	@Override
	protected int getFragmentid() {
		return R.layout.fragment_pointstatisics;
	}
	

}
