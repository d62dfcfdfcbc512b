/*
 * Asks for a repeat interval using a count picker and a unit picker over five units. The change
 * listener stores both as one-based values and narrows the count range to suit each unit. Ok then
 * reports the count, the unit number and that unit's label.
 */
package com.selvolio.ifiremaintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.selvolio.ifiremaintenance.R;

public class PollingCycle_Dialog extends Dialog {
	private OnCycleChangeListenner oncyclechangelistenner;
	
	public static interface OnCycleChangeListenner {
		public void getCyclevalues(int number, int cycle, String cyclesss);
	}
	
	private Button ok;
	private Button cancel;
	private NumberPicker number;
	private NumberPicker cycle;
	
	/**
	 * The 28 labels "1" to "28" cover the widest count range, which the second unit uses; the
	 * other units show only a prefix of them.
	 */
	private String[] values = new String[28];
	private String[] cyclevlues = {"小时", "天", "星期", "月", "年"};
	
	private int numbervalue = 1;
	private int cyclevalue = 1;
	
	public PollingCycle_Dialog(Context context, OnCycleChangeListenner oncyclechangelistenner) {
		super(context, R.style.date_Dialog);
		this.oncyclechangelistenner = oncyclechangelistenner;
		setContentView(R.layout.dialog_pollingcycle);
		
		ok = (Button) findViewById(R.id.ok);
		cancel = (Button) findViewById(R.id.cancel);
		number = (NumberPicker) findViewById(R.id.number);
		cycle = (NumberPicker) findViewById(R.id.cycle);
		
		for (int i = 0; i < values.length; i++) {
			values[i] = (i + 1) + "";
		}
		
		ok.setOnClickListener(onlick);
		cancel.setOnClickListener(onlick);
		getWindow().setGravity(Gravity.CENTER);
		number.setDisplayedValues(values);
		number.setMaxValue(11);
		number.setMinValue(0);
		number.setValue(0);
		cycle.setDisplayedValues(cyclevlues);
		cycle.setMaxValue(cyclevlues.length - 1);
		cycle.setMinValue(0);
		cycle.setValue(0);
		
		number.setOnValueChangedListener(onValueChangedListener);
		cycle.setOnValueChangedListener(onValueChangedListener);
	}
	
	View.OnClickListener onlick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ok:
				// cyclevalue is one-based, hence the minus one when reading the label; with unit
				// index 3, cyclevalue is 4 and the label is cyclevlues[3].
				oncyclechangelistenner.getCyclevalues(numbervalue, cyclevalue, cyclevlues[cyclevalue - 1]);
				dismiss();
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
			case R.id.number:
				numbervalue = newVal + 1;
				break;
			case R.id.cycle:
				// Maximum count index per unit is 11, 27, 3, 5 and 0, so counts run 1 to 12, 1 to
				// 28, 1 to 4, 1 to 6, or only 1.
				switch (newVal) {
				case 0:
					number.setMaxValue(11);
					break;
				case 1:
					number.setMaxValue(27);
					break;
				case 2:
					number.setMaxValue(3);
					break;
				case 3:
					number.setMaxValue(5);
					break;
				case 4:
					number.setMaxValue(0);
					break;
				default:
					break;
				}
				// A lower maximum lowers the picker's value without telling this listener.
				numbervalue = number.getValue() + 1;
				// Example: with count index 10 (value 11), moving to unit index 2 caps the picker
				// at 3, so numbervalue becomes 4 and cyclevalue becomes 3.
				cyclevalue = newVal + 1;
				break;
			default:
				break;
			}
		}
		
	};
}
