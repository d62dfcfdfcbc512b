/*
 * Sets the app-wide new-message flag and broadcasts an intent whose action is the message center
 * activity's class name, so receivers can update the red dot.
 */
package com.selvolio.ifiremaintenance.util;

import android.content.Context;
import android.content.Intent;

import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.bean.Auto_Bean;
import com.selvolio.ifiremaintenance.module.message.MessageCenterActivity;

import java.util.List;

public class NewMessage_Util {
	
	private static Intent newmessage = new Intent(MessageCenterActivity.class.getName());  //红点
	public static void IsNewMessage(Context context, List<Auto_Bean> list){
		IFireApplication.newnews = false;
		if(list!=null){
			// Stops at the first bean with status 1, setting the flag and zeroing number_red. With
			// no such bean, number_red grows by one per bean on top of its old value.
			for (int i = 0; i < list.size(); i++) {
				Auto_Bean bean = list.get(i);
				if (bean.status == 1) {
					IFireApplication.newnews = true;
					IFireApplication.number_red = 0;
					break;
				}
				IFireApplication.number_red++;
			}
		}
		
		context
		.sendBroadcast(newmessage);
	} 
	
	public static void IsNewMessage(Context context, boolean flag){
		IFireApplication.newnews = flag;
		context.sendBroadcast(newmessage);
	}
	
}
