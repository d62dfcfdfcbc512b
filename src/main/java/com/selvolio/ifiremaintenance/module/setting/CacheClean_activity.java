/*
 * Lets the user choose which cached data groups to clear and then clears them. Each row pairs a
 * class with a label, and tapping a row toggles its choose flag. clean() calls the public static
 * no-argument cacheclean method of each chosen class by reflection and reports success or failure
 * per entry. It then deletes the shared temp folder on external storage, but only when
 * Request_OffLine.size() is zero or less.
 */
package com.selvolio.ifiremaintenance.module.setting;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.cacheclean.CacheClean_Adapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.bean.Request_OffLine;
import com.selvolio.ifiremaintenance.bean.cacheclean.CacheClean;
import com.selvolio.ifiremaintenance.bean.msgNotification.MsgNotification;
import com.selvolio.ifiremaintenance.bean.polling.Poing_point;
import com.selvolio.ifiremaintenance.bean.polling.Polling_type;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CacheClean_activity extends BaseFragmentActivity {

	private ListView cacheclean;
	private List<CacheClean> cclist = new ArrayList<CacheClean>();
	private CacheClean_Adapter cacheClean_Adapter;
	/**
	 * Resolved once when the class loads, giving the external storage root followed by
	 * /yjkj/temp/.
	 */
	private static String storagestate = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/yjkj/temp/";

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cacheclean);
		cclist.add(new CacheClean(Poing_point.class, "日常巡检"));
		cclist.add(new CacheClean(Polling_type.class, "巡检管理"));
		cclist.add(new CacheClean(MsgNotification.class, "通知"));
		cacheclean = (ListView) findViewById(R.id.cacheclean);
		cacheClean_Adapter = new CacheClean_Adapter(cclist);
		cacheclean.setAdapter(cacheClean_Adapter);
		cacheclean.setOnItemClickListener(onitem);
	}

	@Override
	public void onClick(View v) {

	}
	public void clean(View v){
		for (CacheClean cc : cclist){
			if (cc.choose){
				try {
					// getMethod finds only public methods, and invoke with a null target works
					// only for a static one; any failure, including an exception thrown inside
					// cacheclean, is caught so the loop still goes on to the remaining entries.
					cc.clazz.getMethod("cacheclean").invoke(null);
					toast(cc.name + "清理执行完成");
				} catch (Exception e) {
					toast(cc.name + "清理失败");
					e.printStackTrace();
				}
			}
		}

		  if (Request_OffLine.size() <= 0) {
		   File f = new File(storagestate);
		   deleteSDFile(f);
		   toast("清除成功");
		  }
	}



	//清空公共缓存文件夹
	public boolean deleteSDFile(File file) {
		// Deletes depth-first: children go before their directory because File.delete fails on a
		// non-empty directory. Returns true whenever the path existed, even if an individual
		// delete failed.
		boolean flag = false;
		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件
				file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
				for (File f : files) { // 遍历目录下所有的文件
					deleteSDFile(f); // 把每个文件用这个方法进行迭代
				}
			}
			// Also runs for plain files; a second delete on an already removed file simply returns
			// false.
			file.delete();
			flag = true;
		}
		return flag;
	}

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			cclist.get(position).choose = !cclist.get(position).choose;
			cacheClean_Adapter.notifyDataSetChanged();
		}
	};
}
