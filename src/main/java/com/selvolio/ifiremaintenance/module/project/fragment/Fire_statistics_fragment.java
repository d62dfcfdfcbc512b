/*
 * Shows per-system equipment statistics for one maintenance task, fetched from the server. init
 * reads the Keep from the fragment arguments and posts its id as task_id. A reply with code 200
 * fills the list, any other code shows its msg as a toast, and both the success and the error
 * listener dismiss the progress dialog.
 */
package com.selvolio.ifiremaintenance.module.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.EquipSysAdapter;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Base_Fragment;
import com.selvolio.ifiremaintenance.bean.maintenance.Keep;
import com.selvolio.ifiremaintenance.bean.myproject.Keep_sysResponse;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;

import java.util.HashMap;
import java.util.Map;

/**
 * 消防统计fragment
 */
public class Fire_statistics_fragment extends Base_Fragment {
	private Keep keep;
	private Keep_sysResponse keep_sysresponse;
	private ListView listview;
	private ParamStringResquest tasks_statistics;//设备项统计请求
	/**
	 * Holds a single task_id entry; put replaces it if init runs again.
	 */
	private Map<String, String> mMap =new HashMap<String, String>();//请求参数
	private EquipSysAdapter apapter;
	public Fire_statistics_fragment(){
	}
	/**
	 * keep also goes into the arguments, which the system hands back to a fragment it re-creates
	 * with the constructor above.
	 */
	public Fire_statistics_fragment(Keep keep){
		this.keep=keep;
		Bundle arguments=new Bundle();
		arguments.putSerializable("keep", keep);
		setArguments(arguments);
	}
	@Override
	public void onClick(View v) {
	}
	/**
	 * 初始化数据
	 */
	@Override
	protected void init() {
		// Read from the arguments rather than the field, because a fragment rebuilt through the
		// no-argument constructor has keep unset.
		keep=(Keep)getArguments().getSerializable("keep");
		listview=(ListView)findView(R.id.listview);
		// keep.id becomes a string by concatenation, so an id of 42 is sent as "42".
		mMap.put("task_id", keep.id+"");
		tasks_statistics=new ParamStringResquest(BaseUrl.tasks_statistics, mMap, listener, errorListener);
		IFireApplication.rq.add(tasks_statistics);
	}
	/**
	 * 网络请求结果监听
	 */
	Response.Listener<String> listener=new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			keep_sysresponse=IFireApplication.gson.fromJson(response, Keep_sysResponse.class);
			// Only code 200 counts as success; for any other code the body's msg is shown instead.
			if(keep_sysresponse.code==200){
				apapter=new EquipSysAdapter(keep_sysresponse.equip_system_hash);
				listview.setAdapter(apapter);
			}else{
				toast(keep_sysresponse.msg);
			}
			dismissProgressDialog();
		}
	};
	/**
	 * 网络请求出错
	 */
	Response.ErrorListener errorListener=new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// A failed request leaves the list as it was, which is empty on the first load since
			// no adapter was set.
			dismissProgressDialog();
		}
	};
	/**
	 * 返回fragment的id
	 */
	@Override
	protected int getFragmentid() {
		return R.layout.fragment_firestatistics;
	}

}
