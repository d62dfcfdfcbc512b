/*
 * Performs startup work off the main thread: it initializes the database layer, push and function
 * data from the passed context, then seeds the area table from a bundled asset if that table is
 * empty.
 */
package com.selvolio.ifiremaintenance.util;

import android.content.Context;
import android.os.AsyncTask;

import com.activeandroid.ActiveAndroid;
import com.google.gson.reflect.TypeToken;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.bean.Area;
import com.selvolio.ifiremaintenance.module.function.LoadFunction;

import java.util.List;

public class ApplicationAsyncTask extends AsyncTask<Context, Integer, Integer>{

	@Override
	protected Integer doInBackground(Context... params) {
		// A null context skips all setup; the result is always null.
		if(params[0]!=null){
			ActiveAndroid.initialize(params[0]);
			BaiduPushUtils.initpull(params[0]);
			LoadFunction.initdata();
			updatearea(params[0]);
		}
		return null;
	}
	
	/**
	 * 更新城市数据
	 * @param context
	 */
	public void updatearea(Context context){
		// Seeds only an empty table, and all rows are saved in one transaction. That transaction
		// is marked successful only after every save, so a parse or save failure rolls it back.
		if(Area.size()<1){
			System.currentTimeMillis();
			ActiveAndroid.beginTransaction();
			try {
				List<Area> regionss=IFireApplication.gson.fromJson(Asset.getString(context,"json.txt"), new TypeToken<List<Area>>(){}.getType());
				for (Area region : regionss) {
					region.save();
				}
				ActiveAndroid.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				
			}finally{
				ActiveAndroid.endTransaction();
			}
		}
	}
}
