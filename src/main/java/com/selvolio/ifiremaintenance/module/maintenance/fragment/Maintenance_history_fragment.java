/*
 * Shows a pull-to-refresh list of records fetched from BaseUrl.sign_list for one day. The query
 * time is held in timecur, in seconds. It is set to the current moment at init and on pull-down,
 * or to the day picked in Date_Dialog. sendrequest posts it as the time parameter through the
 * application's shared Volley queue. On code 200 the success listener swaps in the returned list
 * with a new adapter; otherwise it empties the shown list and toasts the server message. The
 * success and error listeners both end the pull refresh and dismiss the progress dialog.
 */
package com.selvolio.ifiremaintenance.module.maintenance.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.maintenance.Sign_histroy_Adapter;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Base_Fragment;
import com.selvolio.ifiremaintenance.bean.aintenancesign.Maintenance_history;
import com.selvolio.ifiremaintenance.bean.aintenancesign.SignhirstroyResponse;
import com.selvolio.ifiremaintenance.dialog.Date_Dialog;
import com.selvolio.ifiremaintenance.util.DateUtil;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Maintenance_history_fragment extends Base_Fragment {
	private PullToRefreshListView lv_history;// 显示签到历史
	private LinearLayout date_layout;// 日期点击
	private TextView date_name;
	private Date_Dialog date_dialog;
	/**
	 * Seconds, not milliseconds: 1,234,567 ms becomes 1234 s before it is sent as the time
	 * parameter.
	 */
	private long timecur; // 查询时间（秒）

	// 签到历史
	private List<Maintenance_history> listhishory = new ArrayList<Maintenance_history>();
	private Sign_histroy_Adapter histroy_Adapter; // 签到历史适配器
	private Map<String, String> mMap = new HashMap<String, String>();
	private ParamStringResquest signhistroyrequest;
	private SignhirstroyResponse signhirstroyresponse;
	PullToRefreshBase.OnRefreshListener2<ListView> onrefresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down always queries the current moment, so any day picked in the dialog is
			// dropped; mode 1 skips the progress dialog.
			initdate(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		}
	};

	@Override
	protected int getFragmentid() {
		return R.layout.fragment_histroy;
	}

	@Override
	protected void init() {
		lv_history = (PullToRefreshListView) findView(R.id.lv_history);
		date_layout = (LinearLayout) findView(R.id.date_layout);
		date_name = (TextView) findView(R.id.date_name);
		date_dialog = new Date_Dialog(getActivity(), 1, ondataValues);
		date_dialog.setCheckout_today(true);
		setOnclick(date_layout);
		// Pull from start only, so the empty pull-up handler is not reached.
		lv_history.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // 设置可以刷新
		lv_history.setOnRefreshListener(onrefresh);
		initdate(0);
	}

	private void initdate(int mode) {
		timecur = System.currentTimeMillis() / 1000;
		date_name.setText(DateUtil.sdfday
				.format(new Date(System.currentTimeMillis())));
		sendrequest();
		// The dialog is shown after the request is queued. Volley delivers responses on the main
		// thread, so the dismiss in either listener still comes after it.
		if (mode == 0) {
			showProgressDialog(null, null);
		}
	}

	private void sendrequest() {
		// mMap is reused for every request, so it is cleared to leave only the time key.
		mMap.clear();
		mMap.put("time", timecur + "");
		signhistroyrequest = new ParamStringResquest(BaseUrl.sign_list, mMap,
				signlistlistener, errorListener);
		IFireApplication.rq.add(signhistroyrequest);
	}

	Date_Dialog.OnDataValuesListenner ondataValues = new Date_Dialog.OnDataValuesListenner() {

		@Override
		public void getDataValues(int tag, int year, int month, int day,
				int hour, int week, long time) {
			// The dialog reports milliseconds; dividing keeps timecur in seconds, as initdate
			// does.
			timecur = time / 1000;
			sendrequest();
			date_name.setText(String.format("%d年%d月%d日", year, month, day));
		}
	};
	Response.Listener<String> signlistlistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			signhirstroyresponse = IFireApplication.gson.fromJson(response,
					SignhirstroyResponse.class);
			if (signhirstroyresponse.code == 200) {
				// Success replaces the list and builds a new adapter, so results are swapped
				// rather than appended.
				listhishory = signhirstroyresponse.sign_in_hash;
				histroy_Adapter = new Sign_histroy_Adapter(listhishory);
				lv_history.setAdapter(histroy_Adapter);
			} else {
				// The adapter is null until the first success; after that, clearing the list
				// handed to it empties the view.
				if (histroy_Adapter != null) {
					listhishory.clear();
					histroy_Adapter.notifyDataSetChanged();
				}
				toast(signhirstroyresponse.msg);
			}
			// Runs on both branches, so the pull header closes whatever code came back.
			lv_history.onRefreshComplete();
			dismissProgressDialog();
		}
	};
	// 请求错误返回
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			lv_history.onRefreshComplete();
			toast("网络错误");
			dismissProgressDialog();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.date_layout:
			date_dialog.show();
			break;
		default:
			break;
		}
	}

}
