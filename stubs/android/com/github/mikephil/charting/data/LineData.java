/*
 * Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting.data): the data sets of a line
 * chart.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
	private final List<LineDataSet> mDataSets = new ArrayList<LineDataSet>();

	public void addDataSet(LineDataSet d) {
		mDataSets.add(d);
	}

	public int getDataSetCount() {
		return mDataSets.size();
	}

	public LineDataSet getDataSetByIndex(int index) {
		return mDataSets.get(index);
	}
}
