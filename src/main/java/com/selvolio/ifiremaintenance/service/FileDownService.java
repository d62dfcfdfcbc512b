/*
 * Downloads files on a pool of three worker threads. A bound client calls the binder, which queues
 * a task. Each task takes a new id, builds a FileDownloadRequest, records it in the static request
 * map and starts it. Progress callbacks are posted to a handler made in onCreate; it rebuilds the
 * notification or, once the request is marked cancelled, removes it from the map.
 */
package com.selvolio.ifiremaintenance.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.selvolio.ifiremaintenance.notificaiton.DownNotificaitonFactory;
import com.selvolio.ifiremaintenance.util.FileDownloadRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件下载服务。
 */
@SuppressWarnings("rawtypes")
public class FileDownService extends Service {
	/**
	 * id自增量。
	 */
	private static int autoid=0;
	/**
	 * 正在下载的请求队列。
	 */
	public static Map<Integer, FileDownloadRequest> requests = new ConcurrentHashMap<Integer, FileDownloadRequest>();
	/**
	 * 下载的任务线程池，默认下载3个文件。
	 */
	private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3);
	
	/**
	 * Static and recreated in each onCreate, so it belongs to the most recent service instance.
	 */
	public static FileDownIBinder fileibinder;
	
	private Handler handler;
	
	@Override
	public void onCreate() {
		handler=new Handler();
		fileibinder=new FileDownIBinder();
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return fileibinder;
	}
	public class FileDownIBinder extends Binder{
		/**
		 * The Thread only serves as a Runnable here: the pool calls its run method and never
		 * starts the Thread itself.
		 */
		public void binderStartDown(final String fileName,final boolean open,final String url){
			Thread thread=new Thread(new Runnable() {			
				@Override
				public void run() {
					startDown(fileName, url, open);
				}
			});			
			fixedThreadPool.execute(thread);
		}
	}
	
	/**
	* @Description:开始下载文件。
	* @param String fileName 			文件名称。
	* @param String url					文件网络路径。
	* @param boolean open				下载完成后是否打开。
	*/
	private void startDown(final String fileName,final String url,final boolean open){
		final int id;
		// The lock is on the class because autoid is static and tasks run on several pool threads;
		// with pre-increment the first id is 1.
		synchronized (FileDownService.class) {
			id = ++autoid;
		}
		final FileDownloadRequest Request=new FileDownloadRequest(id, fileName, url, open, downlistenner);//构建下载请求
		requests.put(Request.getId(), Request);//加入请求队列
		Request.start();
	}
	
	@Override
	public void onDestroy() {
		fixedThreadPool.shutdown();
		super.onDestroy();
	}

	/**
	 * refresh may be called from download threads; posting to the handler moves the notification
	 * work onto the thread that created it in onCreate.
	 */
	FileDownloadRequest.DownLoadListenner downlistenner=new FileDownloadRequest.DownLoadListenner() {
		
		@Override
		public void refresh(final FileDownloadRequest request) {
			handler.post(new Runnable() {			
				@Override
				public void run() {
					if(request.downcode!=FileDownloadRequest.DownCode.Cannel){
						request.notificaiton=DownNotificaitonFactory.getInstance(FileDownService.this).builder(request);
					}else{
						// A cancelled request gets no new notification and leaves the map, so
						// later lookups by its id find nothing.
						requests.remove(Integer.valueOf(request.getId()));
					}				
				}
			});
		}
	};

}
