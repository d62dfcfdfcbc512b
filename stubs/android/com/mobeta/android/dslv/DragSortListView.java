/*
 * Stand-in for the DragSortListView library (com.mobeta.android.dslv): a ListView whose rows are
 * dragged after a long press. Releasing the row calls DropListener.drop(from, to); releasing it
 * after a sideways move of more than half the list width calls RemoveListener.remove(which).
 * The adapter is left to the listeners, as in the library.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class DragSortListView extends ListView {

	public interface DropListener {
		public void drop(int from, int to);
	}

	public interface RemoveListener {
		public void remove(int which);
	}

	private DropListener mDropListener;
	private RemoveListener mRemoveListener;
	/** 被拖动的行，未拖动时为 INVALID_POSITION */
	private int mDragFrom = INVALID_POSITION;
	private int mDragTo;
	private View mDragView;
	private float mDownX;

	public DragSortListView(Context context) {
		this(context, null);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				mDragFrom = position;
				mDragTo = position;
				mDragView = view;
				view.setAlpha(0.5f);
				return true;
			}
		});
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	public void setRemoveListener(RemoveListener l) {
		mRemoveListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			mDownX = ev.getX();
		if (mDragFrom == INVALID_POSITION)
			return super.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != INVALID_POSITION)
				mDragTo = position;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int from = mDragFrom;
			mDragFrom = INVALID_POSITION;
			mDragView.setAlpha(1f);
			mDragView = null;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL)
				break;
			if (Math.abs(ev.getX() - mDownX) > getWidth() / 2 && mRemoveListener != null)
				mRemoveListener.remove(from);
			else if (mDropListener != null)
				mDropListener.drop(from, mDragTo);
			break;
		}
		return true;
	}
}
