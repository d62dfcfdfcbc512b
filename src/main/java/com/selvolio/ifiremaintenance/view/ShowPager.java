package com.selvolio.ifiremaintenance.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selvolio.ifiremaintenance.adapter.ShowUrlPagerAdapter;
import com.selvolio.ifiremaintenance.bean.FileCache;

import java.util.List;

/**
 * 轮播图: a ViewPager of pictures with a row of dots along the bottom, moving on to the next
 * picture every few seconds and back to the first after the last.
 */
public class ShowPager extends RelativeLayout {
	private ViewPager viewpager;
	private LinearLayout dots;
	private ShowUrlPagerAdapter adapter;
	/**
	 * 自动翻页间隔 (毫秒), 0 表示不翻页
	 */
	private long speed;

	public ShowPager(Context context) {
		super(context);
		init(context);
	}

	public ShowPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ShowPager(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		viewpager = new ViewPager(context);
		addView(viewpager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		dots.setOrientation(LinearLayout.HORIZONTAL);
		dots.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		addView(dots, lp);
		viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectdot(position);
			}
		});
	}

	/**
	 * Shows imageurls from the first picture; every call replaces what an earlier call set up.
	 *
	 * @param dotheight  height in px of the dot row (the dots are a third of it)
	 * @param showdot    whether the dot row is shown
	 * @param pagerSpeet seconds between automatic page turns, 0 for none
	 * @param loop       pages repeat without end (see ShowUrlPagerAdapter)
	 */
	public void setUrlViews(Context context, List<FileCache> imageurls, int dotheight, boolean showdot,
			int pagerSpeet, boolean loop) {
		removeCallbacks(autoplay);
		adapter = new ShowUrlPagerAdapter(context, imageurls, loop);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);

		dots.removeAllViews();
		dots.getLayoutParams().height = dotheight;
		dots.setVisibility(showdot ? View.VISIBLE : View.GONE);
		int dotsize = dotheight / 3;
		for (int i = 0; i < adapter.getSize(); i++) {
			View dot = new View(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotsize, dotsize);
			lp.leftMargin = dotsize / 2;
			lp.rightMargin = dotsize / 2;
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			dot.setBackground(shape);
			dots.addView(dot, lp);
		}
		dots.requestLayout();
		selectdot(0);

		speed = pagerSpeet * 1000L;
		if (speed > 0 && adapter.getSize() > 1) {
			postDelayed(autoplay, speed);
		}
	}

	private void selectdot(int position) {
		int size = adapter == null ? 0 : adapter.getSize();
		for (int i = 0; i < dots.getChildCount(); i++) {
			GradientDrawable shape = (GradientDrawable) dots.getChildAt(i).getBackground();
			shape.setColor(i == position % size ? 0xFFFFFFFF : 0x80FFFFFF);
		}
	}

	private Runnable autoplay = new Runnable() {
		@Override
		public void run() {
			int next = viewpager.getCurrentItem() + 1;
			if (next >= adapter.getCount()) {
				next = 0;
			}
			viewpager.setCurrentItem(next, true);
			postDelayed(autoplay, speed);
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		removeCallbacks(autoplay);
		if (adapter != null && speed > 0 && adapter.getSize() > 1) {
			postDelayed(autoplay, speed);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(autoplay);
		super.onDetachedFromWindow();
	}
}
