/*
 * Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting.charts.LineChart): a plain View
 * that draws nothing, keeps the settings and the LineData handed to it (getData()) and never
 * calls its value-selected listener by itself.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends View {

	private final XAxis mXAxis = new XAxis();
	private final YAxis mAxisLeft = new YAxis();
	private final YAxis mAxisRight = new YAxis();
	private LineData mData;
	private Description mDescription;
	private String mNoDataText;
	private int mNoDataTextColor;
	private OnChartValueSelectedListener mSelectionListener;

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stores the data; MPAndroidChart also computes the axis ranges from it and redraws.
	 */
	public void setData(LineData data) {
		mData = data;
	}

	public LineData getData() {
		return mData;
	}

	public void setDescription(Description desc) {
		mDescription = desc;
	}

	public void setNoDataText(String text) {
		mNoDataText = text;
	}

	public void setNoDataTextColor(int color) {
		mNoDataTextColor = color;
	}

	/**
	 * Ignored, as are the next three touch settings.
	 */
	public void setScaleXEnabled(boolean enabled) {
	}

	public void setDragDecelerationEnabled(boolean enabled) {
	}

	public void setDragDecelerationFrictionCoef(float newValue) {
	}

	public void setDoubleTapToZoomEnabled(boolean enabled) {
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
		mSelectionListener = l;
	}

	public XAxis getXAxis() {
		return mXAxis;
	}

	public YAxis getAxisLeft() {
		return mAxisLeft;
	}

	public YAxis getAxisRight() {
		return mAxisRight;
	}

	/**
	 * Does nothing; MPAndroidChart animates the y values over durationMillis with the given
	 * easing.
	 */
	public void animateY(int durationMillis, Easing.EasingOption option) {
	}
}
