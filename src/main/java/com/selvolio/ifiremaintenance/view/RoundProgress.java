/*
 * Draws a circular progress ring with a caption and a percentage in the middle, sized from the
 * shorter side of the view. A track circle is drawn first, then an arc up to tempprogress in the
 * progress colour. setproging animates tempprogress up from 0 by calling invalidate from onDraw
 * until it reaches progress, while setproged jumps there directly.
 */
package com.selvolio.ifiremaintenance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selvolio.ifiremaintenance.R;

import java.text.DecimalFormat;

public class RoundProgress extends View {

	private static DecimalFormat decimalFormat = new DecimalFormat(".00");
	private int with;
	private int hight;
	private int round;

	float successsize;
	float prsize = 20;
	/**
	 * init overwrites this with the bg colour resource during construction.
	 */
	private int bg_color = -3092272;
	private int pr_color;
	private Paint mpaint;
	float progress = 0;
	float tempprogress = 0;
	String text = "";
	private int textcolor = Color.BLACK;

	/**
	 * Both proportions divide the radius to give text sizes, and strokewith is the ring thickness
	 * as a fraction of the radius.
	 */
	private int proportion_successsize = 4;
	private float proportion_prsize = 4;
	private float strokewith = 0.15f;

	public RoundProgress(Context context) {
		super(context);
		init(context);
	}

	public RoundProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public RoundProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		// A 300x200 view gives round 100, which is half the shorter side, with caption size 25 and
		// percentage size 25. The circle is centred at (round, round), so it sits in the top-left
		// square.
		with = w;
		hight = h;
		round = with > hight ? hight : with;
		round = round / 2;
		this.successsize = round / proportion_successsize;
		this.prsize = (int) (round / proportion_prsize);
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mpaint.setAntiAlias(true);
		mpaint.setColor(bg_color);
		mpaint.setStyle(Paint.Style.STROKE);
		// For round 100 the stroke is 30 wide and centred on radius 85, so the ring covers 70 to
		// 100 from the centre and reaches the square's edge.
		mpaint.setStrokeWidth((int) (round * strokewith * 2));
		canvas.drawCircle(round, round, (int) (round * (1.0 - strokewith)), mpaint);
		// The arc's oval is sized from round, so it lines up with the ring whichever side is
		// shorter. Round 100 gives an oval from 15 to 185, radius
		// 85.
		RectF oval1 = new RectF((int) (round * 2 * (strokewith / 2)), (int) (round * 2 * (strokewith / 2)),
				(int) (round * 2 * (1.0 - strokewith / 2)), (int) (round * 2 * (1.0 - strokewith / 2)));
		mpaint.setColor(pr_color);
		mpaint.setTextSize(successsize);
		// The sweep starts at 3 o'clock and runs clockwise, so 25% gives 90 degrees.
		canvas.drawArc(oval1, 0, (int) (tempprogress * 360 / 100), false, mpaint);
		mpaint.setStyle(Paint.Style.FILL);
		mpaint.setColor(textcolor);
		float f = mpaint.measureText(text);
		// The caption sits above the centre and the percentage below it, each centred horizontally
		// by its measured width.
		canvas.drawText(text, round - f / 2, round - successsize / 2, mpaint);
		mpaint.setTextSize(prsize);
		f = mpaint.measureText(tempprogress + "%");
		canvas.drawText(tempprogress + "%", round - f / 2, (int) (round + prsize), mpaint);
		// Each frame adds 1, clamps to the target and calls invalidate to schedule the next frame.
		// With a target of 42.5, the step after 42 reaches 43, which is clamped to 42.5, and the
		// animation stops there.
		if (tempprogress < progress) {
			tempprogress++;
			if (tempprogress > progress) {
				tempprogress = progress;
			}
			decimalFormat.format(tempprogress);
			invalidate();
		}
	}

	/**
	 * Restarts the animation from 0, even if one is already running.
	 */
	public void setproging(float prog) {
		this.progress = prog;
		tempprogress = 0;
		invalidate();
	}

	/**
	 * Shows the value at once, with no animation.
	 */
	public void setproged(int prog) {
		this.progress = prog;
		tempprogress = prog;
		invalidate();
	}

	/**
	 * The colour and text setters do not call invalidate, so changes appear on the next draw.
	 */
	public void setbg_color(int bg_color) {
		this.bg_color = bg_color;
	}

	public void setpr_color(int pr_color) {
		this.pr_color = pr_color;
	}

	public void settext(String text) {
		this.text = text;
	}

	public float getStrokewith() {
		return strokewith;
	}

	public int getProportion_successsize() {
		return proportion_successsize;
	}

	public void setProportion_successsize(int proportion_successsize) {
		this.proportion_successsize = proportion_successsize;
	}

	public float getProportion_prsize() {
		return proportion_prsize;
	}

	public void setProportion_prsize(float proportion_prsize) {
		this.proportion_prsize = proportion_prsize;
	}

	public void setStrokewith(float strokewith) {
		this.strokewith = strokewith;
	}

	public int getTextcolor() {
		return textcolor;
	}

	public void setTextcolor(int textcolor) {
		this.textcolor = textcolor;
	}

	private void init(Context context) {
		mpaint = new Paint();
		bg_color = context.getResources().getColor(R.color.bg);
		pr_color = context.getResources().getColor(R.color.pr_color);
	}

}
