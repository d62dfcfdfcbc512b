/*
 * Drives a three-level device tree browser and editor over Volley: type_id, level, parent_one and
 * parent_two are the shared state, and every list, add and delete request is built from them
 * through getparent_id. Picking a category resets to level 1, tapping a row records its
 * maintain_id as the parent and descends, and each successful add or delete calls loaddevices so
 * the list again mirrors the server. Responses arrive on listlistener or savelistener, and
 * errorListener closes the progress dialog on network failure.
 */
package com.selvolio.ifiremaintenance.module.home.polling;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.Selcet_Devices_Adapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.Maintain_List_bean;
import com.selvolio.ifiremaintenance.bean.Polling_save;
import com.selvolio.ifiremaintenance.bean.Selcet_Devices_type_bean;
import com.selvolio.ifiremaintenance.dialog.Table_Select_deviceDialog;
import com.selvolio.ifiremaintenance.dialog.Univer_Dialog;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 巡检设备管理 (← Polling_Gridtype 的 add_device, ← Polling_Adddevices_Dialog 的 add_device_in, 无参数)。
 * 先选巡检分类 (本地 Polling_type.userenchoose), 列表显示当前级别的设备 (maintainlist: 一级按 type_id,
 * 二、三级按 parent_id); 点一行进入它的下一级, 最多三级。输入名称添加到当前级别和上级下 (maintainadd),
 * 长按一行确认后删除 (del)。
 * 设备列表自己请求 maintainlist, 不用 Table_Select_deviceDialog 的设备模式: 那里要过滤
 * Add_Polling.polling_template_info_bean, 从分类页进来时它还是 null。
 */
public class Add_PollingDevices extends BaseFragmentActivity {

