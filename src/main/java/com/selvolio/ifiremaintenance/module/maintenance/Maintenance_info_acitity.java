/*
 * Lists stored maintenance tasks page by page after refreshing them from the server.
 * onCreateActivity starts Maintenace_requset and shows a progress dialog. However that request
 * ends, onresponselistenner queues the project list request, and both its success and error
 * handlers end in showlist. showlist reads the current page from Keep and dismisses the dialog.
 * Pulling down reloads from page 0 and pulling up appends the next page; both read local storage
 * only. pageNumber and listinfo are shared between showlist and the refresh callbacks.
 */
package com.selvolio.ifiremaintenance.module.maintenance;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.maintenance.Maintenance_info_adapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.ProjectRespone;
import com.selvolio.ifiremaintenance.bean.maintenance.Keep;
import com.selvolio.ifiremaintenance.bean.myproject.Myproject;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Maintenance_info_acitity extends BaseFragmentActivity {
    private LinearLayout has_nodate;
    private PullToRefreshListView listview_info;
    /**
     * Backs the adapter; the refresh callbacks change this list in place and then notify the
     * adapter.
     */
    private List<Keep> listinfo = new ArrayList<Keep>();
    private Maintenance_info_adapter adapter;
    private Handler handler;
    Maintenace_requset maintenace_requset;
    private Map<String, String> mMap = new HashMap<String, String>();
    private ParamStringResquest projectlistrequest;
    private ProjectRespone projectrespone;
    /**
     * Page index passed to Keep.getKeepByPage along with pagesize; a pull-down resets it to 0 and
     * each pull-up adds 1.
     */
    private int pageNumber = 0;
    private int pagesize = 15;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_maintenance_info);
        has_nodate = (LinearLayout) findViewById(R.id.has_no_data);
        listview_info = (PullToRefreshListView) findViewById(R.id.listview_info);
        maintenace_requset = new Maintenace_requset(onresponselistenner);
        maintenace_requset.start();
        showProgressDialog(null, null);
        // Built here but only queued from onresponselistenner, so project data is requested after
        // the task request has ended.
        projectlistrequest = new ParamStringResquest(BaseUrl.project_list, mMap, projectlistlistener, projecterrorListener);


        listview_info.setMode(PullToRefreshBase.Mode.BOTH);
        listview_info.setOnRefreshListener(onrefresh);
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Messages arrive 500 ms after a refresh callback, so the pull indicator stays
                // visible briefly before it closes.
                listview_info.onRefreshComplete();

                super.handleMessage(msg);
            }

        };

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * 获取工程信息
     **/
    Response.Listener<String> projectlistlistener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            projectrespone = IFireApplication.gson.fromJson(response, ProjectRespone.class);

            // Stored projects are replaced only when the reply holds at least one; a null or empty
            // reply keeps what is already saved.
            if (projectrespone != null && projectrespone.project_hash != null
                    && projectrespone.project_hash.size() > 0) {
                Myproject.deleteall();
                for (Myproject item : projectrespone.project_hash) {
                    // Each saved project is tagged with the signed-in user's name, but only when a
                    // user is present.
                    if (IFireApplication.user != null) {
                        item.username = IFireApplication.user.username;
                    }
                    item.save();
                }
            }
            showlist();
        }
    };

    /**
     * Reloads whatever page pageNumber points at and replaces the adapter; it also closes the
     * dialog opened in onCreateActivity.
     */
    private void showlist() {
        listinfo.clear();
        listinfo.addAll(Keep.getKeepByPage(pageNumber, pagesize));
        has_nodate.setVisibility(listinfo.size() == 0 ? View.VISIBLE : View.GONE);
        adapter = new Maintenance_info_adapter(listinfo);
        listview_info.setAdapter(adapter);
        dismissProgressDialog();
    }
    Response.ErrorListener projecterrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError arg0) {
            // Offline the stored tasks and projects are shown.
            showlist();
        }
    };

    /**
     * 保养信息
     **/
    Maintenace_requset.OnResponselistenner onresponselistenner = new Maintenace_requset.OnResponselistenner() {

        @Override
        public void onsuess() {
            // Success and failure of the task request lead to the same step, so the list still
            // appears when the tasks could not be refreshed.
            IFireApplication.rq.add(projectlistrequest);

        }
        @Override
        public void onerror() {
            IFireApplication.rq.add(projectlistrequest);
        }
    };
    PullToRefreshBase.OnRefreshListener2<ListView> onrefresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull-down discards any appended pages and rereads page 0 from storage; no server
            // request is made.
            pageNumber = 0;
            listinfo.clear();
            listinfo.addAll(Keep.getKeepByPage(pageNumber, pagesize));
            adapter.notifyDataSetChanged();
            listview_info.setAdapter(adapter);
            has_nodate.setVisibility(listinfo.size() == 0 ? View.VISIBLE : View.GONE);
            handler.sendEmptyMessageDelayed(0, 500);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull-up appends the next page to what is shown; for example, after pages 0 and 1
            // the list holds up to 30 tasks when each page returns at most 15.
            pageNumber++;
            listinfo.addAll(Keep.getKeepByPage(pageNumber, pagesize));
            adapter.notifyDataSetChanged();
            handler.sendEmptyMessageDelayed(0, 500);
        }
    };

}
