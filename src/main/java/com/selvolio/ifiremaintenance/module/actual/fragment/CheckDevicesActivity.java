/*
 * Shows the fire-alarm and fault records of one device, picked by four intent extras, in two
 * pull-to-refresh lists that a pair of radio buttons switches between. Every request goes to
 * BaseUrl.devicerecord through the shared Volley queue, using one parameter map that is cleared
 * and refilled with the four extras plus page_num before each send. A full load (at start, on a
 * tab switch or on pull-down) is answered by checklistenner, which builds a fresh adapter for the
 * tab named by state. A pull-up first advances page and is answered by one of two listeners that
 * append. Every reply and failure path dismisses the progress dialog and posts to handler, which
 * ends the refresh animation on both lists.
 */
package com.selvolio.ifiremaintenance.module.actual.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.FaultAdapter;
import com.selvolio.ifiremaintenance.adapter.FireSeeAdapter;
import com.selvolio.ifiremaintenance.adapter.MainCheckDevicesAdapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.MainCheckBean;
import com.selvolio.ifiremaintenance.bean.MainCheckTimeBean;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.view.DrawableRadioButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckDevicesActivity extends BaseFragmentActivity {
	private TextView main_devices_name;
	private TextView fire_numer;
	private TextView fire_count;
	private TextView main_devices_position;
	private ExpandableListView main_check_devices;
	private MainCheckBean info;
	private FaultAdapter faultadapter;
	private FireSeeAdapter fireseeadapter;

	private PullToRefreshListView fire_listview;
	private PullToRefreshListView fulat_listview;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		// The layout must be set before init looks its views up by id.
		setContentView(R.layout.activity_check_devices);
		init();
		// Passing null removes the default expand/collapse arrow from the groups.
		main_check_devices.setGroupIndicator(null);
	}

	private MainCheckDevicesAdapter mainadapter;
	private Handler handler;
	private String unit_id;
	private String device_type_name;
	private String alarm_where_desc;
	private String alarm_source_desc;
	private Map<String, String> mMap;
	ParamStringResquest repairrequest;
	/**
	 * s1 is the fire tab and s2 the fault tab; tempbutton tracks whichever is checked, so
	 * onChecked can uncheck it.
	 */
	DrawableRadioButton s1, s2;
	private int tab;
	private DrawableRadioButton tempbutton;
	private TextView main_titile;

	private void init() {
		main_titile = (TextView) findViewById(R.id.main_titile);
		main_devices_name = (TextView) findViewById(R.id.main_devices_name);
		main_devices_position = (TextView) findViewById(R.id.main_devices_position);
		main_check_devices = (ExpandableListView) findViewById(R.id.main_check_devices);

		fire_numer = (TextView) findViewById(R.id.fire_numers);
		fire_count = (TextView) findViewById(R.id.fire_cont);

		s1 = (DrawableRadioButton) findViewById(R.id.radios1_fire);
		s2 = (DrawableRadioButton) findViewById(R.id.radios2_fire);
		tabgroups.add(s1);
		tabgroups.add(s2);
		// The fire tab starts checked, matching state's initial 0, so the first reply fills the
		// fire list.
		s1.setIschecked(true);
		tempbutton = s1;

		fire_listview = (PullToRefreshListView) findViewById(R.id.alarm_now);
		fulat_listview = (PullToRefreshListView) findViewById(R.id.alarm_his);
		// These lists exist before any reply, so the append listeners can call addAll even if no
		// full load has yet replaced them.
		fire_list = new ArrayList<MainCheckTimeBean>();
		fulat_list = new ArrayList<MainCheckTimeBean>();
		all_list = new ArrayList<MainCheckTimeBean>();
		// the ids double as tab index in onPullUpToRefresh
		fire_listview.setId(0);
		fulat_listview.setId(1);

		// BOTH enables pull-down and pull-up, which the shared refresh listener routes to a full
		// reload or to the next page.
		fire_listview.setMode(PullToRefreshBase.Mode.BOTH);
		fulat_listview.setMode(PullToRefreshBase.Mode.BOTH);
		fire_listview.setOnRefreshListener(refresh);
		fulat_listview.setOnRefreshListener(refresh);
		for (DrawableRadioButton dbr : tabgroups) {
			dbr.setOnChangeCheckedListenner(drbchangecheck);
		}
		Intent intent = getIntent();
		// The four extras serve both as header text and as the query filters sent with every
		// request.
		unit_id = intent.getStringExtra("unit_id");
		device_type_name = intent.getStringExtra("device_type_name");
		alarm_where_desc = intent.getStringExtra("alarm_where_desc");
		alarm_source_desc = intent.getStringExtra("alarm_source_desc");
		main_devices_name.setText(device_type_name);
		main_titile.setText(device_type_name);

		main_devices_position.setText(alarm_where_desc);

		mMap = new HashMap<String, String>();
		mMap.put("unit_id", unit_id);
		mMap.put("device_type_name", device_type_name);
		mMap.put("alarm_where_desc", alarm_where_desc);
		mMap.put("alarm_source_desc", alarm_source_desc);
		// page is still its initial 0 here, so the first request asks for page 0.
		mMap.put("page_num", page + "");

		// state is 0 when this reply arrives unless a tab was switched first, so it normally fills
		// the fire tab.
		repairrequest = new ParamStringResquest(BaseUrl.devicerecord, mMap, checklistenner, errorListener);
		IFireApplication.rq.add(repairrequest);
		showProgressDialog("数据加载中...", null);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Waits 200 ms, then ends the refresh on both lists, whichever tab sent the
				// request.
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}

				fire_listview.onRefreshComplete();
				fulat_listview.onRefreshComplete();
				super.handleMessage(msg);
			}
		};

	}

	private int fire_Number = 0;
	/**
	 * Shared by both tabs: a full-load reply resets it to 0, and each pull-up raises it before
	 * sending; e.g. start at 0, two pull-ups send page_num 1 then 2, and a pull-down reply sets it
	 * back to 0.
	 */
	private int page = 0;
	private int pageSize = 15;
	/**
	 * 0 selects the fire tab and 1 the fault tab; drbchangecheck sets it, and checklistenner and
	 * onPullDownToRefresh read it.
	 */
	private int state = 0;
	/**
	 * Full-reload handler used at start, on tab switch and on pull-down; it replaces a list rather
	 * than appending to it.
	 */
	Response.Listener<String> checklistenner = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			// info is overwritten by every reply, of any kind.
			info = IFireApplication.gson.fromJson(response, MainCheckBean.class);
			if (info.code == 200) {
				if (info != null) {

					// state is read when the reply arrives, not when it was sent, so it decides
					// which list this page lands in.
					if (state == 0) {
						fireseeadapter = new FireSeeAdapter(info.fire_alarm_data);
						fire_listview.setAdapter(fireseeadapter);
						// fire_list is replaced rather than appended, so later pull-ups add onto
						// this first page.
						fire_list = info.fire_alarm_data;
						fire_numer.setText("累计火警数:");
						fire_count.setText(info.fire_alarm_count + "条");

						// Opaque red marks the fire count; the fault branch uses a different
						// opaque colour for the same two views.
						fire_numer.setTextColor(0xffff0000);
						fire_count.setTextColor(0xffff0000);
						// Resetting to 0 makes the next pull-up on either tab ask for page 1.
						page = 0;
					} else {
						faultadapter = new FaultAdapter(info.fault_data);
						fulat_listview.setAdapter(faultadapter);
						fulat_list = info.fault_data;
						fire_numer.setText("累计故障数:");
						fire_count.setText(info.fault_count + "条");
						fire_numer.setTextColor(0xffe9a129);
						fire_count.setTextColor(0xffe9a129);
						page = 0;
					}

				}

			} else {
				toast(info.msg);
			}
			// Dismissing the dialog and posting to handler runs for both success and a non-200
			// code, so the pull animation always ends.
			dismissProgressDialog();

			handler.sendEmptyMessage(0);

		}
	};
	/**
	 * Pull-up handler for the fault tab: it appends fault_data to fulat_list instead of replacing
	 * it.
	 */
	Response.Listener<String> checklistenners = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			info = IFireApplication.gson.fromJson(response, MainCheckBean.class);
			if (info.code == 200) {
				if (info != null) {

					// all_list holds only the page just fetched; fulat_list is the running total.
					all_list = info.fault_data;
					fire_numer.setText("累计故障数:");
					fire_count.setText(info.fault_count + "条");
					fire_numer.setTextColor(0xffe9a129);
					fire_count.setTextColor(0xffe9a129);

					if ((all_list != null) && (all_list.size() > 0)) {
						fulat_list.addAll(all_list);
						// The adapter shown holds this same list, so it only needs telling; one is
						// attached here only if no first page built it.
						if (faultadapter == null) {
							faultadapter = new FaultAdapter(fulat_list);
							fulat_listview.setAdapter(faultadapter);
						}
						faultadapter.notifyDataSetChanged();

					} else {
						// An empty or null page appends nothing, and page is not stepped back:
						// e.g. if page 2 is empty a toast is shown and the next pull-up asks for
						// page 3; page 1 empty shows no toast.
						if (page != 1) {
							toast("当前已到底页");

						}
					}

				}

			} else {
				toast(info.msg);
			}
			dismissProgressDialog();

			handler.sendEmptyMessage(0);

		}
	};
	/**
	 * Pull-up handler for the fire tab, working like checklistenners but on fire_alarm_data and
	 * fire_list.
	 */
	Response.Listener<String> checklistennerss = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			info = IFireApplication.gson.fromJson(response, MainCheckBean.class);
			if (info.code == 200) {
				if (info != null) {

					all_list = info.fire_alarm_data;
					fire_numer.setText("累计火警数:");
					fire_count.setText(info.fire_alarm_count + "条");
					fire_numer.setTextColor(0xffff0000);
					fire_count.setTextColor(0xffff0000);
					if ((all_list != null) && (all_list.size() > 0)) {
						fire_list.addAll(all_list);
						// The adapter shown holds this same list, so it only needs telling; one is
						// attached here only if no first page built it.
						if (fireseeadapter == null) {
							fireseeadapter = new FireSeeAdapter(fire_list);
							fire_listview.setAdapter(fireseeadapter);
						}
						fireseeadapter.notifyDataSetChanged();

					} else {
						// Same end-of-data rule as the fault tab: no toast when the first extra
						// page (page 1) comes back empty.
						if (page != 1) {
							toast("当前已到底页");

						}
					}

				}

			} else {
				toast(info.msg);
			}
			dismissProgressDialog();

			handler.sendEmptyMessage(0);

		}
	};
	private List<MainCheckTimeBean> fire_list;

	private List<MainCheckTimeBean> all_list;

	private List<MainCheckTimeBean> fulat_list;

	private List<Fragment> listfragment = new ArrayList<>();
	/**
	 * Filled in init; each button in it gets drbchangecheck as its listener.
	 */
	List<DrawableRadioButton> tabgroups = new ArrayList<DrawableRadioButton>();

	/**
	 * Used by full loads; it leaves page alone, because the full-load reply is what resets it.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
			toast("请检查网络");
			handler.sendEmptyMessage(0);
		}
	};

	/**
	 * Pull-up failure: the page advanced for the request is stepped back so the next pull-up asks
	 * for it again.
	 */
	private Response.ErrorListener pageErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// E.g. page 2 becomes 3 on pull-up; if that request fails it returns to 2, so the next
			// pull-up sends page_num 3 again.
			page--;
			// Delegating shares the dialog dismissal, the toast and the refresh completion with
			// full-load failures.
			errorListener.onErrorResponse(error);
		}
	};

	@Override
	public void onClick(View v) {

	}

	DrawableRadioButton.OnChangeCheckedListenner drbchangecheck = new DrawableRadioButton.OnChangeCheckedListenner() {

		@Override
		public void onChecked(DrawableRadioButton view) {
			// The button's layout id selects the tab; an unknown id sends no request but still
			// moves the checked mark below.
			switch (view.getId()) {
			case R.id.radios1_fire:
				// state is set before the request is queued, so checklistenner puts the reply into
				// this tab.
				state = 0;
				fire_listview.setVisibility(View.VISIBLE);
				fulat_listview.setVisibility(View.GONE);

				// The shared map is cleared and refilled with the same five keys before every
				// request; a tab switch reloads from page 0, as the reply resets page to 0.
				mMap.clear();
				mMap.put("unit_id", unit_id);
				mMap.put("device_type_name", device_type_name);
				mMap.put("alarm_where_desc", alarm_where_desc);
				mMap.put("alarm_source_desc", alarm_source_desc);
				mMap.put("page_num", 0 + "");

				repairrequest = new ParamStringResquest(BaseUrl.devicerecord, mMap, checklistenner, errorListener);
				IFireApplication.rq.add(repairrequest);
				showProgressDialog("数据加载中...", null);
				break;
			case R.id.radios2_fire:
				state = 1;
				fire_listview.setVisibility(View.GONE);
				fulat_listview.setVisibility(View.VISIBLE);
				mMap.clear();
				mMap.put("unit_id", unit_id);
				mMap.put("device_type_name", device_type_name);
				mMap.put("alarm_where_desc", alarm_where_desc);
				mMap.put("alarm_source_desc", alarm_source_desc);
				mMap.put("page_num", 0 + "");

				repairrequest = new ParamStringResquest(BaseUrl.devicerecord, mMap, checklistenner, errorListener);
				IFireApplication.rq.add(repairrequest);
				showProgressDialog("数据加载中...", null);
				break;
			default:
				break;
			}
			// The old button is unchecked before the new one is checked, so clicking the button
			// already checked leaves it checked.
			if (tempbutton != null) {
				tempbutton.setIschecked(false);
			}
			if (view != null) {
				view.setIschecked(true);
				tempbutton = view;
			}

		}

	};
	PullToRefreshBase.OnRefreshListener2<ListView> refresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Chooses by state, not by the view pulled; both cases send the same request, and
			// state again decides at reply time which list is rebuilt.
			switch (state) {
			case 0:
				// Pull-down does a full reload of the tab shown, from page 0.
				mMap.clear();
				mMap.put("unit_id", unit_id);
				mMap.put("device_type_name", device_type_name);
				mMap.put("alarm_where_desc", alarm_where_desc);
				mMap.put("alarm_source_desc", alarm_source_desc);
				mMap.put("page_num", 0 + "");

				repairrequest = new ParamStringResquest(BaseUrl.devicerecord, mMap, checklistenner, errorListener);
				IFireApplication.rq.add(repairrequest);
				showProgressDialog("数据加载中...", null);

				break;

			case 1:

				mMap.clear();
				mMap.put("unit_id", unit_id);
				mMap.put("device_type_name", device_type_name);
				mMap.put("alarm_where_desc", alarm_where_desc);
				mMap.put("alarm_source_desc", alarm_source_desc);
				mMap.put("page_num", 0 + "");

				repairrequest = new ParamStringResquest(BaseUrl.devicerecord, mMap, checklistenner, errorListener);
				IFireApplication.rq.add(repairrequest);
				showProgressDialog("数据加载中...", null);

				break;

			default:
				break;
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			// Uses the view ids 0 and 1 set in init rather than state; only the visible list can
			// be pulled, so the two normally agree.
			switch (refreshView.getId()) {
			case 0:
				// page is raised before sending; pageErrorListener lowers it again if the request
				// fails.
				page++;

				mMap.clear();
				mMap.put("unit_id", unit_id);
				mMap.put("device_type_name", device_type_name);
				mMap.put("alarm_where_desc", alarm_where_desc);
				mMap.put("alarm_source_desc", alarm_source_desc);
				mMap.put("page_num", page + "");
				repairrequest = new ParamStringResquest(BaseUrl.devicerecord, mMap, checklistennerss, pageErrorListener);
				IFireApplication.rq.add(repairrequest);
				showProgressDialog("数据加载中...", null);

				break;
			case 1:
				page++;
				mMap.clear();
				mMap.put("unit_id", unit_id);
				mMap.put("device_type_name", device_type_name);
				mMap.put("alarm_where_desc", alarm_where_desc);
				mMap.put("alarm_source_desc", alarm_source_desc);
				mMap.put("page_num", page + "");
				// checklistenners appends to the fault list, while the case above uses
				// checklistennerss for the fire list.
				repairrequest = new ParamStringResquest(BaseUrl.devicerecord, mMap, checklistenners, pageErrorListener);
				IFireApplication.rq.add(repairrequest);
				showProgressDialog("数据加载中...", null);
				break;
			default:
				break;
			}

		}

	};

}
