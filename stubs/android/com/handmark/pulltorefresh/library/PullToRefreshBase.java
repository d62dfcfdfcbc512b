/*
 * Stand-in for Chris Banes' Android-PullToRefresh library (com.handmark.pulltorefresh.library):
 * a vertical LinearLayout around the refreshable view. Pulling down while the view is at its top
 * calls onPullDownToRefresh; pulling up while it is at its end (Mode.BOTH) calls onPullUpToRefresh.
 * The view stays refreshing until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * The stub has only two modes. The library's Mode also has DISABLED, PULL_FROM_END and
	 * MANUAL_REFRESH_ONLY, so a pull-up-only list cannot be set up here.
	 */
	public static enum Mode {
		/** 只能下拉刷新（默认） */
		PULL_FROM_START,
		/** 下拉刷新和上拉加载 */
		BOTH
	}

	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	private static final int PULL_NONE = 0, PULL_START = 1, PULL_END = 2;

	T mRefreshableView;
	/** 下拉提示，由子类放到可刷新视图的顶部 */
	protected final TextView mHeaderLabel;
	/** 上拉提示，位于可刷新视图下方 */
	private final TextView mFooterLabel;

	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private boolean mRefreshing;
	private int mPulling = PULL_NONE;
	private float mDownY;
	private final int mTouchSlop;
	private final int mPullThreshold;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullThreshold = (int) (48 * context.getResources().getDisplayMetrics().density);
		mHeaderLabel = newLabel(context);
		mFooterLabel = newLabel(context);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooterLabel, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView newLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		label.setPadding(0, pad, 0, pad);
		label.setVisibility(View.GONE);
		return label;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新视图是否已在顶部 */
	protected abstract boolean isReadyForPullStart();

	/** 可刷新视图是否已在底部 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	/**
	 * Only OnRefreshListener2 can be set in this stub. The library also accepts the one-method
	 * OnRefreshListener.
	 */
	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	/**
	 * The library resets only while refreshing. This stub resets on every call, so a call in the
	 * middle of a drag clears mPulling and ends that pull.
	 */
	public final void onRefreshComplete() {
		mRefreshing = false;
		mPulling = PULL_NONE;
		mHeaderLabel.setVisibility(View.GONE);
		mFooterLabel.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mRefreshing || mPulling != PULL_NONE)
				break;
			float dy = ev.getY() - mDownY;
			if (dy > mTouchSlop && isReadyForPullStart()) {
				mPulling = PULL_START;
				return true;
			}
			if (dy < -mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) {
				mPulling = PULL_END;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPulling == PULL_NONE)
			return false;
		float dy = ev.getY() - mDownY;
		// A fixed 48dp of finger travel decides between pull and release. The library divides the
		// pull by a friction factor and compares it with the loading layout's size.
		boolean enough = mPulling == PULL_START ? dy > mPullThreshold : -dy > mPullThreshold;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (mPulling == PULL_START)
				showLabel(mHeaderLabel, enough ? "松开刷新" : "下拉刷新");
			else
				showLabel(mFooterLabel, enough ? "松开加载更多" : "上拉加载更多");
			return true;
		case MotionEvent.ACTION_UP:
			int pulling = mPulling;
			mPulling = PULL_NONE;
			if (!enough) {
				onRefreshComplete();
			} else if (pulling == PULL_START) {
				mRefreshing = true;
				showLabel(mHeaderLabel, "正在刷新...");
				if (mOnRefreshListener2 != null)
					mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mRefreshing = true;
				showLabel(mFooterLabel, "正在加载...");
				if (mOnRefreshListener2 != null)
					mOnRefreshListener2.onPullUpToRefresh(this);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			onRefreshComplete();
			return true;
		}
		return true;
	}

	private static void showLabel(TextView label, String text) {
		label.setText(text);
		label.setVisibility(View.VISIBLE);
	}
}
