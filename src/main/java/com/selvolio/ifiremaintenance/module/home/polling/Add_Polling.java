/*
 * Activity that creates or edits one inspection template: name, remark, type, cycle, reference
 * time and a device list. A bundle table_id of -1 means a new template; any other value loads that
 * template from BaseUrl.templateinfo and fills the form. The pickers write their results into the
 * static polling_template_info_bean and into the fields start_time, over_time, cyclevalues and
 * cycleunits. Save posts all of these to BaseUrl.addtemplate, and delete posts table_id to
 * BaseUrl.del_table. All three requests reuse mMap and the queue IFireApplication.rq, and each
 * shows a progress dialog that its listener or errorListener dismisses.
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
import com.google.gson.Gson;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.MainActivity;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.Pollingdevices_Adapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.Add_Polling_Bean;
import com.selvolio.ifiremaintenance.bean.Polling_List_info_bean;
import com.selvolio.ifiremaintenance.bean.Polling_save;
import com.selvolio.ifiremaintenance.bean.Polling_table_main_list;
import com.selvolio.ifiremaintenance.bean.Polling_template_info_bean;
import com.selvolio.ifiremaintenance.bean.polling.Polling_type;
import com.selvolio.ifiremaintenance.dialog.Date_Dialog;
import com.selvolio.ifiremaintenance.dialog.PolingHourTime_Dialog;
import com.selvolio.ifiremaintenance.dialog.PollingCycle_Dialog;
import com.selvolio.ifiremaintenance.dialog.Polling_Adddevices_Dialog;
import com.selvolio.ifiremaintenance.dialog.Table_Select_deviceDialog;
import com.selvolio.ifiremaintenance.util.DateUtil;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Add_Polling extends BaseFragmentActivity
{
	private EditText et_polling_name;
	private TextView et_polling_cycle;
	private EditText polling_remark;
	private LinearLayout ll_polling_cycle, ll_add_devices;
	
	/**
	 * Handles taps on the views registered through setOnclick. Each case either validates the form
	 * and sends a request, or opens a dialog whose listener later writes back into this activity's
	 * fields.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.save_polling:
				// Save needs a non-empty name and at least one device entry. If either is missing,
				// the code shows a toast and returns before any request is built.
				if (et_polling_name.getText() == null || et_polling_name.getText().length() < 1)
				{
					toast("请填写巡检名称");
					return;
				} else
					if (polling_template_info_bean.table_maintain_list.size() < 1)
					{
						toast("请添加设备");
						return;
					}
					// Copies the name and remark text into the bean, because the request values
					// below are read from the bean and not from the views.
					IsEmpty(et_polling_name, "请填写巡检名称", 1);
					IsEmpty(polling_remark, "请填写备注信息", 3);
					polling_template_info_bean.table_id = table_id;
					// Only a new template (table_id -1) takes its type from the launching bundle.
					// An edited template keeps the type loaded from the server or the one picked
					// in the type dialog.
					if(table_id==-1){
						polling_template_info_bean.type_id=type_id;
					}
					polling_template_info_bean.cycle = cyclevalues;
					polling_template_info_bean.cycle_unit = cycleunits;
					// mMap is shared by every request here, so it is cleared first; otherwise a
					// stale table_id from an earlier call could leak into a new template.
					mMap.clear();
					// Leaving table_id out makes the request a creation; sending it targets the
					// existing template.
					if (table_id != -1)
						mMap.put("table_id", table_id + "");
					mMap.put("cycle", polling_template_info_bean.cycle + "");
					mMap.put("cycle_unit", polling_template_info_bean.cycle_unit + "");
					mMap.put("type_id", polling_template_info_bean.type_id + "");
					mMap.put("remark", polling_template_info_bean.remark + "");
					mMap.put("table_name", polling_template_info_bean.table_name + "");
					// The meaning of reference_time_1/2 depends on the cycle unit. For unit 1 they
					// are the start and end hours (e.g. 8 and 18); for units 4 and 5 they are day
					// then month.
					mMap.put("reference_time_1", start_time + "");
					mMap.put("reference_time_2", over_time + "");
					// The whole device list goes as one JSON array string in a single form field.
					mMap.put("maintain_list", gson.toJson(polling_template_info_bean.table_maintain_list));
					repairrequest = new ParamStringResquest(BaseUrl.addtemplate, mMap, mListener, errorListener);
					IFireApplication.rq.add(repairrequest);
					showProgressDialog("数据加载中...", null);
					break;
			case R.id.ll_add_devices:
				polling_adddevices_dialog = new Polling_Adddevices_Dialog(this, onadddeviceslistenner, null, -1,type_id);
				polling_adddevices_dialog.show();
				break;
			case R.id.ll_polling_cycle:
				// Choosing a cycle again clears the shown point and zeroes both times, since a
				// point picked for the old unit does not fit a new one.
				et_polling_cycle_point.setText("");
				start_time = 0;
				over_time = 0;
				pollingcycle_dialog = new PollingCycle_Dialog(Add_Polling.this, oncyclechangelistenner);
				pollingcycle_dialog.show();
				break;
			case R.id.ll_polling_type:
				table_select_devicedialog=new Table_Select_deviceDialog(Add_Polling.this, listenners);
				table_select_devicedialog.show();
				break;
			case R.id.ll_polling_cycle_point:
				// mode is set only once a cycle exists, either picked in the dialog or loaded from
				// the server, so an empty cycle label blocks the point picker.
				if (et_polling_cycle.getText() == null || et_polling_cycle.getText().length() < 1)
				{
					toast("请选择周期");
					return;
				}
				// the first Date_Dialog argument comes back as the tag in dataValues_point
				switch (mode)
				{
					// POINT mode (cycle unit 1) asks for a start and end hour pair through
					// PolingHourTime_Dialog rather than a Date_Dialog.
					case POINT:
						polinghourtime_dialog = new PolingHourTime_Dialog(context, onhourchangelistenner);
						polinghourtime_dialog.show();
						break;
					case HOUR:
						// Tag 4 routes the result to the hour branch of dataValues_point; tag 5
						// below goes to the weekday branch and tag 3 to the month/day branch.
						date_dialog = new Date_Dialog(4, this, 5, dataValues_point);
						date_dialog.show();
						break;
					case WEEK:
						date_dialog = new Date_Dialog(5, this, 6, dataValues_point);
						date_dialog.show();
						break;
					case YEAR:
						date_dialog = new Date_Dialog(3, this, 7, dataValues_point);
						date_dialog.show();
						break;
				}
			
				break;
			// Delete is keyed only by table_id; the button is hidden when the screen creates a new
			// template.
			case R.id.del_table:
				mMap.clear();
				mMap.put("table_id", table_id + "");
				repairrequest = new ParamStringResquest(BaseUrl.del_table, mMap, mmmListener, errorListener);
				IFireApplication.rq.add(repairrequest);
				showProgressDialog("数据加载中...", null);
				break;
			default:
				break;
		}
	}

	/**
	 * Stores the field text in the bean: status 1 sets table_name and status 3 sets remark, while
	 * any other status changes nothing.
	 */
	private void IsEmpty(EditText ed, String msg, int status)
	{
		if (ed.getText().toString() != null)
		{
			switch (status)
			{
				case 1:
					polling_template_info_bean.table_name = ed.getText().toString();
					break;
				case 3:
					polling_template_info_bean.remark = ed.getText().toString();
					break;
			}
		} else
			toast(msg);
	}

	private ListView lv_pollingdevices;
	Add_Polling_Bean add_polling_bean;
	/**
	 * Static, so other classes can reach the current template. It is replaced in onCreateActivity
	 * and again when a loaded template arrives, and the list adapter has to be rebuilt each time
	 * because it wraps the bean's list.
	 */
	public static Polling_template_info_bean polling_template_info_bean;
	Pollingdevices_Adapter pollingdevices_adapter;
	Polling_Adddevices_Dialog polling_adddevices_dialog;
	PollingCycle_Dialog pollingcycle_dialog;
	private TextView et_polling_cycle_point,change_check_table_name,et_polling_type;
	/**
	 * Chooses which picker the cycle-point row opens. Cycle units map as 1 to POINT, 2 to HOUR, 3
	 * to WEEK, and both 4 and 5 to YEAR.
	 */
	public enum Mode{
		HOUR,WEEK,YEAR,POINT
	}
	public Mode mode;
	private Date_Dialog date_dialog;
	private View views;
	private Button del_table;
	PolingHourTime_Dialog polinghourtime_dialog;
	private LinearLayout ll_polling_type,save_polling,ll_polling_cycle_point;
	Table_Select_deviceDialog table_select_devicedialog;
	@Override
	protected void onCreateActivity(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_add_polling);
		// init must run before the adapter and click setup below, which use the views it looks up.
		init();
		add_polling_bean = new Add_Polling_Bean();
		polling_template_info_bean = new Polling_template_info_bean();
		polling_template_info_bean.table_maintain_list = new ArrayList<Polling_table_main_list>();
		pollingdevices_adapter = new Pollingdevices_Adapter(polling_template_info_bean.table_maintain_list);
		lv_pollingdevices.setAdapter(pollingdevices_adapter);
		lv_pollingdevices.setOnItemClickListener(itemlist);
		setOnclick(ll_polling_cycle, ll_add_devices, save_polling, ll_polling_type,ll_polling_cycle_point,del_table);
		// -1 is also the fallback when the key is absent, so a launch without table_id creates a
		// new template.
		table_id = getbundle().getInt("table_id", -1);
		// getLong without a default yields 0 when the bundle has no type_id.
		type_id=getbundle().getLong("type_id");
		if (table_id != -1)
		{
			// Edit mode shows the type row and the views block, then requests the stored template;
			// the form is filled later in mmListener.
			ll_polling_type.setVisibility(View.VISIBLE);
			views.setVisibility(View.VISIBLE);
			mMap.clear();
			mMap.put("table_id", table_id + "");
			repairrequest = new ParamStringResquest(BaseUrl.templateinfo, mMap, mmListener, errorListener);
			IFireApplication.rq.add(repairrequest);
			showProgressDialog("数据加载中...", null);
		} else
		{
			// A new template has nothing to delete, so the delete button and the views block are
			// hidden.
			del_table.setVisibility(View.GONE);
			views.setVisibility(View.GONE);
			add_polling_bean = new Add_Polling_Bean();
			polling_template_info_bean = new Polling_template_info_bean();
			polling_template_info_bean.table_maintain_list = new ArrayList<Polling_table_main_list>();
			pollingdevices_adapter = new Pollingdevices_Adapter(polling_template_info_bean.table_maintain_list);
			lv_pollingdevices.setAdapter(pollingdevices_adapter);
			lv_pollingdevices.setOnItemClickListener(itemlist);
		}

	}

	/**
	 * Handles the save reply. On success code 1 it publishes the returned table_id through
	 * Check_Table_Polling.table_id and closes the screen; any other code shows the message and
	 * passes the code to UserLoader.TurnToLogin.
	 */
	Response.Listener<String> mListener = new Response.Listener<String>()
	{
		@Override
		public void onResponse(String response)
		{
			polling_save = IFireApplication.gson.fromJson(response, Polling_save.class);
			if (polling_save.success == 1)
			{
				toast(polling_save.message);
				Check_Table_Polling.table_id = polling_save.table_id;
				finish();
				
			} else
			{
				toast(polling_save.message);
				UserLoader.TurnToLogin(polling_save.success, Add_Polling.this);
			}
			// The dialog is dismissed on both branches, including after finish has been called.
			dismissProgressDialog();
		}
	};
	/**
	 * Fills the form from the loaded template and restores the cycle, mode and reference times, so
	 * that saving again sends the same values.
	 */
	Response.Listener<String> mmListener = new Response.Listener<String>()
	{
		@Override
		public void onResponse(String response)
		{
			repair_respone = IFireApplication.gson.fromJson(response, Polling_List_info_bean.class);
			String typename;
			if (repair_respone.success == 1)
			{
				// The server's bean replaces the local one, so a new adapter is built over its
				// device list; the old adapter would still show the discarded list.
				polling_template_info_bean = repair_respone.template_info;
				pollingdevices_adapter = new Pollingdevices_Adapter(polling_template_info_bean.table_maintain_list);
				lv_pollingdevices.setAdapter(pollingdevices_adapter);
				et_polling_name.setText(repair_respone.template_info.table_name);
				change_check_table_name.setText(repair_respone.template_info.table_name);
				// Removing the key listener makes the name read-only while editing.
				et_polling_name.setKeyListener(null);
				typename=Polling_type.GetTypeName(repair_respone.template_info.type_id);
				et_polling_type.setText(typename);
				cyclevalues=repair_respone.template_info.cycle;
				cycleunits=repair_respone.template_info.cycle_unit;
				// Example: unit 1, cycle 4 and reference times 8 and 18 show "4" with the hour
				// unit and "8:00-18:00", and restore start_time 8 and over_time 18.
				switch (repair_respone.template_info.cycle_unit)
				{
					case 1:
						mode=Mode.POINT;
						et_polling_cycle.setText(repair_respone.template_info.cycle+"小时");
						et_polling_cycle_point.setText(repair_respone.template_info.reference_time_1+":00"+"-"
												+repair_respone.template_info.reference_time_2+":00");
						start_time=repair_respone.template_info.reference_time_1;
						over_time=repair_respone.template_info.reference_time_2;
						break;
					case 2:
						mode=Mode.HOUR;
						et_polling_cycle.setText(repair_respone.template_info.cycle+"天");
						et_polling_cycle_point.setText(repair_respone.template_info.reference_time_1+"："+"00");
						start_time=repair_respone.template_info.reference_time_1;
						break;
					case 3:
						mode=Mode.WEEK;
						et_polling_cycle.setText(repair_respone.template_info.cycle+"星期");
						// A stored 0 shows the numeric form for 7. Values 1 to 7 are then
						// overwritten with day names by the inner switch, and any other value
						// keeps the numeric label.
						if(repair_respone.template_info.reference_time_1==0){
							et_polling_cycle_point.setText("周7");
						}else{
							et_polling_cycle_point.setText("周"+repair_respone.template_info.reference_time_1);
						}
						switch (repair_respone.template_info.reference_time_1)
						{
							case 1:
								et_polling_cycle_point.setText("周一");
								break;
							case 2:
								et_polling_cycle_point.setText("周二");
								break;
							case 3:
								et_polling_cycle_point.setText("周三");
								break;
							case 4:
								et_polling_cycle_point.setText("周四");
								break;
							case 5:
								et_polling_cycle_point.setText("周五");
								break;
							case 6:
								et_polling_cycle_point.setText("周六");
								break;
							case 7:
								et_polling_cycle_point.setText("周日");
								break;
						}
						start_time=repair_respone.template_info.reference_time_1;
						break;
					// Units 4 and 5 both use the YEAR picker. reference_time_1 is the day and
					// reference_time_2 the month, so stored values 15 and 3 display as month 3,
					// day 15.
					case 4:
						mode=Mode.YEAR;
						et_polling_cycle.setText(repair_respone.template_info.cycle+"月");
						et_polling_cycle_point.setText(repair_respone.template_info.reference_time_2+"月"+repair_respone.template_info.reference_time_1+"日");
						start_time=repair_respone.template_info.reference_time_1;
						over_time=repair_respone.template_info.reference_time_2;
						break;
					case 5:
						mode=Mode.YEAR;
						et_polling_cycle.setText(repair_respone.template_info.cycle+"年");
						et_polling_cycle_point.setText(repair_respone.template_info.reference_time_2+"月"+repair_respone.template_info.reference_time_1+"日");
						start_time=repair_respone.template_info.reference_time_1;
						over_time=repair_respone.template_info.reference_time_2;
						break;
				}
				polling_remark.setText(repair_respone.template_info.remark);
			} else
			{
				toast(repair_respone.message);
				UserLoader.TurnToLogin(repair_respone.success, Add_Polling.this);
			}
			dismissProgressDialog();
		}
	};
	/**
	 * Handles the delete reply. On success it hands navigation to UserLoader.TurnToPage with the
	 * list, main and grid activity classes; other codes go to TurnToLogin.
	 */
	Response.Listener<String> mmmListener = new Response.Listener<String>()
	{
		@Override
		public void onResponse(String response)
		{
			polling_save = IFireApplication.gson.fromJson(response, Polling_save.class);
			if (polling_save.success == 1)
			{
				toast(polling_save.message);
				UserLoader.TurnToPage(Add_Polling.this, Polling_List.class, MainActivity.class,Polling_Gridtype.class);
			} else
			{
				toast(polling_save.message);
				UserLoader.TurnToLogin(polling_save.success, Add_Polling.this);
			}
			dismissProgressDialog();
		}
	};

	/**
	 * Any transport failure ends up here, which dismisses the progress dialog opened before the
	 * request and shows a toast.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener()
	{
		@Override
		public void onErrorResponse(VolleyError volleyError)
		{
			dismissProgressDialog();
			toast("请检查网络");
		}
	};

	/**
	 * Reopens the device dialog with the tapped entry and its position, so that the result
	 * replaces that entry and is not added as a new one.
	 */
	AdapterView.OnItemClickListener itemlist = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			polling_adddevices_dialog = new Polling_Adddevices_Dialog(Add_Polling.this, onadddeviceslistenner, polling_template_info_bean.table_maintain_list.get(position), position,type_id);
			polling_adddevices_dialog.show();
		}
	};

	PollingCycle_Dialog.OnCycleChangeListenner oncyclechangelistenner = new PollingCycle_Dialog.OnCycleChangeListenner()
	{

		@Override
		public void getCyclevalues(int cyclevalue, int cycleunit, String unitname)
		{
			// Sets the same unit-to-mode mapping that mmListener uses, so the point picker works
			// the same for picked and loaded cycles.
			switch (cycleunit)
			{
				case 1:
					mode=Mode.POINT;
					break;
				case 2:
					mode=Mode.HOUR;
					break;
				case 3:
					mode=Mode.WEEK;
					break;
				case 4:
					mode=Mode.YEAR;
					break;
				case 5:
					mode=Mode.YEAR;
					break;
			}
			// The label joins the number and the unit name, e.g. value 2 followed by the unit
			// text.
			et_polling_cycle.setText(cyclevalue + unitname);
			cyclevalues = cyclevalue;
			cycleunits = cycleunit;
		}
	};

	Table_Select_deviceDialog.Devices_DialogListenners listenners=new Table_Select_deviceDialog.Devices_DialogListenners()
	{
		@Override
		public void getMainType(String type_name, long type_id)
		{
			et_polling_type.setText(""+type_name);
			// The type goes straight into the bean, which overrides the type loaded from the
			// server when the template is saved.
			polling_template_info_bean.type_id = type_id;
		}
	};
	Polling_Adddevices_Dialog.OnAdddevicesListenner onadddeviceslistenner = new Polling_Adddevices_Dialog.OnAdddevicesListenner()
	{

		@Override
		public void Getdevices_data(Polling_table_main_list polling_table_main_list, int position)
		{
			// Position -1 adds a new entry. Otherwise the old entry is removed and the edited one
			// appended, so editing position 0 of [A,B] gives [B,A'].
			if (position != -1)
			{
				polling_template_info_bean.table_maintain_list.remove(position);
				polling_template_info_bean.table_maintain_list.add(polling_table_main_list);
			} else
				polling_template_info_bean.table_maintain_list.add(polling_table_main_list);
			// The adapter wraps this same list object, so a notify is enough to redraw it.
			pollingdevices_adapter.notifyDataSetChanged();
		}

	};
	PolingHourTime_Dialog.OnHourChangeListenner onhourchangelistenner=new PolingHourTime_Dialog.OnHourChangeListenner()
	{
		@Override
		public void getHourvalues(int stars_times, int over_times)
		{
			// For example, hours 8 and 18 show as "8:00-18:00" and are stored as start_time 8 and
			// over_time 18.
			et_polling_cycle_point.setText(stars_times+":00"+"-"+over_times+":00");
			start_time=stars_times;
			over_time=over_times;
		}
	};
	private Map<String, String> mMap = new HashMap<String, String>();
	Polling_List_info_bean repair_respone;
	ParamStringResquest repairrequest;
	private int table_id;
	private Gson gson = new Gson();
	private Polling_save polling_save;
	/**
	 * These are the reference times sent as reference_time_1/2. Both are 0 until a point is
	 * picked, and both are reset whenever the cycle is chosen again.
	 */
	private int start_time = 0, over_time = 0;
	/**
	 * cycleunits holds the unit code 1 to 5 and cyclevalues the count of those units; both come
	 * from the cycle dialog or the loaded template.
	 */
	private int cycleunits, cyclevalues;
	private long type_id;

	private void init()
	{
		et_polling_name = (EditText) findViewById(R.id.et_polling_name);
		et_polling_cycle = (TextView) findViewById(R.id.et_polling_cycle);
		polling_remark = (EditText) findViewById(R.id.polling_remark);
		ll_polling_cycle = (LinearLayout) findViewById(R.id.ll_polling_cycle);
		ll_add_devices = (LinearLayout) findViewById(R.id.ll_add_devices);
		ll_polling_type=(LinearLayout) findViewById(R.id.ll_polling_type);
		ll_polling_cycle_point=(LinearLayout) findViewById(R.id.ll_polling_cycle_point);
		lv_pollingdevices = (ListView) findViewById(R.id.lv_pollingdevices);
		et_polling_cycle_point=(TextView) findViewById(R.id.et_polling_cycle_point);
		views=findViewById(R.id.views);
		change_check_table_name=(TextView) findViewById(R.id.change_check_table_name);
		et_polling_type=(TextView) findViewById(R.id.et_polling_type);
		save_polling=(LinearLayout)findViewById(R.id.save_polling);
		del_table=(Button) findViewById(R.id.del_table);
	}
	private Calendar calendar=Calendar.getInstance();
	int year=calendar.get(Calendar.YEAR);
	/**
	 * Calendar.MONTH counts from 0, so 1 is added; for example, March gives 3. The value is taken
	 * once, when the activity object is created.
	 */
	int month=calendar.get(Calendar.MONTH)+1;
	/**
	 * Receives Date_Dialog results and branches on the tag passed when the dialog was created.
	 */
	Date_Dialog.OnDataValuesListenner dataValues_point = new Date_Dialog.OnDataValuesListenner()
	{

		@Override
		public void getDataValues(int tag, int year, int month, int day, int hour, int week, long time)
		{
			switch (tag)
			{
				// Month/day picks store the day in start_time and the month in over_time, the same
				// order mmListener reads back for units 4 and 5.
				case 3:
					DateUtil.getsecond(year, month, day);
					et_polling_cycle_point.setText(month+"月"+day+"日");
					start_time=day;
					over_time=month;
					break;
				case 4:
					et_polling_cycle_point.setText(hour+":"+"00");
					start_time=hour;
					break;
				// The dialog's week value runs from 0 to 6, and days are labelled Monday to
				// Sunday. The stored value is week+1, so 0 becomes 1 and 6 becomes 7, matching the
				// 1 to 7 names in mmListener.
				case 5:
					switch (week)
					{
						case 0:
							et_polling_cycle_point.setText("周一");
							break;
						case 1:
							et_polling_cycle_point.setText("周二");
							break;
						case 2:
							et_polling_cycle_point.setText("周三");
							break;
						case 3:
							et_polling_cycle_point.setText("周四");
							break;
						case 4:
							et_polling_cycle_point.setText("周五");
							break;
						case 5:
							et_polling_cycle_point.setText("周六");
							break;
						case 6:
							et_polling_cycle_point.setText("周日");
							break;
					}
					start_time=week+1;
					break;
			}
		}
	};
	/**
	 * Returns today's local date at 00:00:00 plus 1 millisecond as a java.sql.Timestamp; the
	 * fields are set on a fresh Calendar, so the current date is kept.
	 */
	public  Timestamp getDayBegin()  
	   {  
	       Calendar cal = Calendar.getInstance();  
	       cal.set(Calendar.HOUR_OF_DAY, 0);  
	       cal.set(Calendar.SECOND, 0);  
	       cal.set(Calendar.MINUTE, 0);  
	       cal.set(Calendar.MILLISECOND, 1);  
	       return new Timestamp(cal.getTimeInMillis()); 
	   }  
}
