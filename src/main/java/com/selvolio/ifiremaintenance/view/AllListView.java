package com.selvolio.ifiremaintenance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that measures all of its rows, for use inside a ScrollView.
 */
public class AllListView extends ListView {

	public AllListView(Context context) {
		super(context);
	}

	public AllListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AllListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size makes ListView add up the heights of every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
