/*
 * A settings menu of rows that dispatches clicks by view id: it opens other screens, refreshes
 * repair data, or clears a cache folder. onCreateActivity binds the rows and registers them
 * through the base class's setOnclick, so onClick receives every tap. Screens open through
 * ChangeActivity with Power.base. The update row posts a Volley request with a last_time
 * parameter, and mListener and errorListener handle its result. Cache clearing deletes the
 * external-storage folder in storagestate recursively through deleteSDFile.
 */
package com.selvolio.ifiremaintenance.module.function;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.Repair;
import com.selvolio.ifiremaintenance.bean.Repair_Respone;
import com.selvolio.ifiremaintenance.bean.Request_OffLine;
import com.selvolio.ifiremaintenance.module.person.FeedbackActivity;
import com.selvolio.ifiremaintenance.module.person.Off_LineActivity;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Function_MenuActivity extends BaseFragmentActivity {
	private LinearLayout shortcut;// 快捷单按钮
	private LinearLayout individuation;// 个性化
	private LinearLayout building;// 大楼
	private LinearLayout worker;// 员工
	private LinearLayout fire_devices;// 消安设备
	private LinearLayout pact;// 合同负责人
	private LinearLayout check;// 检查
	private LinearLayout plan;// 计划
	private LinearLayout feedbacks;// 意见反馈
	private LinearLayout update;// 强制更新
	private LinearLayout clean_cache;// 清除缓存
	private LinearLayout off_line;// 离线提交
	private ParamStringResquest repairrequest;
	private ParamStringResquest tasklistRequest;
	private Map<String, String> mMap;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_function_menu);
		shortcut = (LinearLayout) findViewById(R.id.shortcut);
		individuation = (LinearLayout) findViewById(R.id.individuation);
		building = (LinearLayout) findViewById(R.id.building);
		worker = (LinearLayout) findViewById(R.id.worker);
		fire_devices = (LinearLayout) findViewById(R.id.fire_devices);
		feedbacks = (LinearLayout) findViewById(R.id.feedbacks);
		pact = (LinearLayout) findViewById(R.id.pact);
		check = (LinearLayout) findViewById(R.id.check);
		plan = (LinearLayout) findViewById(R.id.plan);
		update = (LinearLayout) findViewById(R.id.update);
		clean_cache = (LinearLayout) findViewById(R.id.clean_cache);
		off_line= (LinearLayout) findViewById(R.id.off_line);
		mMap=new HashMap<String, String>();
		setOnclick(shortcut, individuation);
		setOnclick(building, worker, fire_devices, pact, check, plan,
				feedbacks);
		setOnclick(update, clean_cache,off_line);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shortcut:
			ChangeActivity(Power.base, FunctionActivity.class);
			break;
		case R.id.individuation:
			ChangeActivity(Power.base, Function_Grid_activity.class);
			break;
		case R.id.feedbacks:
			ChangeActivity(Power.base, FeedbackActivity.class);
			break;
		case R.id.update:
			// mMap only ever holds this one key; each click overwrites last_time with the latest
			// value from Repair.getlasttime.
			mMap.put("last_time",  Repair.getlasttime()+"");
			repairrequest = new ParamStringResquest(BaseUrl.repair_all,
					mMap, mListener, errorListener);
			// The request joins the application-wide queue, and the progress dialog stays up until
			// one of the two listeners below dismisses it.
			IFireApplication.rq.add(repairrequest);
			showProgressDialog("维修任务数据更新中...",null);
			break;
		case R.id.clean_cache:
			// only clear the cache when no offline requests are pending
			if(Request_OffLine.size()<=0){
			// deleteSDFile removes the whole temp folder, its subfolders and the folder itself.
			File f=new File(storagestate);
			boolean delete = deleteSDFile(f);
			if (delete) {
				toast("清除成功");
			}
			else{
				toast("清除成功");
			}
			}
			break;
		case R.id.off_line:
			ChangeActivity(Power.base, Off_LineActivity.class);
			break;
		default:
			break;
		}

	}

	/**
	 * Parses the response with the application's Gson into Repair_Respone and saves it. Only then
	 * does it close the dialog and pass the success flag to UserLoader.TurnToLogin with this
	 * activity.
	 */
	Response.Listener<String> mListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			Repair_Respone repair_respone = IFireApplication.gson.fromJson(response,
					Repair_Respone.class);
			repair_respone.saveall();
			dismissProgressDialog();
			UserLoader.TurnToLogin(repair_respone.success, Function_MenuActivity.this);
		}
	};
	/**
	 * On any Volley failure, the dialog is closed and a network hint is shown; no data is saved.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
			toast("请检查网络");

		}
	};
	/**
	 * Computed once, when the class is loaded, from the external storage root.
	 */
	private static String storagestate=Environment.getExternalStorageDirectory().getAbsolutePath() + "/yjkj"+"/temp/";
	/**
	 * Deletes only the regular file SDPATH/fileName. The flag becomes true once such a file is
	 * found and delete() is called, and directories are never touched.
	 */
	public  boolean delete(String SDPATH, String fileName) {
	    boolean flag = false;
	    File file = new File(SDPATH + "/" + fileName);
	    // 路径为文件且不为空则进行删除
	    if (file != null && file.exists() && !file.isDirectory()) {
	        file.delete();
	        flag = true;
	    }
	    return flag;
	}
	/**
	 * 递归删除目录下的所有文件及子目录下所有文件
	 * 
	 * @param file
	 *            要删除的根目录
	 */
	public  boolean deleteSDFile(File file) {
	    // Works depth-first, so a directory's children are deleted before the directory itself at
	    // the final delete. result is true whenever the starting file existed and does not reflect
	    // individual delete() results.
	    boolean result = false;
	    if (file.exists()) {
	        if (file.isFile()) {
	            file.delete();
	        } else if (file.isDirectory()) {
	            File files[] = file.listFiles();
	            for (File f : files) {
	                deleteSDFile(f);
	            }
	        }
	        file.delete();
	        result = true;
	    }
	    return result;
	}
}
