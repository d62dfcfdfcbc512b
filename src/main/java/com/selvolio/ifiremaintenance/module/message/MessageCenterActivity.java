/*
 * Shows two message tabs, all and repair, each a PullToRefreshListView inside a TabstripPager and
 * paged from BaseUrl.message by message_type and page_num. The list views carry ids 0 and 1, which
 * the refresh listener uses to tell which tab was pulled. The pager listener stores the tab
 * position in tab and maps it to message_type for item clicks. Both response listeners append to
 * their tab's list and to all_list_new, pass all_list_new to NewMessage_Util.IsNewMessage, and
 * update the no-data view through cotrul. mMap is shared by every request and keeps the parameters
 * of the last one sent, which the error listener reads.
 */
package com.selvolio.ifiremaintenance.module.message;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.MessageAdapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.Auto_Bean;
import com.selvolio.ifiremaintenance.bean.MessageResponse;
import com.selvolio.ifiremaintenance.util.NewMessage_Util;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.view.tabstrippager.EntryViewTabstrip;
import com.selvolio.ifiremaintenance.view.tabstrippager.TabstripPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageCenterActivity extends BaseFragmentActivity {
	// 全部消息和维修消息
	private TabstripPager tabstrippager;
	private PullToRefreshListView messagelist;
	private PullToRefreshListView repair_list;
	private ParamStringResquest messagerequest;
	private ParamStringResquest messagerequest_repair_list;
	private List<Auto_Bean> all_meslist = new ArrayList<Auto_Bean>();
	private List<Auto_Bean> repair_meslist = new ArrayList<Auto_Bean>();
	private List<Auto_Bean> all_list_new = new ArrayList<Auto_Bean>();
	/**
	 * Last page requested for the all tab: reset to 1 by pull-down, raised by pull-up, and stepped
	 * back by the error listener.
	 */
	private int all_page_num = 1; // 全部页面刷新时调用
	private int repair_page_num = 1; // 维修消息刷新时使用
	private MessageAdapter messageadapter = new MessageAdapter(all_meslist);
	private MessageAdapter repair_list_adapter = new MessageAdapter(
			repair_meslist);
	private MessageResponse messageresponse;
	private Map<String, String> mMap;
	/**
	 * Picks which list an item click reads: 0 for the all tab, 2 for repair. Pull requests send 1
	 * or 2 instead.
	 */
	private int message_type = 0; // 用于判断是什么类型的消息
	private List<EntryViewTabstrip> viewentrys = new ArrayList<EntryViewTabstrip>();
	private RelativeLayout ll_no_date; // 暂无消息
	private int tag = 0; // 默认选项卡
	/**
	 * Current tab position, set by the pager listener; it stays 0 until a tab change is reported.
	 */
	private int tab; // 选项卡

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_message);
		init();
		messagelist = new PullToRefreshListView(this);
		repair_list = new PullToRefreshListView(this);
		// The refresh listener switches on these ids to know which tab was pulled.
		messagelist.setId(0);
		repair_list.setId(1);
		mMap = new HashMap<String, String>();
		messagelist.setMode(PullToRefreshBase.Mode.BOTH); // 设置可以上拉加载，也可以下拉刷新
		repair_list.setMode(PullToRefreshBase.Mode.BOTH); // 设置可以上拉加载，也可以下拉刷新
		messagelist.setOnRefreshListener(refresh);
		repair_list.setOnRefreshListener(refresh);
		messagelist.setOnItemClickListener(onitem);
		repair_list.setOnItemClickListener(onitem);
		messagelist.setAdapter(messageadapter);
		repair_list.setAdapter(repair_list_adapter);
		viewentrys.clear();
		viewentrys.add(new EntryViewTabstrip("全部", messagelist));
		viewentrys.add(new EntryViewTabstrip("维修", repair_list));
		tabstrippager.setviewdata(viewentrys);
		tabstrippager.setpager(tag);
		// The listener is attached after the initial page is set, and the first load is sent
		// directly below.
		tabstrippager.setPagerchange(pagerchange);
		// 因为只有第一次页面打开的时候才会执行此处代码所以在此进行赋值
		mMap.put("message_type", message_type + "");
		mMap.put("page_num", all_page_num + "");
		messagerequest = new ParamStringResquest(BaseUrl.message, mMap,
				all_messagelistenner, errorListener);
		IFireApplication.rq.add(messagerequest);
		showProgressDialog("正在加载中", null);
	}

	private void init() {
		tabstrippager = (TabstripPager) findViewById(R.id.tabstripPagers);
		ll_no_date = (RelativeLayout) findViewById(R.id.ll_no_date);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {

	}

	private void adddata(int message_type) {
		mMap.clear();
		// Branches on tab. A request goes out only when that tab's list is empty, so returning to
		// a loaded tab sends nothing.
		switch (tab) {
		case 0:
			if (all_meslist.size() == 0) {
				mMap.put("message_type", 1 + "");
				mMap.put("page_num", all_page_num + "");
				messagerequest = new ParamStringResquest(BaseUrl.message, mMap,
						all_messagelistenner, errorListener);
				IFireApplication.rq.add(messagerequest);
				showProgressDialog("正在加载中", null);
			}
			break;
		case 1:
			mMap.put("message_type", 2 + "");
			if (repair_meslist.size() == 0) {
				mMap.put("page_num", repair_page_num + "");
				messagerequest_repair_list = new ParamStringResquest(
						BaseUrl.message, mMap, repair_messagelistenner,
						errorListener);
				IFireApplication.rq.add(messagerequest_repair_list);
				showProgressDialog("正在加载中", null);
			}
			break;
		default:
			break;
		}
		// Runs before any response arrives, so an empty tab shows the no-data view until the
		// response calls this again.
		cotrul();
	}

	/**
	 * 消息头的选项卡联动
	 */
	TabstripPager.OnStripPagerChangeListenner pagerchange = new TabstripPager.OnStripPagerChangeListenner() {

		@Override
		public void OnPager(int posotion) {
			// Position 1 maps to message_type 2; any other position is used as is, so position 0
			// gives 0.
			tab = posotion;
			if (tab == 1) {
				message_type = 2;
			} else {
				message_type = tab;
			}
			adddata(message_type);
		}
	};

	/**
	 * listview上下拉的监听事件
	 */
	PullToRefreshBase.OnRefreshListener2<ListView> refresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Ids 0 and 1 come from setId in onCreateActivity.
			switch (refreshView.getId()) {
			case 0:
				all_page_num = 1;
				mMap.clear();
				// The list is cleared before the request so that page 1 replaces the old rows,
				// because the response listener only appends.
				all_meslist.clear();
				mMap.put("message_type", 1 + "");
				mMap.put("page_num", all_page_num + "");
				messagerequest = new ParamStringResquest(BaseUrl.message, mMap,
						all_messagelistenner, errorListener);
				IFireApplication.rq.add(messagerequest);
				showProgressDialog("正在加载中", null);
				break;
			case 1:
				repair_page_num = 1;
				mMap.clear();
				repair_meslist.clear();
				mMap.put("message_type", 2 + "");
				mMap.put("page_num", repair_page_num + "");
				messagerequest = new ParamStringResquest(BaseUrl.message, mMap,
						repair_messagelistenner, errorListener);
				IFireApplication.rq.add(messagerequest);
				showProgressDialog("正在加载中", null);
				break;
			default:
				break;
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			switch (refreshView.getId()) {
			case 0:
				// The page is raised before sending: at page 2, a pull-up asks for page 3, and if
				// that fails the error listener sets it back to 2.
				all_page_num++;
				mMap.clear();
				mMap.put("message_type", 1 + "");
				mMap.put("page_num", all_page_num + "");
				messagerequest = new ParamStringResquest(BaseUrl.message, mMap,
						all_messagelistenner, errorListener);
				IFireApplication.rq.add(messagerequest);
				showProgressDialog("正在加载中", null);
				break;
			case 1:
				repair_page_num++;
				mMap.clear();
				mMap.put("message_type", 2 + "");
				mMap.put("page_num", repair_page_num + "");
				messagerequest = new ParamStringResquest(BaseUrl.message, mMap,
						repair_messagelistenner, errorListener);
				IFireApplication.rq.add(messagerequest);
				showProgressDialog("正在加载中", null);
				break;
			default:
				break;
			}
		}
	};
	Response.Listener<String> repair_messagelistenner = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			MessageResponse messageresponse = IFireApplication.gson.fromJson(
					response, MessageResponse.class);
			if (messageresponse.code == 200) {
				repair_meslist.addAll(messageresponse.message_list);
				// all_list_new collects every page from both tabs and is not cleared anywhere in
				// this class; it is what IsNewMessage receives.
				all_list_new.addAll(messageresponse.message_list);
				repair_list_adapter.notifyDataSetChanged();
			} else {
				toast(messageresponse.msg);
			}
			NewMessage_Util.IsNewMessage(MessageCenterActivity.this,
					all_list_new);
			cotrul();
			dismissProgressDialog();
			repair_list.onRefreshComplete();
		}
	};

	Response.Listener<String> all_messagelistenner = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			messageresponse = IFireApplication.gson.fromJson(response,
					MessageResponse.class);
			if (messageresponse.code == 200) {
				all_meslist.addAll(messageresponse.message_list);
				all_list_new.addAll(messageresponse.message_list);
				messageadapter.notifyDataSetChanged();
			} else {
				toast(messageresponse.msg);

			}
			NewMessage_Util.IsNewMessage(MessageCenterActivity.this,
					all_list_new);
			cotrul();
			// The all listener ends the refresh on both lists, while the repair listener ends only
			// its own.
			messagelist.onRefreshComplete();
			repair_list.onRefreshComplete();
			dismissProgressDialog();
		}
	};

	// 请求错误返回
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// A failed later page is stepped back, so the tab's next pull-up asks for it again.
			if ("1".equals(mMap.get("message_type")) && all_page_num > 1) {
				all_page_num--;
			} else if ("2".equals(mMap.get("message_type")) && repair_page_num > 1) {
				repair_page_num--;
			}
			dismissProgressDialog();
			toast("请检查网络");
		}
	};

	/**
	 * 条目点击查看
	 */
	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {
		private int message_id;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A new Bundle on each click carries only message_id to MessageInfoActivity.
			bundle = new Bundle();
			Auto_Bean auto_Bean = null;
			switch (message_type) {
			case 0:
				// Position 0 is the pull list's header row, so the first message is at position 1
				// and maps to index 0.
				auto_Bean = all_meslist.get(position - 1);
				break;
			case 2:
				auto_Bean = repair_meslist.get(position - 1);
				break;

			default:
				break;
			}
			// A message_type other than 0 or 2 leaves no bean, so nothing opens.
			if (auto_Bean != null) {
				message_id = auto_Bean.id;
				bundle.putInt("message_id", message_id);
				ChangeActivity(Power.base, MessageInfoActivity.class, bundle);
				// The clicked bean's status is set to 2 in place after navigation is requested,
				// and both adapters are refreshed to redraw it.
				auto_Bean.status = 2;
				messageadapter.notifyDataSetChanged();
				repair_list_adapter.notifyDataSetChanged();
			}
		}
	};
	private Bundle bundle;

	/**
	 * 查看是否存在数据
	 */
	private void cotrul() {
		// Reads the current tab's list; a tab other than 0 or 1 leaves it null, so the no-data
		// view shows.
		List<Auto_Bean> listbean = null;
		switch (tab) {
		case 0:
			listbean = all_meslist;
			break;
		case 1:
			listbean = repair_meslist;
			break;
		default:
			break;
		}
		if (listbean != null && listbean.size() > 0) {
			ll_no_date.setVisibility(View.GONE);
		} else {
			ll_no_date.setVisibility(View.VISIBLE);
		}
	}

}
