/*
 * Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting.data): one labelled line of
 * entries; the style settings are kept, never drawn.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

public class LineDataSet {
	private final List<Entry> mValues;
	private final String mLabel;
	private IValueFormatter mValueFormatter;
	private float mValueTextSize;
	private int mColor;
	private boolean mDrawValues = true;
	private float mCubicIntensity;
	private boolean mDrawFilled;
	private float mLineWidth;
	private boolean mDrawCircles = true;

	public LineDataSet(List<Entry> yVals, String label) {
		mValues = yVals;
		mLabel = label;
	}

	public int getEntryCount() {
		return mValues.size();
	}

	public Entry getEntryForIndex(int index) {
		return mValues.get(index);
	}

	public String getLabel() {
		return mLabel;
	}

	public void setValueFormatter(IValueFormatter f) {
		mValueFormatter = f;
	}

	/**
	 * Kept as given; MPAndroidChart converts the size from dp to pixels.
	 */
	public void setValueTextSize(float size) {
		mValueTextSize = size;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public void setDrawValues(boolean enabled) {
		mDrawValues = enabled;
	}

	/**
	 * Stored unclamped; MPAndroidChart limits the intensity to between 0.05 and 1.
	 */
	public void setCubicIntensity(float intensity) {
		mCubicIntensity = intensity;
	}

	public void setDrawFilled(boolean filled) {
		mDrawFilled = filled;
	}

	public void setLineWidth(float width) {
		mLineWidth = width;
	}

	public void setDrawCircles(boolean enabled) {
		mDrawCircles = enabled;
	}
}
