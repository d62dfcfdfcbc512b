/*
 * Lists the stored offline requests and lets the user start or pause their upload through
 * MainActivity.upfilebinder. UpFileServer reports each step with a broadcast whose action is its
 * class name. The receiver counts successes, updates the progress bar and button text, and reloads
 * the list. The receiver is registered only between onResume and onPause, so steps reported while
 * paused are not counted.
 */
package com.selvolio.ifiremaintenance.module.person;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selvolio.ifiremaintenance.MainActivity;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.Off_LineAdapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.bean.Request_OffLine;
import com.selvolio.ifiremaintenance.service.UpFileServer;
import com.selvolio.ifiremaintenance.view.NumberProgressBar;

import java.util.List;

/**
* 类说明:离线任务
*/ 
public class Off_LineActivity extends BaseFragmentActivity {

	private ListView off_list_date;
	private List<Request_OffLine> off_lines;
	private Off_LineAdapter off_lineadapter;
	private Button submit;
	private NumberProgressBar numberprogressbar1;
	private int Progress;
	private int success = 0;
	private IntentFilter intentfilter;
	
	private LinearLayout ll_offline;
	
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.off_lineactivity);
		off_list_date = (ListView)findViewById(R.id.off_list_date);
		numberprogressbar1 = (NumberProgressBar)findViewById(R.id.numberProgressBar1);
		ll_offline = (LinearLayout)findViewById(R.id.ll_offline);
		submit = (Button)findViewById(R.id.submit);
		setOnclick(submit);
		off_lines = Request_OffLine.getall();
		// With no stored requests, only the empty-state layout is shown, and the bar and button
		// are hidden.
		if(off_lines!=null&& off_lines.size()!=0){
			numberprogressbar1.setVisibility(View.VISIBLE);
			submit.setVisibility(View.VISIBLE);
		}else{
			ll_offline.setVisibility(View.VISIBLE);
			numberprogressbar1.setVisibility(View.GONE);
			submit.setVisibility(View.GONE);
		}

		numberprogressbar1.setMax(100);
		// The receiver clears and refills this same list object, then notifies the adapter.
		off_lineadapter = new Off_LineAdapter(off_lines);
		off_list_date.setAdapter(off_lineadapter);
		
		// 接收文件上传服务的广播
		intentfilter = new IntentFilter(UpFileServer.class.getName());
	}

	@Override
	public void onClick(View v) {
		// Without a bound upload binder, clicks are ignored.
		if(MainActivity.upfilebinder!=null)
		switch (v.getId()) {
		case R.id.submit:
			if(MainActivity.upfilebinder!=null)
			switch (MainActivity.upfilebinder.getstate()) {
			case 0:
				MainActivity.upfilebinder.start();
				submit.setText("暂停");
				break;
			case 1:
				MainActivity.upfilebinder.cancel();
				submit.setText("提交");
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}
	BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 0, which sets the button back to submit.
			success = intent.getIntExtra("success", 0);
			
			if(success==1){
					Progress++;
					submit.setText("暂停");
			}else{
				submit.setText("提交");
			}
			off_lines.clear();
			// Percent done is successes over successes plus remaining requests. For example, 3
			// done and 1 left gives 300/4 = 75.
			numberprogressbar1.setProgress(Progress==0?0:Progress*100/(Progress+Request_OffLine.size()));
			off_lines.clear();
			off_lines.addAll(Request_OffLine.getall());
			off_lineadapter.notifyDataSetChanged();
		}
	};
	@Override
	protected void onResume() {
		registerReceiver(receiver, intentfilter);
		super.onResume();
	}
	@Override
	protected void onPause() {
		unregisterReceiver(receiver);
		super.onPause();
	}
}
