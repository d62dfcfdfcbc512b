/*
 * Lists the user's projects fetched from the server, falling back to the local database when the
 * request fails. onCreateActivity queues the project-list request and shows a progress dialog. A
 * non-empty reply replaces every stored project with the new ones, each tagged with the current
 * username, then fills the list and starts the maintenance-task request, whose callbacks close the
 * dialog. A failed or unparseable reply loads the stored projects of the logged-in user instead.
 * Tapping a row passes that project to the detail page.
 */
package com.selvolio.ifiremaintenance.module.project;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.myproject.Myproject_adapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.ProjectRespone;
import com.selvolio.ifiremaintenance.bean.myproject.Myproject;
import com.selvolio.ifiremaintenance.module.maintenance.Maintenace_requset;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的工程页面
 */
public class Myproject_activity extends BaseFragmentActivity {
	private ListView listview_project;
	private LinearLayout has_nodate;
	private Myproject_adapter adapter;
	private Bundle bundle;
	/**
	 * Filled either from the parsed reply or from stored projects; the adapter and the row-click
	 * handler both index into its project_hash, so they must use the same list.
	 */
	private ProjectRespone projectrespone;//项目返回值集合
	/**
	 * Cleared in onCreateActivity, so the project-list request is sent with no parameters.
	 */
	private Map<String, String> mMap =new HashMap<String, String>();//请求参数
	private ParamStringResquest projectlistrequest;//项目列表请求
	private Maintenace_requset maintenace_requset;//维保任务请求
	/**
	 * 监听事件
	 */
	@Override
	public void onClick(View v) {
	}
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myproject);
		has_nodate=(LinearLayout)findViewById(R.id.has_no_data);
		listview_project=(ListView)findViewById(R.id.listview_project);
		//初始化所有请求信息
		mMap.clear();
		//项目返回值请求任务
		projectlistrequest=new ParamStringResquest(BaseUrl.project_list, mMap, projectlistlistener, projecterrorListener);
		// The maintenance request built next is only started from the success listener, so it runs
		// after the project list has been saved.
		IFireApplication.rq.add(projectlistrequest);
		//维保任务请求任务
		maintenace_requset=new Maintenace_requset(responselistenner);
		// The dialog stays up until a reply arrives: the empty-result branch and the error
		// listener close it, while a non-empty result hands closing over to the maintenance
		// callbacks.
		showProgressDialog(null, null);//顶层请求返回前应该执行的操作
	}
	/**
	 * 配置listview
	 */
	public void setadapter(){
		adapter=new Myproject_adapter(projectrespone.project_hash);
		listview_project.setAdapter(adapter);
		listview_project.setOnItemClickListener(onitem);
		
	}
	/**
	 * 点击事件
	 */
	AdapterView.OnItemClickListener onitem=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			bundle=new Bundle();
			bundle.putSerializable("project", projectrespone.project_hash.get(position));
			ChangeActivity(Power.base, Project_info_avtivity.class, bundle);
		}
	};
	/**
	 * 网络请求结果监听
	 */
	Response.Listener<String> projectlistlistener=new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			try{
				projectrespone=IFireApplication.gson.fromJson(response, ProjectRespone.class);
			}catch(JsonParseException e){
				// A malformed body is handled like a network failure, so the list falls back to
				// the stored projects.
				projecterrorListener.onErrorResponse(new VolleyError(e));
				return;
			}
			if(projectrespone==null||projectrespone.project_hash==null||projectrespone.project_hash.size()<=0){
				has_nodate.setVisibility(View.VISIBLE);
				dismissProgressDialog();
			}else{//对项目进行同步
				// Stored projects are wiped before saving so the database holds exactly what the
				// server returned; a project dropped on the server disappears locally too.
				Myproject.deleteall();
				for(Myproject pro:projectrespone.project_hash){
					//绑定用户名
					if(IFireApplication.user!=null)
						pro.username=IFireApplication.user.username;
					pro.save();
				}
				// Runs before the maintenance request so the projects are visible while tasks are
				// still loading.
				setadapter();//不管请求不请求keep都要加载项目数据
				//执行keep请求任务
				maintenace_requset.start();
				// Replaces the first dialog's text; the maintenance callbacks dismiss it.
				showProgressDialog("维保任务更新中……", null);
				// In this branch project_hash is non-empty, so this hides the empty-state view.
				has_nodate.setVisibility(projectrespone.project_hash==null||projectrespone.project_hash.size()==0?View.VISIBLE:View.GONE);//没有数据显示	
			}
		}
	};
	/**
	 * 网络请求出错
	 */
	Response.ErrorListener projecterrorListener=new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// With no logged-in user nothing is loaded, and the list keeps whatever adapter it had
			// before.
			if(IFireApplication.user!=null){
				projectrespone=new ProjectRespone();
				projectrespone.project_hash=Myproject.getProjectByuser(IFireApplication.user.username);
				setadapter();
			}
			dismissProgressDialog();//顶层请求返回前应该执行的操作
			
		}
	};
	/**
	 * 维保项目请求
	 */
	Maintenace_requset.OnResponselistenner responselistenner=new Maintenace_requset.OnResponselistenner() {
		
		@Override
		public void onsuess() {
			dismissProgressDialog();//顶层请求返回前应该执行的操作
		}
		
		@Override
		public void onerror() {
			dismissProgressDialog();//顶层请求返回前应该执行的操作
		}
	};
}
