/*
 * Keeps one lazily created manager that initializes the Baidu map SDK on first use, prepares a
 * receiver for SDK key-check and network broadcasts, and owns one shared location client. Every
 * getInstance call overwrites the stored context, so the later calls use whichever context was
 * passed last. setBDLocationListener must run before startclient or stopclient, which do nothing
 * while the client is null, and registerReceiver must run before unregisterReceiver.
 */
package com.selvolio.ifiremaintenance.module.person;

import android.content.Context;
import android.content.IntentFilter;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;

public class BaiduMapManger {

	static LocationClient	mLocClient;

	private static Context context;
	private static BaiduMapManger baidumapmanger;// 地图对象

	private static SDKReceiver mReceiver;
	private static IntentFilter iFilter;

	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */

	public static BaiduMapManger getInstance(Context context) {


		// The context is replaced on every call, even when the instance already exists.
		BaiduMapManger.context = context;
		if (baidumapmanger == null) {
			baidumapmanger = new BaiduMapManger();
			/**
			 * 使用地图sdk前需先初始化
			 */
			SDKInitializer.initialize(context);
			// 注册 SDK 广播监听者（注册 mReceiver）
			iFilter = new IntentFilter();
			// These three actions are the ones SDKReceiver tells apart.
			iFilter.addAction("permission check ok");
			iFilter.addAction("permission check error");
			iFilter.addAction("network error");
			mReceiver = new SDKReceiver();

		}
		return baidumapmanger;
	}

	
	public void setBDLocationListener(BDLocationListener myListener){
		// Each call builds a fresh client and replaces the static reference held before.
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 1000 ms until the client is stopped.
		option.setScanSpan(1000);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true); // 位置语义化
		mLocClient.setLocOption(option);
	}
	
	public void startclient(){
		if(mLocClient!=null)
		mLocClient.start();
	}
	
	public void stopclient(){
		if(mLocClient!=null)
		mLocClient.stop();
	}
	
	public void registerReceiver(){
		context.registerReceiver(mReceiver, iFilter);
	}
	
	public void unregisterReceiver(){
		context.unregisterReceiver(mReceiver);
	}
	
	
	private BaiduMapManger() {

	}
}
