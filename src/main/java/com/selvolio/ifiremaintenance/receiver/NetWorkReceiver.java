/*
 * Tracks connectivity for the app. On each broadcast it reads the current network type through a
 * static ConnectivityManager, stores the type in a global application field, and re-broadcasts an
 * intent named after this class so other components can react. The public static lookup fills the
 * same manager lazily, so it works before any broadcast has arrived.
 */
package com.selvolio.ifiremaintenance.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selvolio.ifiremaintenance.IFireApplication;

/**		
 * 
 * 网络状态监听广播
 */
public class NetWorkReceiver extends BroadcastReceiver {

	public NetWorkReceiver(){

	}

	public enum NetWork_Type{
		MOBILE,//gsm网络
		WIFI,//wifi
		NULL,//无网络连接
		ETHERNET//以太网
	}

	/**
	 * Shared by the static helpers and set on every receive or lazily by getNetworkType(Context),
	 * one of which must run before the private lookup.
	 */
	private static ConnectivityManager mconnectivitymanager;

	@Override
	public void onReceive(Context context, Intent intent) {
		mconnectivitymanager=(ConnectivityManager)context.getSystemService("connectivity");
		IFireApplication.network_type=getNetworkType();
		Intent networkwchange=new Intent(NetWorkReceiver.class.getName());
		context.sendBroadcast(networkwchange);
	}

	/**
	 * Mobile is checked first, then Wi-Fi, then Ethernet, so a device with both mobile and Wi-Fi
	 * up reports MOBILE. Every other case yields NULL, the default.
	 */
	private static NetWork_Type getNetworkType(){
		NetWork_Type type=NetWork_Type.NULL;
		if(NetworkAble(ConnectivityManager.TYPE_MOBILE)){
			type=NetWork_Type.MOBILE;
		}else if(NetworkAble(ConnectivityManager.TYPE_WIFI)){//wifi联网
			type=NetWork_Type.WIFI;
		}else if(NetworkAble(ConnectivityManager.TYPE_ETHERNET)){
			type=NetWork_Type.ETHERNET;
		}else if(mconnectivitymanager.getActiveNetworkInfo()==null){
			type=NetWork_Type.NULL;
		}
		return type;
	}

	public static NetWork_Type getNetworkType(Context context){
		if(mconnectivitymanager==null){
			mconnectivitymanager=(ConnectivityManager)context.getSystemService("connectivity");
		}

		return getNetworkType();
	}

	/**
	 * getNetworkInfo returns null for a type the device lacks, which counts as unavailable, the
	 * same as a type that is neither connected nor connecting.
	 */
	private static boolean NetworkAble(int type){
		NetworkInfo netinfo=mconnectivitymanager.getNetworkInfo(type);
		if(netinfo!=null&&netinfo.isConnectedOrConnecting()){
			return true;
		}else {
			return false;
		}
	}
}
