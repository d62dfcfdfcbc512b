/*
 * Runs the app version check and, in mode 2, an equipment standards sync, both through the app's
 * shared Volley queue. onStartCommand reads the mode from the intent, builds a progress dialog and
 * posts the current version code. The response listener then decides whether to open the download
 * screen. The sync is chained: the work-list reply queues the error-list request before saving its
 * own data, and each callback dismisses the same dialog. The last version the user was prompted
 * about is kept in shared preferences, so mode 0 prompts once per new version.
 */
package com.selvolio.ifiremaintenance.service;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.AppUpdate;
import com.selvolio.ifiremaintenance.bean.Equip_workError_Respone;
import com.selvolio.ifiremaintenance.bean.Equip_work_Respone;
import com.selvolio.ifiremaintenance.bean.maintenance.Standard_Equip_Error;
import com.selvolio.ifiremaintenance.bean.maintenance.Standard_Equip_work;
import com.selvolio.ifiremaintenance.dialog.Updata_Dialog;
import com.selvolio.ifiremaintenance.module.DownLoadApp_Avtivity;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 检测数据信息服务，以及版本更新检查
 */
public class AppUpdataService extends Service {

	private SharedPreferences sp_update;
	/**
	 * Taken from the latest start intent: 1 shows the dialog and toasts, 2 also runs the equipment
	 * sync.
	 */
	private int mode=0;
	private AppUpdate appupdatebean;
	/**
	 * Static, so the value outlives the service instance; it is cleared on the first mode-0 start.
	 */
	private static boolean start=true;
	private ProgressDialog dialog;
	private Toast t;
	private Map<String,String> mMap=new HashMap<String,String>();
	private Map<String,String> workMap=new HashMap<String,String>();
	@SuppressWarnings("rawtypes")
	private ParamStringResquest equip_workRequest;
	@SuppressWarnings("rawtypes")
	private ParamStringResquest equip_errorRequest;
	private StringRequest updaterequest;
	private Intent newapp;
	private Updata_Dialog updatedialog;
	private String lastversion;
	/**
	 * A code of 200 with version_info means a newer version exists, so the listener sets the
	 * global flag and broadcasts an intent named after this service before any prompt.
	 */
	Response.Listener<String> listener=new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			appupdatebean=IFireApplication.gson.fromJson(response.toString(),AppUpdate.class);//通过json字符串生成Bean
			IFireApplication.newapp=false;
			if(appupdatebean!=null&&appupdatebean.code==200&&appupdatebean.version_info!=null){
				IFireApplication.newapp=true;
				newapp=new Intent(AppUpdataService.class.getName());
				getApplicationContext().sendBroadcast(newapp);
				// Mode 0 prompts only when the server version differs from the last one prompted
				// about, and saves the new one. Mode 1 always prompts.
				if(!lastversion.equals(appupdatebean.version_info.version)&&mode==0){
					sp_update.edit().putString("updata", appupdatebean.version_info.version).commit();//保存版本号
					lastversion=appupdatebean.version_info.version;
					forcedupdate(appupdatebean.version_info.download_url,appupdatebean.version_info.content,appupdatebean.version_info.is_forced);
				}else if(mode==1){
					forcedupdate(appupdatebean.version_info.download_url,appupdatebean.version_info.content,appupdatebean.version_info.is_forced);
				}
			}else if(appupdatebean!=null&&appupdatebean.code==200&&appupdatebean.version_info==null){
				if(mode==1){
					t=Toast.makeText(getBaseContext(), appupdatebean.msg, Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			}
			// Runs for every parsed reply, so a non-200 code only closes the dialog.
			dialog.dismiss();
			System.gc();
		}
	};

