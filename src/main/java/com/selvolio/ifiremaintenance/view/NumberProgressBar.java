/*
 * Extends ProgressBar to draw the current percentage as text on the bar and to animate up to a
 * target value. setprog starts a background thread that posts each value from 0 to the target to a
 * main-thread Handler, which applies it with setProgress. onDraw then places the text next to the
 * filled edge. When the bar is inflated from XML, text size and colour come from styled
 * attributes.
 */
package com.selvolio.ifiremaintenance.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.selvolio.ifiremaintenance.R;

@SuppressLint("Recycle")
public class NumberProgressBar extends ProgressBar {

	public float taxtsize;

	private TypedArray typedarray;

	public int taxtColor;

	Paint mPaint;

	private int proing;

	public int speed = 15;

	/**
	 * The Handler is created on the constructing thread, normally the UI thread, so setProgress
	 * runs there. Each message's what holds one step and is clamped to the latest target, so an
	 * older, longer animation cannot pass a newer, lower target.
	 */
	private Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int p = msg.what;
			if (p > proing) {
				p = proing;
			}
			NumberProgressBar.this.setProgress(p);
			super.handleMessage(msg);
		}
	};

	public NumberProgressBar(Context context) {
		super(context);
		initText();
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		typedarray = context.obtainStyledAttributes(attrs, R.styleable.numberprogressbar);
		initText();
	}

	public NumberProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		typedarray = context.obtainStyledAttributes(attrs, R.styleable.numberprogressbar);
		initText();
	}

	public void setprog(final int press) {
		proing = press;
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				// The loop steps by 1 every speed milliseconds, so a target of 60 at the default
				// 15 ms takes about 0.9 s. The bound is inclusive, so the target itself is sent.
				for (int i = 0; i <= press; i++) {
					h.sendEmptyMessage(i);
					try {
						Thread.sleep(speed);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		t.start();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Rect rect = new Rect();
		String text = getProgress() + "%";
		mPaint.getTextBounds(text, 0, text.length(), rect);
		int x = 0;
		// The text follows the fill edge. Below 10 it starts at the edge, above 90 it is moved
		// left by about its own width to stay inside the view, and otherwise it is centred on the
		// edge. At width 400 and 50%, x is 200 minus half the text width.
		if (getProgress() < 10) {
			x = (getWidth() * getProgress() / 100);
		} else if (getProgress() > 90) {
			x = (getWidth() * getProgress() / 100 - rect.centerX() * 2);
		} else {
			x = (getWidth() * getProgress() / 100 - rect.centerX());
		}

		// The text bounds' centre Y is negative because glyphs sit above the baseline, so
		// subtracting it centres the text vertically.
		int y = (getHeight() / 2 - rect.centerY());
		// 画文字
		canvas.drawText(text, x, y, mPaint);
	}

	private void initText() {

		// the code-only constructor has no styled attributes, so fall back to the defaults
		taxtsize = typedarray == null ? 30 : typedarray.getDimension(0, 30);

		taxtColor = typedarray == null ? Color.WHITE : typedarray.getColor(1, Color.WHITE);

		mPaint = new Paint();
		mPaint.setTextSize(taxtsize);
		mPaint.setColor(taxtColor);
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}
}
