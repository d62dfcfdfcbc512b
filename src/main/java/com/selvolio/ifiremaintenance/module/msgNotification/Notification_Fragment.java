/*
 * Shows notification messages, synced from the server into local storage and then paged back out
 * of it. sendRequest posts the last stored update time. Either listener then resets to page 1,
 * clears list and calls getdata, which appends one stored page from
 * MsgNotification.getMsgnByPageNum. Pull-down repeats the sync, and pull-up loads the next stored
 * page. Each getdata call starts a RefreshTask that waits 500 ms off the main thread and then ends
 * the pull-to-refresh indicator.
 */
package com.selvolio.ifiremaintenance.module.msgNotification;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.msgNotification.MsgNotification_adapter;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Base_Fragment;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.msgNotification.MsgNotification;
import com.selvolio.ifiremaintenance.bean.msgNotification.Reponse_NotificationList;
import com.selvolio.ifiremaintenance.util.ListViewAnimUtil;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Notification_Fragment extends Base_Fragment {


	
	private static final long serialVersionUID = 1L;
	private Map<String, String> mMap = new HashMap<String, String>();
	private ParamStringResquest notificationrequest;
	private Reponse_NotificationList reponse_notification;
	private MsgNotification_adapter messageadapter;
	private PullToRefreshListView notification_list;
	private Bundle bundle;
	/**
	 * One-based number of the last stored page loaded into list.
	 */
	private int pageNum = 1;
	/**
	 * The adapter is built on this same object, so it must be changed in place (clear, addAll) and
	 * never replaced, or the view stops tracking it.
	 */
	private List<MsgNotification> list = new ArrayList<MsgNotification>();
	private  RefreshTask task ;
	private LinearLayout has_nodate;
	
 	 	
	PullToRefreshBase.OnRefreshListener2<ListView> refresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        	pageNum = 1;
        	sendRequest();
        }
        @Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        	// Example: with pages 1 and 2 shown, pulling up asks for page 3; if that returns null,
        	// getdata puts pageNum back to 2.
        	pageNum++;
        	getdata(pageNum);
        }
    };
	
	
	@Override
	protected void init() {
		
		has_nodate=(LinearLayout) findView(R.id.has_no_data);
		notification_list = (PullToRefreshListView) findView(R.id.notification_list);
		notification_list.getRefreshableView().setDividerHeight((int) (getResources().getDimension(R.dimen.notification_list_dividerheight)));
 		// BOTH turns on pull-down and pull-up, which go to the two callbacks above.
 		notification_list.setMode(PullToRefreshBase.Mode.BOTH);
		notification_list.setOnRefreshListener(refresh);
		notification_list.setOnItemClickListener(onitem);
		// The adapter starts on the empty list; rows appear only after the first getdata.
		messageadapter=new MsgNotification_adapter(list);
		notification_list.setAdapter(messageadapter);
		sendRequest();
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected int getFragmentid() {
		return R.layout.fragment_notification;
	}
	private void getdata(int pagenum){
		List<MsgNotification> msgnByPageNum = MsgNotification.getMsgnByPageNum(pagenum);
		if(msgnByPageNum!=null){
		list.addAll(msgnByPageNum);
		messageadapter.notifyDataSetChanged();
		has_nodate.setVisibility(list.size()==0?View.VISIBLE:View.GONE);
		}else{
			// Undoes the increment from the pull-up so the next pull retries the same page.
			pageNum--;
		}
		// Runs whether or not a page was found, so the refresh indicator always ends.
		task = new RefreshTask();
		task.execute(0);
	}

	public void startanimation() {
		ListViewAnimUtil.listview_addAnimation(notification_list.getRefreshableView(), R.anim.anim_alpha, 0.5F);
		notification_list.getRefreshableView().startLayoutAnimation();
	}
	
	public void sendRequest() {
		// The map is reused, so each call overwrites updated_at with the newest stored time, and
		// only newer messages should be requested.
		mMap.put("updated_at", MsgNotification.getLasetTime()+"");
		notificationrequest = new ParamStringResquest(BaseUrl.message, mMap,
				notificationlistener, errorListener);
		IFireApplication.rq.add(notificationrequest);
	}
	
	Response.Listener<String> notificationlistener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			reponse_notification = IFireApplication.gson.fromJson(response, Reponse_NotificationList.class);
			if(reponse_notification.code==200){
				if(reponse_notification.message_list != null) {
					// Saves only when the code is 200 and a list came back; the reload below runs
					// in every case.
					reponse_notification.saveAll();
				}
			}
			// Clearing before the reload from page 1 stops rows from repeating.
			pageNum = 1;
			list.clear();
			getdata(pageNum);
		}

	};
	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			bundle = new Bundle();
			// PullToRefreshListView places a header row in its inner list, so data row 0 arrives
			// as position 1. Marking status 2 and notifying updates the row before the detail
			// screen opens.
			list.get(position - 1).status = 2;
			messageadapter.notifyDataSetChanged();
			bundle.putInt("msg_id", list.get(position - 1).id);
			bundle.putInt("msg_type", list.get(position-1).xfb_msg_type);
			ChangeActivity(Power.base, Activity_Notification.class, bundle);
		}

	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			// A failed sync still reloads the stored messages from page 1, and getdata ends the
			// refresh indicator.
			pageNum = 1;
			list.clear();
			getdata(pageNum);
		}

	};
	class RefreshTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				// An interrupt is ignored and the task still returns 0, so the indicator is ended
				// anyway.
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// onPostExecute runs on the main thread, where the list view may be touched.
			notification_list.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	
	

}
