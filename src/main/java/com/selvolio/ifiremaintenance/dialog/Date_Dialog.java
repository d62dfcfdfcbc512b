/*
 * Shows a dialog of NumberPicker wheels for year, month, day, hour and weekday, hides some wheels
 * according to a display mode, and hands the chosen values to an OnDataValuesListenner when OK is
 * tapped. Both constructors call init, which seeds the fields from the current time, fills the
 * label arrays, and binds every picker to those arrays and to one shared change listener. Picker
 * changes write into the year, month, day, hour and week fields. Year and month changes also call
 * updayview, so the day wheel's upper bound follows the length of the selected month. OK builds a
 * Calendar from those fields, moves a future choice back to now if asked, and reports the result.
 */
package com.selvolio.ifiremaintenance.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.selvolio.ifiremaintenance.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class Date_Dialog extends Dialog{

	// 显示完整的年月日
	public static final int DATE_ALL = 1;
	// 显示年月
	public static final int DATE_YEAR_AND_MONTH = 2;
	// 显示月日
	public static final int DATE_MONTH_AND_DAY = 3;
	// 显示小时和周
	public static final int TIME = 4;
	// 只显示小时
	public static final int HOUR = 5;
	// 只显示周
	public static final int WEEK = 6;
	// 显示月日
	public static final int YEAR = 7;


	/**
	 * Used only by updayview, to turn the selected year and 1-based month into a Date on the first
	 * day of that month.
	 */
	private static SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");

	private LinearLayout year_layout, month_layout, day_layout, hour_layout,
			week_layout;
	private NumberPicker yearpicker, monthpicker, daypicker, hourpicker, weekpicker;
	/**
	 * Current selection: month and day are 1-based values, hour runs 0–23, and week is the picker
	 * index 0 (周一) to 6 (周日).
	 */
	private int year, month, day, hour, week;
	/**
	 * When true, tapping OK replaces a selection later than the current time with the current
	 * time.
	 */
	private boolean checkout_today;
	/**
	 * calendar holds the moment the dialog was built and only seeds the initial values;
	 * tempcalendar is scratch space reused by updayview and by the OK handler.
	 */
	private Calendar calendar = Calendar.getInstance(),
			tempcalendar = Calendar.getInstance();
	/**
	 * These arrays are also the pickers' displayed values, so a picker index becomes a value by
	 * looking it up here; yearlist is filled by initdatevalues.
	 */
	private String[] yearlist = new String[50], monthlist = { "1", "2", "3",
			"4", "5", "6", "7", "8", "9", "10", "11", "12" },
			daylist = new String[31], hourlist = new String[24],
			weeklist = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	private Date date;

	/**
	 * Caller-supplied id passed back unchanged in every callback, so one listener can tell several
	 * dialogs apart; it stays 0 with the three-argument constructor.
	 */
	private int tag = 0;

	private Button cancel, ok;

	/**
	 * One listener serves all five pickers and tells them apart by view id.
	 */
	NumberPicker.OnValueChangeListener ValueChanged = new NumberPicker.OnValueChangeListener() {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			switch (picker.getId()) {
			case R.id.yearpicker:
				// Picker values are indexes, so year and month are read back through the label
				// arrays; for example, yearlist index 25 is the current year.
				year = Integer.parseInt(yearlist[newVal]);
				updayview();
				break;
			case R.id.monthpicker:
				month = Integer.parseInt(monthlist[newVal]);
				updayview();
				break;
			case R.id.daypicker:
				day = Integer.parseInt(daylist[newVal]);
				break;
			case R.id.hourpicker:
				// Hour and week indexes equal their values, so no lookup is needed.
				hour = newVal;
				break;
			case R.id.weekpicker:
				week = newVal;
				break;
			}
		}
	};

	public Date_Dialog(int tag, Context context, int datamode,
			OnDataValuesListenner ondataValues) {
		super(context, R.style.date_Dialog);
		this.tag = tag;
		init(context, datamode, ondataValues);
	}

	public Date_Dialog(Context context, int datamode,
			OnDataValuesListenner ondataValues) {
		super(context, R.style.date_Dialog);
		init(context, datamode, ondataValues);
	}


	public void init(Context context, int datamode,
			OnDataValuesListenner ondataValues) {
		this.ondataValues = ondataValues;
		setContentView(R.layout.dialog_datetime);

		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		// DAY_OF_WEEK runs 1 (Sunday) to 7; the week picker's index runs 0 (周一) to 6 (周日).
		week = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;

		// The label arrays must be filled before the pickers receive them, and yearlist depends on
		// year, which is set just above.
		initdatevalues();

		cancel = (Button) findViewById(R.id.cancel);
		ok = (Button) findViewById(R.id.ok);

		cancel.setOnClickListener(onclick);
		ok.setOnClickListener(onclick);

		year_layout = (LinearLayout) findViewById(R.id.year_layout);
		month_layout = (LinearLayout) findViewById(R.id.month_layout);
		day_layout = (LinearLayout) findViewById(R.id.day_layout);
		hour_layout = (LinearLayout) findViewById(R.id.hour_layout);
		week_layout = (LinearLayout) findViewById(R.id.week_layout);

		yearpicker = (NumberPicker) findViewById(R.id.yearpicker);
		monthpicker = (NumberPicker) findViewById(R.id.monthpicker);
		daypicker = (NumberPicker) findViewById(R.id.daypicker);
		hourpicker = (NumberPicker) findViewById(R.id.hourpicker);
		weekpicker = (NumberPicker) findViewById(R.id.weekpicker);


		// Displayed values are set before the range, so the array already covers every index when
		// setMaxValue runs.
		yearpicker.setDisplayedValues(yearlist);
		yearpicker.setMaxValue(yearlist.length - 1);
		yearpicker.setMinValue(0);
		// Index 25 of 50 is the current year, because initdatevalues starts the list 25 years
		// back.
		yearpicker.setValue(yearlist.length / 2);


		monthpicker.setDisplayedValues(monthlist);
		monthpicker.setMaxValue(monthlist.length - 1);
		monthpicker.setMinValue(0);
		// Calendar.MONTH is 0-based, which matches the monthlist index directly.
		monthpicker.setValue(calendar.get(Calendar.MONTH));

		daypicker.setDisplayedValues(daylist);
		daypicker.setMaxValue(daylist.length - 1);
		daypicker.setMinValue(0);
		// Day of month 1 maps to index 0.
		daypicker.setValue(calendar.get(Calendar.DAY_OF_MONTH) - 1);

		hourpicker.setDisplayedValues(hourlist);
		hourpicker.setMaxValue(hourlist.length - 1);
		hourpicker.setMinValue(0);
		hourpicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));;

		weekpicker.setDisplayedValues(weeklist);
		weekpicker.setMaxValue(weeklist.length - 1);
		weekpicker.setMinValue(0);
		weekpicker.setValue(week);


		yearpicker.setOnValueChangedListener(ValueChanged);
		monthpicker.setOnValueChangedListener(ValueChanged);
		daypicker.setOnValueChangedListener(ValueChanged);
		hourpicker.setOnValueChangedListener(ValueChanged);
		weekpicker.setOnValueChangedListener(ValueChanged);

		// Hides the wheels a mode does not use: DATE_ALL keeps year, month and day, and TIME keeps
		// hour and week.
		switch (datamode) {
		case DATE_ALL:
			hour_layout.setVisibility(View.GONE);
			week_layout.setVisibility(View.GONE);
			break;
		case DATE_YEAR_AND_MONTH:
			hour_layout.setVisibility(View.GONE);
			week_layout.setVisibility(View.GONE);
			day_layout.setVisibility(View.GONE);
			break;
		case DATE_MONTH_AND_DAY:
			hour_layout.setVisibility(View.GONE);
			week_layout.setVisibility(View.GONE);
			year_layout.setVisibility(View.GONE);
			break;
		case TIME:
			year_layout.setVisibility(View.GONE);
			month_layout.setVisibility(View.GONE);
			day_layout.setVisibility(View.GONE);
			break;
		case HOUR:
			year_layout.setVisibility(View.GONE);
			month_layout.setVisibility(View.GONE);
			day_layout.setVisibility(View.GONE);
			week_layout.setVisibility(View.GONE);
			break;
		case WEEK:
			year_layout.setVisibility(View.GONE);
			month_layout.setVisibility(View.GONE);
			day_layout.setVisibility(View.GONE);
			hour_layout.setVisibility(View.GONE);
			break;
		case YEAR:
			year_layout.setVisibility(View.GONE);
			hour_layout.setVisibility(View.GONE);
			week_layout.setVisibility(View.GONE);
			break;
		// An unknown mode shows a toast and closes the dialog.
		default:
			t = Toast.makeText(context.getApplicationContext(), "显示模式错误",
					Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
			dismiss();
			break;
		}
		// Trims the day wheel to the current month's length before the dialog is first shown.
		updayview();
	}

	/**
	 * Read only in the OK handler, so it takes effect as long as it is set before OK is tapped.
	 */
	public void setCheckout_today(boolean checkout_today) {
		this.checkout_today = checkout_today;
	}

	// 按所选年月更新日的可选范围
	private void updayview() {
		// The Date parsed below then replaces whatever these two set calls stored, so the parsed
		// year and month decide the day count.
		tempcalendar.set(Calendar.YEAR, year);
		tempcalendar.set(Calendar.MONTH, month);
		try {
			date = format.parse(year + "年" + month + "月");
		} catch (ParseException e) {

		}
		tempcalendar.setTime(date);
		// For example, month 2 in a leap year gives an actual maximum of 29, so the highest day
		// index becomes 28.
		daypicker.setMaxValue(tempcalendar
				.getActualMaximum(Calendar.DAY_OF_MONTH) - 1);
		// setMaxValue pulls the current index down when it is out of range, so day is read back.
		// If day 31 was selected and a 30-day month is chosen, the index drops to 29 and day
		// becomes 30.
		day = Integer.parseInt(daylist[daypicker.getValue()]);
	}

	/**
	 * Builds the labels: years from year−25 to year+24, days 1 to 31, and hours "0：00" to "23：00".
	 */
	public void initdatevalues() {
		int i;
		for (i = 0; i < yearlist.length; i++) {
			yearlist[i] = (year - yearlist.length / 2 + i) + "";
		}

		for (i = 0; i < daylist.length; i++) {
			daylist[i] = (i + 1) + "";
		}
		for (i = 0; i < hourlist.length; i++) {
			hourlist[i] = i + "：00";
		}
	}

	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel:
				dismiss();
				break;
			case R.id.ok:
				if (ondataValues != null) {
					// Calendar.set takes a 0-based month, hence month − 1; minutes are forced to
					// 0.
					tempcalendar.set(year, month - 1, day, hour, 0);
					// When clamping applies, every reported field is recomputed from the current
					// time, including the week index with the same (DAY_OF_WEEK + 5) % 7 mapping.
					if (checkout_today) {
						// 所选时间晚于当前时间时改用当前时间
						if (tempcalendar.getTime().getTime() > System
								.currentTimeMillis()) {
							tempcalendar.setTime(new Date(System
									.currentTimeMillis()));
							ondataValues.getDataValues(tag,
									tempcalendar.get(Calendar.YEAR),
									tempcalendar.get(Calendar.MONTH) + 1,
									tempcalendar.get(Calendar.DAY_OF_MONTH),
									tempcalendar.get(Calendar.HOUR_OF_DAY),
									(tempcalendar
											.get(Calendar.DAY_OF_WEEK) + 5) % 7,
									tempcalendar.getTimeInMillis());
						} else {
							// Reports the fields as selected; week comes from its own wheel, not
							// from the chosen date.
							ondataValues.getDataValues(tag, year, month, day,
									hour, week, tempcalendar.getTimeInMillis());
						}
					} else {
						ondataValues.getDataValues(tag, year, month, day, hour,
								week, tempcalendar.getTimeInMillis());
					}
				}
				// The dialog closes whether or not a listener is set.
				dismiss();
				break;
			}
		}
	};

	public int getTag() {
		return tag;
	}

	private OnDataValuesListenner ondataValues;
	Toast t;

	/**
	 * The callback receives the tag, a 1-based month, an hour of 0–23, a week index of 0 (周一) to
	 * 6, and the epoch milliseconds of the reported time.
	 */
	public interface OnDataValuesListenner {
		public void getDataValues(int tag, int year, int month, int day,
				int hour, int week, long timeInMillis);
	}
}
