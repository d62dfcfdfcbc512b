/*
 * Uploads cached offline requests one at a time. A bound client calls start, and sendOne loads the
 * stored records, then posts the first one's text and file parameters. On a 200 reply the record
 * is deleted and sendOne runs again, so the queue drains one record at a time. Each success or
 * failure broadcasts an intent named after this class with a success extra, and state tells
 * clients whether a chain is running.
 */
package com.selvolio.ifiremaintenance.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.bean.BaseResponse;
import com.selvolio.ifiremaintenance.bean.Parameter;
import com.selvolio.ifiremaintenance.bean.Request_OffLine;
import com.selvolio.ifiremaintenance.util.FileGsonPostRequest;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 离线任务提交服务。
 */
public class UpFileServer extends Service {

	private Map<String,String> mMap=new HashMap<String,String>();
	private FileGsonPostRequest<String> filerequest;
	private List<File> filepath=new ArrayList<File>();
	private List<Request_OffLine> requests;
	private Intent UpdateData=new Intent(UpFileServer.class.getName());	
	private UpFileBinder upfilebinder;//通信对象
	/**
	 * Set to 1 by sendOne and back to 0 only by an error or a cancel; a chain that empties the
	 * queue leaves it at 1.
	 */
	private int state=0;
	@Override
	public IBinder onBind(Intent intent) {
		if(upfilebinder==null){
			upfilebinder=new UpFileBinder();
		}
		return upfilebinder;
	}
	@Override
	public void onCreate() {
		
		super.onCreate();
	}
	public void sendOne(){
		state=1;
		// Records are reloaded on each call, so records cached during a chain are picked up too.
		requests=Request_OffLine.getall();		
		if(requests!=null&&requests.size()>0){
			mMap.clear();
			filepath.clear();
			mMap.put("id", requests.get(0).getId().toString());
			//添加请求参数
			for(Parameter str_parameter:requests.get(0).Parameters){
				// Type 0 is a text field and type 1 a file path; other types are skipped.
				if(str_parameter.parameter_type==0){
					mMap.put(str_parameter.parameter_key, str_parameter.parameter_values);//添加String请求参数
				}else if(str_parameter.parameter_type==1){			
					filepath.add(new File(str_parameter.parameter_values));//添加File请求参数
				}
			}		
			// mMap and filepath are reused for each send; sendOne runs again only from the success
			// listener, after the previous post has finished.
			filerequest=new FileGsonPostRequest<>(requests.get(0).request_url, String.class,mMap,filepath, mListener,errorListener);
			IFireApplication.rq.add(filerequest);
		}						
	}	
	/**
	 * Cancelling the current post stops the chain, because a cancelled Volley request delivers
	 * neither a response nor an error.
	 */
	public void cancelRequest(){
		state=0;
		if(filerequest!=null){
			filerequest.cancel();
		}		
	}
	public int getstate(){
		return state;
	}
	/**
	 * On 200 the head record is deleted and the next upload is queued before the success broadcast
	 * goes out. A reply that fails to parse, including an empty one that gives a null object, is
	 * logged raw.
	 */
	Response.Listener<String> mListener=new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			try {
				BaseResponse base=new Gson().fromJson(response, BaseResponse.class);
				if(base.code==200){
					Request_OffLine.deleteone(requests.get(0).getId());//删除第一个
					requests.clear();
					requests=Request_OffLine.getall();//重新获取全部数据
					sendOne();
					System.gc();
					UpdateData.putExtra("success", 1);
					getApplicationContext().sendBroadcast(UpdateData);
				}
				// Runs for every parsed reply; a non-200 code ends the chain with no broadcast and
				// leaves state at 1.
				UserLoader.TurnToLogin(base.code, UpFileServer.this);
			} catch (Exception e) {
				Log.e("离线提交服务", response);
			}
		}
	};
	Response.ErrorListener errorListener=new Response.ErrorListener() {			
		@Override
		public void onErrorResponse(VolleyError error) {
			// On error the chain stops (state 0, so the next 提交 starts again), and the failed
			// record remains in the count shown.
			state=0;
			UpdateData.putExtra("success", 0);
			getApplicationContext().sendBroadcast(UpdateData);
			Toast.makeText(getApplicationContext(), "提交失败，还有"+Request_OffLine.size()+"个任务已缓存等待提交", Toast.LENGTH_SHORT).show();
		}
	};
	@Override
	public void onDestroy() {
		if(filerequest!=null){
			filerequest.cancel();
		}
		super.onDestroy();
	}
	/**
	 * Gives bound clients the service itself and start, cancel and state calls, so they can drive
	 * the chain without intents.
	 */
	public class UpFileBinder extends Binder{
		public UpFileServer getservice(){
			return UpFileServer.this;
		}
		public void start(){
			sendOne();
		}
		public void cancel(){
			cancelRequest();
		}
		public int getstate(){
			return UpFileServer.this.getstate();
		}
	}
}
