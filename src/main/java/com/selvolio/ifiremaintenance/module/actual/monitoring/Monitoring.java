/*
 * Lists the cameras of a building the user picks and opens a selected camera in an external viewer
 * app. The building dialog returns a MonitoringBuilding through onbuildingchoose, which stores it
 * and rebuilds the list adapter. Item clicks then use their position as an index into that
 * building's camera_list. If the camera's viewer package is installed, its connection details go
 * as intent extras to that app's named activity. Otherwise a confirmation dialog offers to open
 * the camera's download link with an ACTION_VIEW intent.
 */
package com.selvolio.ifiremaintenance.module.actual.monitoring;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.MonitoringAdatper;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.bean.monitoring.MonitoringBuilding;
import com.selvolio.ifiremaintenance.bean.monitoring.Monitoring_bean;
import com.selvolio.ifiremaintenance.dialog.MonitoringBuilding_Choose;
import com.selvolio.ifiremaintenance.dialog.Univer_Dialog;
import com.selvolio.ifiremaintenance.util.CheckAppPackage;

public class Monitoring extends BaseFragmentActivity {

	private LinearLayout buinding;// 楼栋
	// 自定义对话框
	private MonitoringBuilding_Choose building_choose;
	private ListView monitoring;// 摄像头列表
	// 自定义对话框
	Univer_Dialog univer_dialog;

	private TextView buildingname;// 楼栋名
	/**摄像头适配器*/
	private MonitoringAdatper monitoringadatper;
	/**读取数据*/
	private MonitoringBuilding monitoringbuilding;
	/**
	 * Rebuilt on each click of an installed camera and handed to the external activity.
	 */
	Intent intent ;


	

	// 楼栋选择监听事件
	MonitoringBuilding_Choose.OnBuildingChooseListenner onbuildingchoose = new MonitoringBuilding_Choose.OnBuildingChooseListenner() {
		@Override
		public void getBuilding(MonitoringBuilding building) {
			// Kept so that item clicks and the install dialog read the same camera list the
			// adapter shows.
			monitoringbuilding=building;
			monitoringadatper=new MonitoringAdatper(building.camera_list);
			monitoring.setAdapter(monitoringadatper);// 设置适配器
			buildingname.setText(building.building_name);//设置楼栋名
		}
	};
	
	/**现在点击*/
	AdapterView.OnItemClickListener onitem=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The list has rows only after a building is chosen, and that also sets
			// monitoringbuilding, so the row position indexes its camera_list.
			if(CheckAppPackage.isAppInstalled(Monitoring.this, monitoringbuilding.camera_list.get(position).packagename,3)){
				intent = new Intent();
				intent.putExtra("type", monitoringbuilding.camera_list.get(position).type);
				intent.putExtra("port", monitoringbuilding.camera_list.get(position).port);
				intent.putExtra("netaddress", monitoringbuilding.camera_list.get(position).netaddress);
				// The location extra is taken from the label that onbuildingchoose set to the
				// building name.
				intent.putExtra("location", buildingname.getText().toString());
				intent.putExtra("cameraname", monitoringbuilding.camera_list.get(position).position);
				intent.putExtra("username", monitoringbuilding.camera_list.get(position).user_name);
				intent.putExtra("password", monitoringbuilding.camera_list.get(position).password);
				CheckAppPackage.OpenActivityByIntent(Monitoring.this,monitoringbuilding.camera_list.get(position).packagename,monitoringbuilding.camera_list.get(position).activityname,intent);
			}else{
				// The row position is passed as the dialog's tag, so dosomething can find the same
				// camera again.
				univer_dialog=new Univer_Dialog(Monitoring.this, position, "未检测出本地插件,是否安装", dosomethinglistenner);
				univer_dialog.show();
			}
		}
	};
	
	
	
	/**安装插件*/
	Univer_Dialog.DosomethingListenner dosomethinglistenner=new Univer_Dialog.DosomethingListenner() {
		
		@Override
		public void dosomething(int tag) {
			// The tag is the clicked row position given to the dialog.
			Monitoring_bean monitor = monitoringbuilding.camera_list.get(tag);
			if(monitor!=null){
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(monitor.download));
				// The download view opens in a new task and is left out of the recents list.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(intent);
			}
		}
	};
	

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_monitoring);
		buinding = (LinearLayout) findViewById(R.id.buinding);
		buildingname = (TextView) findViewById(R.id.buildingname);
		monitoring = (ListView) findViewById(R.id.monitoring);

		// Created once here and shown again on each tap of the building row.
		building_choose = new MonitoringBuilding_Choose(this,
				onbuildingchoose);
		monitoring.setOnItemClickListener(onitem);
		setOnclick(buinding);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buinding:
			building_choose.show();
			break;
		}
	}
}
