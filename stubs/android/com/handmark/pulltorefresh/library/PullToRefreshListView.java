/*
 * Stand-in for Chris Banes' Android-PullToRefresh library (com.handmark.pulltorefresh.library):
 * a PullToRefreshBase around a real ListView. As in the library, the ListView carries a header row
 * (the pull-down label), so item click positions are one higher than adapter indexes.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Only setAdapter and setOnItemClickListener pass through here. The library's adapter-view base
 * also offers setEmptyView and setOnLastItemVisibleListener.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context, attrs);
		lv.setId(android.R.id.list);
		FrameLayout frame = new FrameLayout(context);
		frame.addView(mHeaderLabel, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lv.addHeaderView(frame, null, false);
		return lv;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView lv = getRefreshableView();
		ListAdapter adapter = lv.getAdapter();
		if (adapter == null || adapter.isEmpty())
			return true;
		if (lv.getFirstVisiblePosition() > 0)
			return false;
		View first = lv.getChildAt(0);
		return first == null || first.getTop() >= 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView lv = getRefreshableView();
		ListAdapter adapter = lv.getAdapter();
		if (adapter == null || adapter.isEmpty())
			return true;
		int lastVisible = lv.getLastVisiblePosition();
		if (lastVisible < lv.getCount() - 1)
			return false;
		View last = lv.getChildAt(lastVisible - lv.getFirstVisiblePosition());
		return last != null && last.getBottom() <= lv.getHeight();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
