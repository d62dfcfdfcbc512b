/*
 * Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting.components): axis settings;
 * kept, never drawn.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
	protected IAxisValueFormatter mAxisValueFormatter;
	protected boolean mDrawGridLines = true;
	protected float mAxisMinimum;
	protected float mAxisMaximum;

	public void setValueFormatter(IAxisValueFormatter f) {
		mAxisValueFormatter = f;
	}

	public void setDrawGridLines(boolean enabled) {
		mDrawGridLines = enabled;
	}

	/**
	 * Stores only; MPAndroidChart also flags a custom minimum and recomputes the axis range.
	 */
	public void setAxisMinimum(float min) {
		mAxisMinimum = min;
	}

	public void setAxisMaximum(float max) {
		mAxisMaximum = max;
	}
}
