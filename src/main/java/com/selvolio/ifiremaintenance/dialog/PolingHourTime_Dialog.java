/*
 * Asks for an hour range within one day using two NumberPickers. The start picker shows 0：00 to
 * 23：00, and its index is the hour. The end picker shows 1：00 to 24：00, so its index plus one is
 * the hour. The change listener keeps both hours in fields, and ok hands them on only when start
 * is before end.
 */
package com.selvolio.ifiremaintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.selvolio.ifiremaintenance.R;

public class PolingHourTime_Dialog extends Dialog {
	Context context;
	private OnHourChangeListenner onhourchangelistenner;
	
	public static interface OnHourChangeListenner {
		public void getHourvalues(int startTime, int overTime);
	}
	
	private Button ok;
	private Button cancel;
	private NumberPicker stars_time;
	private NumberPicker over_time;
	
	private String[] values = new String[24];
	private String[] valuess = new String[24];
	
	/**
	 * Both start at the values for index 0 of each picker, so pressing ok at once reports 0 and 1.
	 */
	private int stars_times = 0;
	private int over_times = 1;
	
	public PolingHourTime_Dialog(Context context, OnHourChangeListenner onhourchangelistenner) {
		super(context, R.style.date_Dialog);
		this.context = context;
		this.onhourchangelistenner = onhourchangelistenner;
		setContentView(R.layout.dialog_pollinghour);
		
		ok = (Button) findViewById(R.id.ok);
		cancel = (Button) findViewById(R.id.cancel);
		stars_time = (NumberPicker) findViewById(R.id.stars_time);
		over_time = (NumberPicker) findViewById(R.id.over_time);
		
		for (int i = 0; i < values.length; i++) {
			values[i] = i + "：00";
		}
		for (int i = 0; i < valuess.length; i++) {
			valuess[i] = (i + 1) + "：00";
		}
		ok.setOnClickListener(onlick);
		cancel.setOnClickListener(onlick);
		getWindow().setGravity(Gravity.CENTER);
		stars_time.setDisplayedValues(values);
		stars_time.setMaxValue(values.length -1);
		stars_time.setMinValue(0);
		
		over_time.setDisplayedValues(valuess);
		over_time.setMaxValue(valuess.length -1);
		over_time.setMinValue(0);
		over_time.setValue(0);
		
		stars_time.setOnValueChangedListener(onValueChangedListener);
		over_time.setOnValueChangedListener(onValueChangedListener);
	}
	
	View.OnClickListener onlick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ok:
				// If start is not earlier than end, nothing happens and the dialog stays open; for
				// example, start index 5 and end index 2 give 5 and 3, so ok is ignored.
				if (stars_times < over_times) {
					onhourchangelistenner.getHourvalues(stars_times, over_times);
					dismiss();
				}
				break;
			case R.id.cancel:
				dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	NumberPicker.OnValueChangeListener onValueChangedListener = new NumberPicker.OnValueChangeListener(){

		@Override
		public void onValueChange(NumberPicker np, int oldVal, int newVal) {
			switch (np.getId()) {
			case R.id.stars_time:
				stars_times = newVal;
				break;
			case R.id.over_time:
				// Example: end index 5 shows 6：00 and stores 6.
				over_times = newVal + 1;
				break;
			default:
				break;
			}
		}
		
	};
}