	private LinearLayout ll_polling_type, ll_menue_name_one, ll_menue_name_two;
	private TextView et_polling_type, menue_name_one, menue_name_two, devices_level;
	private ListView lv_devices;
	private EditText et_devices_name;
	private Button submit;
	private Table_Select_deviceDialog table_select_devicedialog;
	private Univer_Dialog univer_dialog;
	private Selcet_Devices_Adapter selcet_devices_adapter;
	/**
	 * Rows of the level now shown, read by position in the click, long-click and delete handlers;
	 * null while a load is pending.
	 */
	private List<Maintain_List_bean> devices;
	/**
	 * One parameter map reused for every request; each sender clears it first so no key from an
	 * earlier call leaks in.
	 */
	private Map<String, String> mMap = new HashMap<String, String>();
	private ParamStringResquest devicesrequest;
	/**
	 * 分类 (Polling_type.id, 即服务器的 type_id), -1 表示还没选
	 */
	private long type_id = -1;
	/**
	 * 当前浏览和添加的级别 1-3, 以及一、二级上级设备的 maintain_id
	 */
	private int level = 1;
	/**
	 * 0 until a row at the level above is tapped; reset to 0 when the category changes.
	 */
	private int parent_one, parent_two;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_pollingdevices);
		ll_polling_type = (LinearLayout) findViewById(R.id.ll_polling_type);
		ll_menue_name_one = (LinearLayout) findViewById(R.id.ll_menue_name_one);
		ll_menue_name_two = (LinearLayout) findViewById(R.id.ll_menue_name_two);
		et_polling_type = (TextView) findViewById(R.id.et_polling_type);
		menue_name_one = (TextView) findViewById(R.id.menue_name_one);
		menue_name_two = (TextView) findViewById(R.id.menue_name_two);
		devices_level = (TextView) findViewById(R.id.devices_level);
		lv_devices = (ListView) findViewById(R.id.lv_devices);
		et_devices_name = (EditText) findViewById(R.id.et_devices_name);
		submit = (Button) findViewById(R.id.submit);
		setOnclick(ll_polling_type, ll_menue_name_one, ll_menue_name_two, submit);
		// Tapping a row descends a level; a long press asks to delete it.
		lv_devices.setOnItemClickListener(onitem);
		lv_devices.setOnItemLongClickListener(onlongitem);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_polling_type:
			table_select_devicedialog = new Table_Select_deviceDialog(this, listenners);
			table_select_devicedialog.show();
			break;
		case R.id.ll_menue_name_one:
			// 回到二级: 列出一级设备下的设备
			changelevel(2);
			break;
		case R.id.ll_menue_name_two:
			changelevel(3);
			break;
		case R.id.submit:
			// Nothing can be added until a category is picked, because type_id goes into the
			// request.
			if (type_id == -1) {
				toast("请选择巡检分类");
				return;
			}
			String name = et_devices_name.getText().toString().trim();
			if (name.length() < 1) {
				toast("请填写设备名称");
				return;
			}
			// For example, category 5 at level 2 under device 12 sends type_id 5, level 2,
			// parent_id 12 and the typed name.
			mMap.clear();
			mMap.put("type_id", type_id + "");
			mMap.put("level", level + "");
			mMap.put("parent_id", getparent_id() + "");
			mMap.put("maintain_name", name);
			devicesrequest = new ParamStringResquest(BaseUrl.maintainadd, mMap, savelistener, errorListener);
			IFireApplication.rq.add(devicesrequest);
			showProgressDialog("数据提交中...", null);
			break;
		default:
			break;
		}
	}

	/**
	 * 一级设备的上级是分类本身, 传 0
	 */
	private int getparent_id() {
		// Level 2 yields the tapped first-level id, level 3 the tapped second-level id.
		switch (level) {
		case 2:
			return parent_one;
		case 3:
			return parent_two;
		default:
			return 0;
		}
	}

	/**
	 * 切换到 level 级: 更深的上级行隐藏, 然后重新加载这一级的设备
	 */
	private void changelevel(int level) {
		this.level = level;
		// Breadcrumb rows appear only for levels at or below the current one, so at level 1
		// neither can be tapped.
		ll_menue_name_one.setVisibility(level >= 2 ? View.VISIBLE : View.GONE);
		ll_menue_name_two.setVisibility(level >= 3 ? View.VISIBLE : View.GONE);
		switch (level) {
		case 1:
			devices_level.setText("一级设备 (点击进入下一级, 长按删除)");
			break;
		case 2:
			// The breadcrumb texts are set by onitem before it calls here, so the header names the
			// device just entered.
			devices_level.setText(menue_name_one.getText() + " 下的二级设备 (点击进入下一级, 长按删除)");
			break;
		case 3:
			devices_level.setText(menue_name_two.getText() + " 下的三级设备 (长按删除)");
			break;
		}
		loaddevices();
	}

	private void loaddevices() {
		// Binding an empty adapter first clears the old rows while the request runs, so no stale
		// row can be tapped against the new level.
		devices = null;
		selcet_devices_adapter = new Selcet_Devices_Adapter(devices);
		lv_devices.setAdapter(selcet_devices_adapter);
		mMap.clear();
		mMap.put("level", level + "");
		// Level 1 is keyed by the category, deeper levels only by the parent device id.
		if (level == 1) {
			mMap.put("type_id", type_id + "");
		} else {
			mMap.put("parent_id", getparent_id() + "");
		}
		devicesrequest = new ParamStringResquest(BaseUrl.maintainlist, mMap, listlistener, errorListener);
		IFireApplication.rq.add(devicesrequest);
		showProgressDialog("数据加载中...", null);
	}

	Table_Select_deviceDialog.Devices_DialogListenners listenners = new Table_Select_deviceDialog.Devices_DialogListenners() {

		@Override
		public void getMainType(String name, long id) {
			// 换分类后从一级重新开始
			type_id = id;
			et_polling_type.setText(name);
			parent_one = 0;
			parent_two = 0;
			changelevel(1);
		}
	};

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Level 3 is the deepest, so taps there do nothing.
			switch (level) {
			case 1:
				// The id and name are stored before changelevel, which reads both to build the
				// header and the request.
				parent_one = devices.get(position).maintain_id;
				menue_name_one.setText(devices.get(position).maintain_name);
				changelevel(2);
				break;
			case 2:
				parent_two = devices.get(position).maintain_id;
				menue_name_two.setText(devices.get(position).maintain_name);
				changelevel(3);
				break;
			default:
				break;
			}
		}
	};

	AdapterView.OnItemLongClickListener onlongitem = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// The position travels through the dialog and comes back to dosomething, which looks
			// up the device again at confirmation time.
			univer_dialog = new Univer_Dialog(Add_PollingDevices.this, position,
					"确定删除 " + devices.get(position).maintain_name + " ?", dosomethinglistenner);
			univer_dialog.show();
			// Returning true consumes the long press so the click handler does not also run and
			// descend.
			return true;
		}
	};

	Univer_Dialog.DosomethingListenner dosomethinglistenner = new Univer_Dialog.DosomethingListenner() {

		@Override
		public void dosomething(int position) {
			mMap.clear();
			mMap.put("maintain_id", devices.get(position).maintain_id + "");
			devicesrequest = new ParamStringResquest(BaseUrl.del, mMap, savelistener, errorListener);
			IFireApplication.rq.add(devicesrequest);
			showProgressDialog("数据提交中...", null);
		}
	};

	Response.Listener<String> listlistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			// Parsed with the shared Gson; the adapter is rebuilt around the new list rather than
			// notified, since devices is replaced.
			Selcet_Devices_type_bean bean = IFireApplication.gson.fromJson(response, Selcet_Devices_type_bean.class);
			// 和 Table_Select_deviceDialog 一样, 列表为 null 即失败; 这一级还没有设备时也可能为 null
			if (bean.maintain_list != null) {
				devices = bean.maintain_list;
				selcet_devices_adapter = new Selcet_Devices_Adapter(devices);
				lv_devices.setAdapter(selcet_devices_adapter);
			} else {
				toast(bean.message);
				UserLoader.TurnToLogin(bean.success, Add_PollingDevices.this);
			}
			// Runs on both outcomes, closing the dialog opened by loaddevices.
			dismissProgressDialog();
		}
	};

	/**
	 * 添加和删除的回复: 成功后重新加载当前级别
	 */
	Response.Listener<String> savelistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			Polling_save polling_save = IFireApplication.gson.fromJson(response, Polling_save.class);
			toast(polling_save.message);
			// On success the spinner stays up, as loaddevices replaces it and listlistener closes
			// it; only the failure branch closes it here.
			if (polling_save.success == 1) {
				et_devices_name.setText("");
				loaddevices();
			} else {
				// A success code other than 1 is handed to UserLoader.TurnToLogin together with
				// this activity.
				UserLoader.TurnToLogin(polling_save.success, Add_PollingDevices.this);
				dismissProgressDialog();
			}
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Shared by list, add and delete requests, so whichever was pending has its dialog
			// closed.
			dismissProgressDialog();
			toast("请检查网络");
		}
	};

}
