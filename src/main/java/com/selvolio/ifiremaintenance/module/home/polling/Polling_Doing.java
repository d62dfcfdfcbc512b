/*
 * Runs one inspection point: it shows the point's name, location, remark and due time, and lists
 * the table's devices. The point arrives serialized under "date", and the scan time arrives as
 * "time". Tapping a device opens Change_Check_Table_Polling with its list position and that time.
 * Submitting saves each device's record only when all devices have one, then starts the background
 * upload and closes the screen.
 */
package com.selvolio.ifiremaintenance.module.home.polling;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.MainActivity;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.Doing_devices_List_Adapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.Polling_Table_Pointinfo;
import com.selvolio.ifiremaintenance.bean.polling.Poing_point;

import java.util.Calendar;

public class Polling_Doing extends BaseFragmentActivity {
	private TextView doing_polling_name;
	private TextView doing_building_floor;
	private TextView doing_remark;
	private TextView doing_posiion;
	private TextView doing_point_time;
	private LinearLayout change_check_table;
	Bundle bundle;
	private Calendar calendar = Calendar.getInstance();
	int year = calendar.get(Calendar.YEAR);
	/**
	 * Calendar.MONTH is zero-based, hence the +1. These fields are set once, when the activity
	 * object is created, so hour stays fixed while this screen lives.
	 */
	int month = calendar.get(Calendar.MONTH) + 1;
	int day = calendar.get(Calendar.DAY_OF_MONTH);
	int hour = calendar.get(Calendar.HOUR_OF_DAY);
	Polling_Table_Pointinfo polling_table_pointinfo;
	/**
	 * Public static, so the point is reachable outside this instance; it is reassigned from the
	 * bundle in both onCreateActivity and onResume.
	 */
	public static Poing_point date;
	private long time;
	private ListView doing_list_index;
	Doing_devices_List_Adapter doing_devices_list_adapter;
	/**
	 * Cleared by the first device without a record, and set back to true after each tap so the
	 * next tap checks again.
	 */
	private boolean devices_status = true;

	@Override
	protected void onResume() {

		// Reads the point from the launching bundle again and replaces the adapter, so the list is
		// rebuilt each time the screen returns to the foreground.
		date = (Poing_point) getbundle().getSerializable("date");
		doing_devices_list_adapter = new Doing_devices_List_Adapter(
				date.table.devices);
		doing_list_index.setAdapter(doing_devices_list_adapter);

		super.onResume();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_check_table:
			// Nothing is saved unless every device has been checked; then each device's record
			// is queued in list order.
			if (date.table.devices.size() > 0) {
				for (int i = 0; i < date.table.devices.size(); i++) {
					if (date.table.devices.get(i).offilen == null) {
						devices_status = false;
						toast("还有设备未检查");
						break;
					}
				}
				if (devices_status) {
					for (int i = 0; i < date.table.devices.size(); i++) {
						date.table.devices.get(i).offilen.saveone();
					}
					// The upload is started only after every record has been saved, through
					// MainActivity's shared binder.
					MainActivity.upfilebinder.start();
					toast("后台提交中");
					this.finish();
				}
				devices_status = true;
			} else {
				// With an empty device list nothing is saved, and the screen stays open.
				toast("您当前未做任何检查");
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_doing_polling);
		doing_polling_name = (TextView) findViewById(R.id.doing_polling_name);
		doing_building_floor = (TextView) findViewById(R.id.doing_building_floor);
		change_check_table = (LinearLayout) findViewById(R.id.change_check_table);
		doing_posiion = (TextView) findViewById(R.id.doing_posiion);
		doing_remark = (TextView) findViewById(R.id.doing_remark);
		doing_point_time = (TextView) findViewById(R.id.doing_point_time);
		date = (Poing_point) getbundle().getSerializable("date");
		doing_list_index = (ListView) findViewById(R.id.doing_list_index);
		doing_devices_list_adapter = new Doing_devices_List_Adapter(
				date.table.devices);
		time = getbundle().getLong("time");
		doing_list_index.setAdapter(doing_devices_list_adapter);
		setOnclick(change_check_table);
		doing_polling_name.setText(date.table_name);
		doing_building_floor.setText(date.building_name + "-"
				+ date.floor_name);
		doing_posiion.setText(date.position);
		doing_remark.setText(date.table.remark);
		long max_time;
		long min_time;
		switch (date.table.cycle_unit) {
		case 1:
			// Windows are [start, start + cycle) from reference_time_1 up to reference_time_2.
			// E.g. 8, 18 and cycle 2 give num 5 and windows 8–10 … 18–20, so hour 11 shows
			// "10:00". A cycle of 0 makes this long division throw ArithmeticException.
			long num = (date.table.reference_time_2 - date.table.reference_time_1)
					/ date.table.cycle;
			max_time = date.table.reference_time_1;
			min_time = date.table.reference_time_1 + date.table.cycle;
			if (hour >= max_time && hour < min_time) {
				doing_point_time.setText(max_time + ":00");
			}
			for (int i = 0; i < num; i++) {
				max_time += date.table.cycle;
				min_time += date.table.cycle;
				if (hour >= max_time && hour < min_time) {
					doing_point_time.setText(max_time + ":00");
				}
			}
			// Hours before the first slot show the first slot. Hours after reference_time_2 show
			// reference_time_2, e.g. "18:00" at hour 19. Both checks override the window loop.
			if (hour < date.table.reference_time_1) {
				doing_point_time.setText(date.table.reference_time_1 + ":00");
			}
			if (hour > date.table.reference_time_2) {
				doing_point_time.setText(date.table.reference_time_2 + ":00");
			}
			break;
		case 2:
			doing_point_time.setText(date.table.reference_time_1 + ":00");
			break;
		case 3:
			// Values 1 to 7 map to Monday through Sunday; any other value leaves the text as the
			// layout set it.
			switch ((int) date.table.reference_time_1) {
			case 1:
				doing_point_time.setText("周一");
				break;
			case 2:
				doing_point_time.setText("周二");
				break;
			case 3:
				doing_point_time.setText("周三");
				break;
			case 4:
				doing_point_time.setText("周四");
				break;
			case 5:
				doing_point_time.setText("周五");
				break;
			case 6:
				doing_point_time.setText("周六");
				break;
			case 7:
				doing_point_time.setText("周日");
				break;
			}
			break;
		case 4:
			// Day of the month followed by the day marker.
			doing_point_time.setText(date.table.reference_time_1 + "号");
			break;
		// reference_time_2 is the month and reference_time_1 the day, as Add_Polling stores them.
		case 5:
			doing_point_time.setText(date.table.reference_time_2 + "月"
					+ date.table.reference_time_1 + "号");
			break;
		}
		doing_list_index.setOnItemClickListener(itemlist);
	}

	AdapterView.OnItemClickListener itemlist = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			bundle = new Bundle();
			bundle.putInt("position", position);
			bundle.putLong("time", time);
			// Hands over the tapped device's list position and the original scan time, not the
			// time of the tap.
			ChangeActivity(Power.base, Change_Check_Table_Polling.class, bundle);

		}
	};

}
