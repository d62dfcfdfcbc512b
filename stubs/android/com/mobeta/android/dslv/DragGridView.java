/*
 * Stand-in for the DragGridView that came with the app's copy of DragSortListView
 * (com.mobeta.android.dslv): a GridView whose items are dragged after a long press. Each time the
 * dragged item passes over another position, OnChanageListener.onChange(from, to) is called (the
 * listener reorders the data) and the drag continues from `to`; releasing calls ondragfinal().
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class DragGridView extends GridView {

	public interface OnChanageListener {
		public void onChange(int form, int to);

		public void ondragfinal();
	}

	private OnChanageListener mOnChanageListener;
	/** 被拖动项当前所在的位置，未拖动时为 INVALID_POSITION */
	private int mDragPosition = INVALID_POSITION;

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				mDragPosition = position;
				return true;
			}
		});
	}

	public void setOnChangeListener(OnChanageListener onChanageListener) {
		mOnChanageListener = onChanageListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragPosition == INVALID_POSITION)
			return super.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != INVALID_POSITION && position != mDragPosition) {
				if (mOnChanageListener != null)
					mOnChanageListener.onChange(mDragPosition, position);
				mDragPosition = position;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragPosition = INVALID_POSITION;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			if (mOnChanageListener != null)
				mOnChanageListener.ondragfinal();
			break;
		}
		return true;
	}
}
