/*
 * Cancels a file download when a broadcast carrying its notification number arrives. It removes
 * that notification, then marks the matching entry in the download service's shared request map as
 * cancelled, so the service drops the entry on its next refresh.
 */
package com.selvolio.ifiremaintenance.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvolio.ifiremaintenance.notificaiton.DownNotificaitonFactory;
import com.selvolio.ifiremaintenance.service.FileDownService;
import com.selvolio.ifiremaintenance.util.FileDownloadRequest;

import java.util.Map;

/**
 * 
 * 文件下载的广播接收者
 */
public class FileDownloadBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives 0, and download ids start at 1, so 0 matches no request.
		int id=intent.getIntExtra("number", 0);
		DownNotificaitonFactory.getInstance(context).cancelnotificaiton(id);
		for(Map.Entry<Integer, FileDownloadRequest> entry:FileDownService.requests.entrySet()){
			// getKey() is an Integer that is unboxed against the int, so == compares values here.
			if(entry.getKey()==id){
				FileDownloadRequest request=entry.getValue();
				if(request!=null){
					request.downcode=FileDownloadRequest.DownCode.Cannel;
				}
			}
		}
	}

}
