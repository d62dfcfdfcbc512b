/*
 * Shows one project's name and its maintenance tasks, read from the local store a page at a time.
 * Pulling down reloads from the first page with a fresh adapter; pulling up appends the next page
 * to the same list and notifies the adapter. Each refresh posts a delayed message whose handler
 * ends the pull-to-refresh animation. Tapping a task opens the progress page with it.
 */
package com.selvolio.ifiremaintenance.module.project;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.myproject.Project_Info_adapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.maintenance.Keep;
import com.selvolio.ifiremaintenance.bean.myproject.Myproject;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详细信息页面
 */
public class Project_info_avtivity extends BaseFragmentActivity {
	private TextView building_name;//项目名称
	private PullToRefreshListView listview_work;//项目listView（下拉更新上拉加载更多）
	private Project_Info_adapter info_adapter;//项目listview适配器
	private Bundle bundle;
	private Myproject project;//项目基本信息数据
	private List<Keep> listinfo=new ArrayList<Keep>();//项目列表数据
	/**
	 * Zero-based page index, reset by a pull-down and advanced by each pull-up.
	 */
	private int pagenum=0;//分页数
	private int pagesize=15;//每页显示的保修任务数量
	private Handler handler;
	
	@Override
	public void onClick(View v) {
	}
	/**
	 * 页面初始化
	 */
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_project_info);
		building_name=(TextView)findViewById(R.id.building_name);
		listview_work=(PullToRefreshListView)findViewById(R.id.listview_work);
		listview_work.setMode(PullToRefreshBase.Mode.BOTH);
		listview_work.setOnRefreshListener(onrefresh);
		project=(Myproject) getbundle().getSerializable("project");
		if(project!=null){
			building_name.setText(project.name);
		}
		
		// Created before dowm_refresh runs because that method posts to it; every message is
		// handled the same way, by ending the refresh indicator.
		handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				listview_work.onRefreshComplete();
				super.handleMessage(msg);
			}
			
		};
		// The first load works the same way as a pull-down.
		dowm_refresh();
	}
	/**
	 * listview_work 刷新监听
	 */
	PullToRefreshBase.OnRefreshListener2<ListView> onrefresh=new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			dowm_refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			up_refresh();
		}
	};
	/**
	 * listview_work 下拉刷新
	 */
	private void dowm_refresh(){
		if(project!=null){
			pagenum=0;//初始分页数为0
			listinfo=Keep.getKeepByPage(project.id, pagenum, pagesize);//查询第一页的数目
			// A new adapter is needed because listinfo was just replaced by the returned list;
			// up_refresh relies on info_adapter holding this same list object.
			info_adapter=new Project_Info_adapter(listinfo);
			listview_work.setAdapter(info_adapter);
			listview_work.setOnItemClickListener(onitem);	
		}
		// Sent even when project is null, so the refresh indicator still stops, 500 ms later.
		handler.sendEmptyMessageDelayed(0, 500);
	}
	/**
	 * listview_work 上拉更多刷新
	 */
	private void up_refresh(){
		if(project!=null&&listinfo!=null){
			pagenum++;
			// Appends into the list the adapter already holds, so notifyDataSetChanged is enough;
			// an empty page adds nothing, but pagenum still advances.
			listinfo.addAll(Keep.getKeepByPage(project.id, pagenum, pagesize));
			info_adapter.notifyDataSetChanged();
		}
		handler.sendEmptyMessageDelayed(0, 500);
	}
	/**
	 * 点击事件
	 */
	AdapterView.OnItemClickListener onitem=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			bundle=new Bundle();
			// position is offset by one for the header row the pull-to-refresh list puts above the
			// items. getpoints is called on the Keep before it goes into the bundle; the point
			// fragment on the progress page reads its point_hash.
			listinfo.get(position-1).getpoints();
			bundle.putSerializable("keep", listinfo.get(position-1));
			ChangeActivity(Power.base, Project_Progress_activity.class, bundle);
		}
	};

}
