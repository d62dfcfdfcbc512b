/*
 * Shows the user's repair requests in a pull-to-refresh list and opens the detail or new-request
 * screens. On start and on each pull-down it sends the stored last pull time to the repair list
 * endpoint. A successful reply is saved, and after every reply or error loaddate fills the list
 * from local storage, 15 rows per page, so stored records appear even when the request fails.
 * Pull-up only reads the next stored page. Tapping a row fetches that repair's details and passes
 * them to Repairwork_activity under the "repair" key, and a delayed handler message ends the
 * refresh animation after each load.
 */
package com.selvolio.ifiremaintenance.module.repair;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.repair.RepairV3_adpater;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.Repair;
import com.selvolio.ifiremaintenance.bean.repair.Response_RepairInfo;
import com.selvolio.ifiremaintenance.bean.repair.Response_repairlist;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的报修 页面
 */
public class RepairMain_activity extends BaseFragmentActivity {
    private Button nfc_repair, hand_repair;
    private Bundle bundle;
    /**
     * Parameters shared by the list request and the detail request; each use clears it first, so
     * it holds one request's parameters at a time.
     */
    private Map<String, String> mMap = new HashMap<String, String>();
    private LinearLayout has_nodate;
    private PullToRefreshListView listrepair;
    private RepairV3_adpater adapter;
    private List<Repair> repairs = new ArrayList<Repair>();
    /**
     * pagenum is the zero-based stored page that loaddate reads next; pagesize rows are read per
     * page.
     */
    private int pagenum = 0, pagesize = 15;

    private ParamStringResquest repairlistrequest, itemrepairrequest;
    private Response_repairlist response_repairlist;
    private Handler handler;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_repair_mainv3);
        has_nodate = (LinearLayout) findViewById(R.id.has_no_data);
        listrepair = (PullToRefreshListView) findViewById(R.id.listrepair);
        listrepair.setMode(PullToRefreshBase.Mode.BOTH);
        listrepair.setOnRefreshListener(refresh);
        listrepair.setOnItemClickListener(onitem);
        nfc_repair = (Button) findViewById(R.id.nfc_repair);
        hand_repair = (Button) findViewById(R.id.hand_repair);
        setOnclick(nfc_repair, hand_repair);
        bundle = new Bundle();
        mMap.put("pull_time", String.valueOf(Repair.getlasttime()));
        repairlistrequest = new ParamStringResquest(BaseUrl.repairlist, mMap, listener, errorListener);
        IFireApplication.rq.add(repairlistrequest);
        showProgressDialog(null, null);
        // The handler is built after the request is queued; Volley delivers the reply on the main
        // thread after onCreateActivity returns, so loaddate finds it set.
        inithandler();
    }

    AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mMap.clear();
            // The list's positions count one view before the first row, so position 1 maps to
            // repairs index 0.
            mMap.put("repair_id", String.valueOf(repairs.get(position - 1).repair_id));
            itemrepairrequest = new ParamStringResquest(BaseUrl.repairinfo, mMap, infolistener, errorListener);
            IFireApplication.rq.add(itemrepairrequest);
            showProgressDialog(null, null);
        }
    };

    Response.Listener<String> infolistener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Response_RepairInfo info = IFireApplication.gson.fromJson(response, Response_RepairInfo.class);
            // Only a 200 code opens the detail screen; any other code just closes the dialog.
            if (info.code == 200) {
                bundle.clear();
                bundle.putSerializable("repair", info.repair_info);
                // Repairwork_activity reads the record back from the "repair" key and finishes
                // itself if it is missing.
                ChangeActivity(Power.base, Repairwork_activity.class, bundle);
            }
            dismissProgressDialog();
        }
    };

    public void inithandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Any message stops the refresh indicator; loaddate posts one 500 ms after each
                // load, whether or not rows were added.
                listrepair.onRefreshComplete();
                super.handleMessage(msg);
            }

        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nfc_repair:
                toCallrepair(0);
                break;
            case R.id.hand_repair:
                toCallrepair(1);
                break;
            default:
                break;
        }
    }

    /**
     * Type 0 opens the NFC scan screen; any other value opens the manual entry screen.
     */
    private void toCallrepair(int type) {
        bundle.clear();
        bundle.putInt("type", type);
        if (type == 0) {
            ChangeActivity(Power.base, Scan_NFCRepair.class);
        } else {
            ChangeActivity(Power.base, CallRepairByHand_activity.class);
        }
    }

    Response.Listener<String> listener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            response_repairlist = IFireApplication.gson.fromJson(response, Response_repairlist.class);
            // Only a successful reply is saved; a failing code shows its message, and a null parse
            // result shows nothing.
            if (response_repairlist != null && response_repairlist.code == 200) {
                response_repairlist.save();
            } else if (response_repairlist != null) {
                toast(response_repairlist.msg);
            }
            // The list is always read from storage, not from the reply, so it also shows records
            // saved by earlier loads.
            loaddate();
            dismissProgressDialog();
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Network failures fall back to the stored records in the same way.
            loaddate();
            dismissProgressDialog();
        }
    };

    private void loaddate() {
        List<Repair> temppair = Repair.findRepairList(pagenum, pagesize);
        // Set before the early return too, so an empty first load still shows the no-data view.
        has_nodate.setVisibility(repairs.size() == 0 ? View.VISIBLE : View.GONE);
        // An empty later page undoes the increment: pulling up from page 1 to 2 with no rows sets
        // pagenum back to 1, so the next pull-up asks for page 2 again.
        if (temppair == null || (pagenum > 0 && temppair.size() == 0)) {
            pagenum--;
            handler.sendEmptyMessageDelayed(0, 500);
            return;
        }
        // Rows accumulate across pages; the adapter holds this same list, so a change notification
        // is enough to show new rows.
        repairs.addAll(temppair);
        if (adapter == null) {
            adapter = new RepairV3_adpater(repairs);
            this.listrepair.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        has_nodate.setVisibility(repairs.size() == 0 ? View.VISIBLE : View.GONE);
        handler.sendEmptyMessageDelayed(0, 500);
    }

    PullToRefreshBase.OnRefreshListener2<ListView> refresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down resets to page 0 and empties the list at once, so reloaded rows are not
            // appended to the old ones.
            pagenum = 0;
            mMap.clear();
            repairs.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            mMap.put("pull_time", String.valueOf(Repair.getlasttime()));
            repairlistrequest = new ParamStringResquest(BaseUrl.repairlist, mMap, listener, errorListener);
            IFireApplication.rq.add(repairlistrequest);
            showProgressDialog(null, null);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up reads the next stored page only; no network request is made.
            pagenum++;
            loaddate();
        }
    };


}