	/**
	 * The toast is always built but shown only in mode 1, so check failures at app launch stay
	 * silent.
	 */
	Response.ErrorListener errorListener=new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			dialog.dismiss();
			t=Toast.makeText(getBaseContext(), "更新失败，请检查当前网络是否正常", Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			if(mode==1){
				t.show();
			}
		}
	};
	/**
	 * The error-list request is queued before this reply is parsed, keyed by the newest stored
	 * error time, so one StandardRequest call syncs both lists.
	 */
	Response.Listener<String> Equip_worklistener=new Response.Listener<String>() {
		@Override
		public void onResponse(String json) {
			workMap.clear();
			workMap.put("last_time",String.valueOf(Standard_Equip_Error.Maxtime()));//上次更新的时间
			equip_errorRequest=new ParamStringResquest<String>(BaseUrl.equip_workerrorlist,workMap,equip_erroelistenner,workerrorListener);	
			IFireApplication.rq.add(equip_errorRequest);		
			Equip_work_Respone response=IFireApplication.gson.fromJson(json, Equip_work_Respone.class);
			response.save();
			UserLoader.TurnToLogin(response.code, AppUpdataService.this);
			dialog.dismiss();
		}
	};
	Response.Listener<String> equip_erroelistenner=new Response.Listener<String>() {
		@Override
		public void onResponse(String json) {
			Equip_workError_Respone response=IFireApplication.gson.fromJson(json, Equip_workError_Respone.class);
			response.save();
			UserLoader.TurnToLogin(response.code, AppUpdataService.this);
			dialog.dismiss();
		}
	};
	/**
	 * Shared by both sync requests; a failure of the work-list request ends the chain, because the
	 * error-list request is queued only from its success listener.
	 */
	Response.ErrorListener workerrorListener=new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if(error!=null){
				Log.e("AppUpdataService", "equipment data sync failed: " + error.getMessage(), error);
			}
			dialog.dismiss();
		}
	};

	@Override
	public void onCreate() {
		// Loaded once per service instance. The empty default makes any server version count as
		// new in mode 0.
		sp_update=getSharedPreferences("updatainfo", Context.MODE_PRIVATE);
		lastversion=sp_update.getString("updata", "");		
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Uses IFireApplication.instance as the dialog context when it is set, and falls back to
		// the application context otherwise.
		if(IFireApplication.instance!=null){
			dialog = new ProgressDialog(IFireApplication.instance); 
		}else{
			dialog = new ProgressDialog(this.getApplicationContext()); 
		}
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("正在检查新版本，请稍后...");		
		// The system-alert window type lets a service, which has no activity window, show the
		// dialog.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		// A null intent keeps the mode from the previous start.
		if(intent!=null){//0是程序启动的时候调用1是app启动之后调用
			mode=intent.getIntExtra("mode",0);
		}
		if(mode==1){
			dialog.show();
		}
		// Mode 2 starts the sync and still runs the version check below.
		if(mode==2){
			StandardRequest();
		}
		// No version check is posted when the version code is 0.
		if(IFireApplication.versionCode!=0){
			mMap.clear();
			mMap.put("version_code", String.valueOf(IFireApplication.versionCode));
			// getParams returns the mMap field itself, so that map has to keep its content until
			// Volley sends the request.
			updaterequest=new StringRequest(Request.Method.POST, BaseUrl.AppUpdate, listener, errorListener) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					return mMap;
				}
			};
			if(mode==0&&start){
				start=false;
			}
			IFireApplication.rq.add(updaterequest);//加入请求队列
		}
		if(updatedialog!=null){
			updatedialog.dismiss();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Only records newer than the latest stored work time are requested; the error-list request
	 * follows from Equip_worklistener.
	 */
	public void StandardRequest(){
		workMap.clear();
		workMap.put("last_time",String.valueOf(Standard_Equip_work.getlasttime()));//上次更新的时间
		equip_workRequest=new ParamStringResquest<String>(BaseUrl.equip_worklist,workMap,Equip_worklistener,workerrorListener);
		IFireApplication.rq.add(equip_workRequest);
	}
	/**
	 * Here mode is the server's is_forced value, not the service mode; 1 sets the global
	 * downloading flag. The activity is started in a new task because the call comes from a
	 * service.
	 */
	private void forcedupdate(String url,String context,int mode){
		if(mode==1){
			IFireApplication.appdownloading=true;
		}
		Intent intent =new Intent(getApplicationContext(), DownLoadApp_Avtivity.class);
		intent.putExtra("url",url);
		intent.putExtra("mode", mode);//强制更新
		intent.putExtra("context", context);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 创建新的任务栈
		startActivity(intent);	
	}
}
